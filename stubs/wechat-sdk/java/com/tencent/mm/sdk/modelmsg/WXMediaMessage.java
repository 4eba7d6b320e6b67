/*
 * Stand-in for the WeChat open SDK (not served; a sign-in and share service): see
 * openapi/WXAPIFactory.java.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;

    public WXMediaMessage(WXImageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
