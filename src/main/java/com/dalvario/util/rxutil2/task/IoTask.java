package com.dalvario.util.rxutil2.task;

/**
 * 在 IO 线程执行、不回主线程的任务
 */
public abstract class IoTask<T> {
    private final T inData;

    public IoTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    /**
     * Called on an IO thread with getInData(). A thrown exception goes to the onError consumer
     * given to execute.
     */
    public abstract void doInIOThread(T t);
}
