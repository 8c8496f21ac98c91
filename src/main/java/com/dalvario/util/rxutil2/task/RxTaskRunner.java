package com.dalvario.util.rxutil2.task;

import com.dalvario.common.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava2 任务调度：IO 线程执行、主线程回调、倒计时与延时。
 * 返回的 Disposable 可用于在页面销毁时取消任务。
 */
public class RxTaskRunner {

    private static final String TAG = "RxTaskRunner";

    /** 执行器是否开启；开启时崩溃处理按常规结束进程 */
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 包装可能为 null 的数据，RxJava2 不允许发射 null
     */
    private static class Holder<V> {
        final V value;

        Holder(V value) {
            this.value = value;
        }
    }

    /**
     * Default error consumer, so a failing task is only logged. Because a consumer is given, an
     * exception thrown inside a success callback such as doInUIThread is also routed here.
     */
    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtils.eTag(TAG, throwable);
        }
    };

    /**
     * IO 线程执行 doInIOThread，主线程执行 doInUIThread
     */
    public static <T, R> Disposable execute(final AsyncTaskCallback<T, R> task) {
        return Observable.fromCallable(new Callable<Holder<R>>() {
            @Override
            public Holder<R> call() {
                // Wrapped because fromCallable rejects a null value and doInIOThread may return
                // null.
                return new Holder<>(task.doInIOThread(task.getInData()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Holder<R>>() {
                    @Override
                    public void accept(Holder<R> holder) {
                        // Runs on the main thread. holder.value may be null.
                        task.doInUIThread(holder.value);
                    }
                }, LOG_ERROR);
    }

    /**
     * 只在 IO 线程执行，出错时记日志
     */
    public static <T> Disposable execute(IoTask<T> task) {
        return execute(task, LOG_ERROR);
    }

    /**
     * 只在 IO 线程执行，出错时在 IO 线程回调 onError
     */
    public static <T> Disposable execute(final IoTask<T> task, Consumer<? super Throwable> onError) {
        // The Callable must return a non-null value, so TRUE is emitted and then ignored. onError
        // runs on the IO thread because there is no observeOn.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                task.doInIOThread(task.getInData());
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean done) {
                    }
                }, onError);
    }

    /**
     * 切到主线程执行
     */
    public static <T> Disposable runOnUi(final UiTask<T> task) {
        // The data is captured now. The task is posted to the main thread, so even a main-thread
        // caller has it run later, not inline.
        return Observable.just(new Holder<>(task.getInData()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Holder<T>>() {
                    @Override
                    public void accept(Holder<T> holder) {
                        task.doInUIThread(holder.value);
                    }
                }, LOG_ERROR);
    }

    /**
     * 倒计时 count 秒：立即回调 next(0)，之后每秒 next(1..count)，到 count 秒时 complete
     */
    public static Disposable countDown(long count, CountdownCallback callback) {
        return countDown(0, count, callback);
    }

    /**
     * 延迟 initialDelay 秒后开始倒计时 count 秒
     */
    public static Disposable countDown(long initialDelay, long count, final CountdownCallback callback) {
        // interval emits 0, 1, 2, and so on, with the first value after initialDelay. take(count +
        // 1) gives next(0) through next(count) and then complete. For example, count 3 gives 0, 1,
        // 2, 3 over three seconds. count 0 gives only next(0) before complete.
        return Observable.interval(initialDelay, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        callback.next(number);
                    }
                }, LOG_ERROR, new Action() {
                    @Override
                    public void run() {
                        callback.complete();
                    }
                });
    }

    /**
     * seconds 秒后在主线程回调一次
     */
    public static Disposable timer(long seconds, Consumer<Long> consumer) {
        // Observable.timer emits a single 0L and then completes.
        return Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, LOG_ERROR);
    }

    /**
     * 当前线程的描述，用于日志
     */
    public static String getTaskInfo() {
        Thread thread = Thread.currentThread();
        return "thread=" + thread.getName() + "(" + thread.getId() + ")";
    }
}
