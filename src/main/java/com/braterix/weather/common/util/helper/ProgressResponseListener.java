/*
 * Callback that reports bytes read against the total content length, plus a done flag.
 */
package com.braterix.weather.common.util.helper;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
