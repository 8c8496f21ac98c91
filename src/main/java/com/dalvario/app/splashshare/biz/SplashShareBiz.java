/*
 * Loads splash share data with cache support. It builds the request and a cache key from the cache
 * domain plus a fixed path, then passes both to httpRequestCacheDetail. Network results and cached
 * JSON both reach the view's success; failures go to error.
 */
package com.dalvario.app.splashshare.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.splashshare.SplashShareView;
import com.dalvario.app.splashshare.model.SplashShareBean;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.JjbApiStores;

import io.reactivex.Observable;

public class SplashShareBiz extends CustomBaseBiz<SplashShareView> {

    public SplashShareBiz(SplashShareView mvpView) {
        super(mvpView);
    }


    public void loadSplashShare() {
        Observable observable = jjbApiStores.splashShare(6);
        // The key comes from a fixed string, so every call reads and writes the same cache entry.
        String READ_KEY = CacheKeyUtil.encode(JjbApiStores.DOMAIN_VALUE_CACHE + "splash_screen/get_picture");
        httpRequestCacheDetail(READ_KEY, observable, new OnRequestCallback() {
            @Override
            public void onSuccess(Object data, Result result) {
                // Network data is cast to SplashShareBean here.
                handleSplashResult((SplashShareBean) data, result);

            }

            public void handleSplashResult(SplashShareBean data, Result result) {
                mvpView.success(data);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.error(message);
            }

            @Override
            public void onLineCache(String json) {
                // The cache delivers raw JSON, so it is parsed here; the activity's success skips
                // a null bean.
                SplashShareBean data = JsonUtil2.parseObject(json, SplashShareBean.class);
                mvpView.success(data);
            }
        });
    }
}
