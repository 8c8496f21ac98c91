/*
 * Tag-based event bus built on serialized PublishSubjects. Each register call adds a new subject
 * to the list kept for its tag and returns a Flowable of that subject, filtered to one type.
 * flowables maps that Flowable back to its subject, so unregister can find and remove it. post
 * pushes content to every subject of a tag, and nothing is kept for subscribers that register
 * later.
 */
package com.dalvario.common.rxutil2.rxbus;

import android.support.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>功能描述：进行rxbus 消息处理，注册消息，取消注册消息，。。。。。。。。。</p>
 */
public class RxBus {

    private static RxBus sInstance;

    private ConcurrentHashMap<Object, List<Subject>> maps = new ConcurrentHashMap<>();

    private ConcurrentHashMap<Flowable, Subject> flowables = new ConcurrentHashMap<>();

    public static RxBus get() {
        if (sInstance == null) {
            synchronized (RxBus.class){
                if(sInstance == null){
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }
    public <T> Flowable<T> register(@NonNull Object tag, Class<T> clazz) {
        Subject<T> subject = register(tag);
        // BUFFER keeps undelivered events for slow subscribers. ofType drops posted contents that
        // are not instances of clazz, so post(tag) only reaches flowables whose class matches the
        // tag itself.
        Flowable<T> flowable = subject.toFlowable(BackpressureStrategy.BUFFER).ofType(clazz);
        flowables.put(flowable, subject);
        return flowable;
    }

    /**
     * 注册消息总线
     * @param tag
     * @param <T>
     * @return
     */
    private <T> Subject<T> register(@NonNull Object tag) {
        List<Subject> list = maps.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent makes two threads registering the same new tag share one list, rather
            // than one list overwriting the other.
            List<Subject> existing = maps.putIfAbsent(tag, list);
            if (existing != null) {
                list = existing;
            }
        }
        Subject<T> subject = PublishSubject.<T>create().toSerialized();
        list.add(subject);
        return subject;
    }

    /**
     * 取消消息注册
     * @param tag
     * @param observable
     */
    public void unregister(@NonNull Object tag, @NonNull Flowable observable) {
        Subject subject = flowables.remove(observable);
        List<Subject> list = maps.get(tag);
        if (null != list) {
            list.remove(subject);
            // The tag is dropped once its last subject is removed, so later posts to it reach
            // nobody.
            if (list.isEmpty()) {
                maps.remove(tag);
            }
        }
    }

    /**
     * 取消消息完全注册
     * @param tag
     */
    public void unregisterAll(@NonNull Object tag) {
        List<Subject> list = maps.get(tag);
        if (null != list) {
            maps.remove(tag);
            // Removes every flowables entry whose subject belongs to this tag, because the map's
            // values view writes through to the map.
            flowables.values().removeAll(list);
        }
    }

    /**
     * tag == content
     * @param tag
     */
    public void post(@NonNull Object tag) {
        post(tag, tag);
    }

    /**
     * 消息发送
     * @param tag         标识
     * @param content    发送的内容
     */
    public void post(@NonNull Object tag, @NonNull Object content) {
        List<Subject> list = maps.get(tag);
        if (null != list && !list.isEmpty()) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }

}
