/*
 * Error callbacks reporting a code and message, optionally with typed data.
 */
package com.dalvario.callback;

public interface Callback2<T> {
    public void onError(int code, String msg);

    public void onErrorWithData(int code, String msg,T data);
}
