/*
 * Base for biz (presenter) objects. The constructor keeps the view and builds four API interfaces
 * from the shared Retrofit instance that ApiClient provides. Each request is subscribed on the
 * RxJava IO scheduler, delivered to its listener on the Android main thread, and added to a
 * CompositeDisposable that is created on first use. detachView clears that composite, which
 * disposes every pending request while keeping the composite usable. The cached variant first
 * passes any stored string for its key to the listener before the network call.
 */
package com.dalvario.base;

import android.support.annotation.NonNull;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.CacheManager;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.retrofit.api.JjbApiStores;
import com.dalvario.retrofit.api.JrApiStores;
import com.dalvario.retrofit.api.RoApiStores;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class CustomBaseBiz<V> extends BaseBiz2 {

    private final Retrofit mRetrofit;
    protected JjbApiStores jjbApiStores;
    protected DgqApiStores dgqApiStores;
    protected JrApiStores jrApiStores;
    protected RoApiStores roApiStores;
    public V mvpView;
    protected io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    public CustomBaseBiz(V mvpView) {
        this.mvpView = mvpView;
        mRetrofit = ApiClient.retrofit();
        jjbApiStores = mRetrofit.create(JjbApiStores.class);
        dgqApiStores = mRetrofit.create(DgqApiStores.class);
        jrApiStores = mRetrofit.create(JrApiStores.class);
        roApiStores = mRetrofit.create(RoApiStores.class);
    }

    public void detachView() {
        unSubscribe();
    }

    protected void unSubscribe(){
        // Null until the first request, so detaching before any request does nothing.
        if (mCompositeDisposable != null) {
            // clear() disposes every tracked request but, unlike dispose(), lets the composite
            // accept new ones.
            mCompositeDisposable.clear();
        }
    }

    protected <T> void httpRequestDetail(Observable observable, OnRequestCallback<T> listener) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(listener);
        // The listener itself is the disposable that is tracked, so clearing the composite stops
        // its callbacks.
        mCompositeDisposable.add(listener);
    }

    protected <T> void httpRequestCacheDetail(@NonNull String key, Observable observable, OnRequestCallback<T> listener) {
        listener.setKey(key);
        // Cache is read only when it is enabled and the key is non-empty. A non-empty cached value
        // reaches onLineCache before the network result arrives.
        if (DensityUtil.isCacheEnabled() && !TextUtil.isEmpty(key)) {
            String cache = CacheManager.getInstance().get(key);
            if (!TextUtil.isEmpty(cache)) {
                listener.onLineCache(cache);
            }
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(listener);
        mCompositeDisposable.add(listener);
    }
}
