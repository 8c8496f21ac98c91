package com.dalvario.util.rxutil2.task;

/**
 * 倒计时回调，均在主线程
 */
public interface CountdownCallback {
    /**
     * 每秒一次，number 为已经过的秒数，从 0 开始
     */
    void next(Long number);

    /**
     * 倒计时结束
     */
    void complete();
}
