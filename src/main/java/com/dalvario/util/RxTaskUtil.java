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

    public static void runAsync(final TaskSupplier task, final ResultCallback resultCallback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(task.execute());
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.b())
            .subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object o) {
                    resultCallback.onSuccess(o);
                }

                @Override
                public void onError(Throwable e) {
                    resultCallback.onFailure(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
    }

    public interface TaskSupplier {
        Object execute();
    }

    public interface ResultCallback {
        /**
         * 执行成功
         */
        void onSuccess(Object data);

        /**
         * 执行失败
         */
        void onFailure(String error);
    }
}
