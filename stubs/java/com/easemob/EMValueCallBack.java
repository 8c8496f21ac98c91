// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
