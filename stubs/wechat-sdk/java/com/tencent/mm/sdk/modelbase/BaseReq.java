/*
 * Stand-in for the WeChat open SDK (not served; a sign-in and share service): see
 * openapi/WXAPIFactory.java.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /**
     * 1 login, 2 share.
     */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.EXTRA_TYPE, getType());
        bundle.putString(BaseResp.EXTRA_TRANSACTION, transaction);
    }
}
