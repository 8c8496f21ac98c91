package com.dalvario.common.base;

import com.dalvario.common.base.http.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base business class of the module layer: holds the view and one API store created from the
 * shared Retrofit instance, and tracks request subscriptions so they can be released together.
 */
public class BaseBiz<Api, V> {

    protected Api apiStores;
    public V mvpView;
    protected CompositeDisposable mCompositeDisposable;

    public BaseBiz(Class<Api> apiClass, V mvpView) {
        this.mvpView = mvpView;
        // Each biz creates its own API store from the shared Retrofit instance.
        apiStores = ApiClient.retrofit().create(apiClass);
    }

    public void detachView() {
        // Releases every tracked request, so results arriving after the view has gone are not
        // delivered.
        if (mCompositeDisposable != null) {
            // clear() rather than dispose() leaves the composite usable, so requests made later
            // are still tracked.
            mCompositeDisposable.clear();
        }
    }

    /**
     * The listener is both the subscriber and the tracked Disposable, so detachView cancels it.
     */
    protected <T> void httpRequestDetail(Observable observable, OnRequestCallback<T> listener) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // The request runs on the IO scheduler, and the listener is called on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
        mCompositeDisposable.add(listener);
    }
}
