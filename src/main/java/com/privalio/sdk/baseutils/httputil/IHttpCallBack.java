/*
 * Receives the outcome of an HttpUtilJson request: the response body or a failure message.
 */
package com.privalio.sdk.baseutils.httputil;

public interface IHttpCallBack {
    void onSuccess(String body);

    void onFail(String msg);
}
