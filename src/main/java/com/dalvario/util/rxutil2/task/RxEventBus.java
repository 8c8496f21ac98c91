package com.dalvario.util.rxutil2.task;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 按标签保存任务的 Disposable，便于页面退出时取消
 */
public class RxEventBus {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RxEventBus instance;
    private final Map<Object, Disposable> disposables = new HashMap<>();

    private RxEventBus() {
    }

    public static RxEventBus getInstance() {
        if (instance == null) {
            synchronized (RxEventBus.class) {
                if (instance == null) {
                    instance = new RxEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * 同一标签已有未结束的任务时，先取消旧任务
     */
    public synchronized void add(Object tag, Disposable disposable) {
        // put replaces the record before the old task is cancelled, so the tag always maps to the
        // new Disposable. Adding the same Disposable again does not dispose it.
        Disposable old = disposables.put(tag, disposable);
        if (old != null && old != disposable && !old.isDisposed()) {
            old.dispose();
        }
    }

    /**
     * 只移除记录，不取消任务（用于任务自己结束时）
     */
    public synchronized void remove(Object tag) {
        disposables.remove(tag);
    }

    /**
     * 取消任务并移除记录
     */
    public synchronized void cancel(Object tag) {
        Disposable disposable = disposables.remove(tag);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
