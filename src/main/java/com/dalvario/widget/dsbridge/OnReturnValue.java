package com.dalvario.widget.dsbridge;

/**
 * 原生调用 JS 处理函数（callHandler）后，接收 JS 返回的值。
 */
public interface OnReturnValue<T> {
    /**
     * Runs on the main thread, once per value, until JS marks one complete.
     */
    void onValue(T retValue);
}
