/*
 * Pairs a Flowable with the Disposable of its subscription so both can be stored together. The
 * setters return this for chaining.
 */
package com.dalvario.common.rxutil2.rxbus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * <p>功能描述：订阅消息实体</p>
 */
public final class SubscribeInfo<T> {

    private Flowable<T> mFlowable;
    private Disposable mDisposable;

    public SubscribeInfo(Flowable<T> flowable) {
        this.mFlowable = flowable;
    }

    public Flowable<T> getFlowable() {
        return mFlowable;
    }

    public SubscribeInfo setFlowable(Flowable<T> flowable) {
        this.mFlowable = flowable;
        return this;
    }

    public Disposable getDisposable() {
        return mDisposable;
    }

    /**
     * The Disposable stays null until this is called.
     */
    public SubscribeInfo setDisposable(Disposable disposable) {
        this.mDisposable = disposable;
        return this;
    }
}
