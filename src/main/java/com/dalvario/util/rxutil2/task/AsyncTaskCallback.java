package com.dalvario.util.rxutil2.task;

/**
 * 先在 IO 线程执行 doInIOThread，再把结果交给主线程的 doInUIThread
 *
 * @param <T> 输入数据类型
 * @param <R> 结果类型
 */
public abstract class AsyncTaskCallback<T, R> {
    private final T inData;

    public AsyncTaskCallback(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    /**
     * Called on an IO thread with getInData(). Returning null is allowed, because execute wraps
     * the result before emitting it.
     */
    public abstract R doInIOThread(T t);

    public abstract void doInUIThread(R r);
}
