/*
 * Loads the position list for one factory, taking either a cached copy or the network response.
 * Both paths replace the contents of the caller's list in place and then notify the StationView,
 * so a caller that shares that list with an adapter only needs to refresh it.
 */
package com.dalvario.modules.factoryguide.sharesalary.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.factoryguide.sharesalary.StationView;
import com.dalvario.modules.factoryguide.sharesalary.model.StationBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.JjbApiStores;

import io.reactivex.Observable;

import java.util.List;

public class StationBiz extends CustomBaseBiz<StationView> {
    public StationBiz(StationView mvpView) {
        super(mvpView);
    }

    public void loadStations(List<StationBean> mData,String secretId){
        Observable result = jjbApiStores.jobList(secretId);
        // The cache key joins the cache domain, the endpoint path and secretId before encoding, so
        // each factory gets its own cached list; for secretId "42" the raw key ends in
        // "company_job_list42".
        httpRequestCacheDetail(CacheKeyUtil.encode(JjbApiStores.DOMAIN_VALUE_CACHE + "jcbd/company_job_list" + secretId),
                result, new OnRequestCallback<List<StationBean>>() {

                    @Override
                    public void onSuccess(List<StationBean> response,
                                          Result result) {
                        handleSuccess(response, result);
                    }

                    public void handleSuccess(final List<StationBean> comentList, Result result) {
                        // Clearing first makes the list match the response exactly instead of
                        // appending to earlier results.
                        mData.clear();
                        mData.addAll(comentList);
                        mvpView.onSucess(comentList);
                    }

                    @Override
                    public void onLineCache(String cache) {
                        // Cached data arrives as a JSON string and is parsed into StationBean
                        // objects before the same replace-and-notify steps.
                        List<StationBean> comentList = JsonUtil2.parseList(cache,
                                StationBean.class);
                        mData.clear();
                        mData.addAll(comentList);
                        mvpView.onSucess(comentList);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });
    }
}
