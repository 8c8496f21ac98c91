package com.dalvario.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：RxJava2 工具类
 */
public class RxTaskUtil {

    /**
     * task runs on an io thread, and its result or error is delivered on the main thread. RxJava 2
     * rejects null items, so a null result from execute reaches onFailure. The Disposable is not
     * kept, so the task cannot be cancelled.
     */
    public static <T> void runAsync(final TaskSupplier<T> task, final ResultCallback<T> resultCallback) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                e.onNext(task.execute());
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<T>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(T o) {
                    resultCallback.onSuccess(o);
                }

                @Override
                public void onError(Throwable e) {
                    // getMessage may be null, so onFailure can receive null.
                    resultCallback.onFailure(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
    }

    public interface TaskSupplier<T> {
        T execute();
    }

    public interface ResultCallback<T> {
        /**
         * 执行成功
         */
        void onSuccess(T data);

        /**
         * 执行失败
         */
        void onFailure(String error);
    }
}
