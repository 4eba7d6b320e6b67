/*
 * Stand-in for the WeChat open SDK (not served; a sign-in and share service): see
 * openapi/WXAPIFactory.java.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * ErrCode lists three codes; the real SDK's also defines ERR_COMM, ERR_SENT_FAILED and others.
 */
public abstract class BaseResp {
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_TRANSACTION = "wx_transaction";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_ERR_STR = "wx_err_str";

    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(EXTRA_ERR_CODE);
        errStr = bundle.getString(EXTRA_ERR_STR);
        transaction = bundle.getString(EXTRA_TRANSACTION);
    }
}
