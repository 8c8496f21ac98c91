/*
 * Adds progress and finish notifications to the success/failure callback contract, with the same
 * three arguments.
 */
package com.dalvario.dgq.httpclient;

public interface ExtendedResponseCallback extends ResponseCallback {
    void onProgress(int statusCode, String message, Object body);

    void onFinish(int statusCode, String message, Object body);
}
