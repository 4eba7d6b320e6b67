/*
 * Stand-in for the WeChat open SDK (not served; a sign-in and share service): see
 * openapi/WXAPIFactory.java.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Req.toBundle puts only the image bytes in the Bundle, while the real SDK serializes the whole
 * WXMediaMessage.
 */
public final class SendMessageToWX {
    public static final int TYPE = 2;
    public static final String EXTRA_SCENE = "wx_scene";
    public static final String EXTRA_IMAGE = "wx_image";

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(EXTRA_SCENE, scene);
            bundle.putByteArray(EXTRA_IMAGE, message.mediaObject.imageData);
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
