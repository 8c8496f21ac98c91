package com.dalvario.widget.dsbridge;

/**
 * JS 异步调用原生方法时，原生方法通过它把结果交回 JS。
 */
public interface CompletionHandler<T> {
    /** 返回结果并结束本次调用 */
    void complete(T retValue);

    /** 不带结果结束本次调用 */
    void complete();

    /** 返回一次中间结果（如进度），调用仍未结束 */
    void setProgressData(T value);
}
