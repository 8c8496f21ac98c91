package com.dalvario.util.rxutil2.task;

/**
 * 在主线程执行的任务
 */
public abstract class UiTask<T> {
    private final T inData;

    public UiTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    public abstract void doInUIThread(T t);
}
