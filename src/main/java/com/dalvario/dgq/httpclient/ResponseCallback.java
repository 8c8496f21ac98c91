/*
 * Callback contract reporting success or failure, each with a status code, a message and an
 * untyped body.
 */
package com.dalvario.dgq.httpclient;

public interface ResponseCallback {
    void onSuccess(int statusCode, String message, Object body);

    void onFailure(int statusCode, String message, Object body);
}
