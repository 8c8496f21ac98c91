/*
 * Issues the two like-list requests for the signed-in user (BaseApp.userBaseInfos.uid) and routes
 * the replies back to WhoLikeMeView. requestLikeTaList uses the cached request path with an
 * encoded key, so its view can receive doRefreshUI twice: once from cache through onLineCache,
 * then again on success. requestLikeMeList has no cache and reports success only through
 * doRefreshUI1, which finishes loading on its own.
 */
package com.dalvario.dgq.like2;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

public class WhoLikeMeBiz extends CustomBaseBiz<WhoLikeMeView> {

    public WhoLikeMeBiz(WhoLikeMeView mvpView) {
        super(mvpView);

    }

    public void requestLikeTaList() {
        // The cache key is the cache domain plus the endpoint path, encoded by CacheKeyUtil. It
        // must stay unchanged for earlier cached data to be found again.
        httpRequestCacheDetail(
                CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_users_center_good/uc_good_list_to_me"),
                dgqApiStores.getApiParamLikeTaList(BaseApp.userBaseInfos.uid),
                new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object object, Result result) {
                        mvpView.completeRefresh(true);
                        mvpView.doRefreshUI(result.getJson());
                    }

                    @Override
                    public void onFailure(int retCode, String msg) {
                        mvpView.completeRefresh(false);
                    }

                    @Override
                    public void onLineCache(String json) {
                        // Empty cached JSON is skipped, so the view keeps its current rows until
                        // the network answers.
                        if (!TextUtil.isEmpty(json)) {
                            mvpView.doRefreshUI(json);
                        }
                    }
                }
                );
    }

    public void requestLikeMeList() {
        httpRequestDetail(dgqApiStores.getApiParamLikeMelist(BaseApp.userBaseInfos.uid),
                new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object object, Result result) {
                        mvpView.doRefreshUI1(result.getJson());
                    }

                    @Override
                    public void onFailure(int retCode, String msg) {
                        mvpView.completeRefresh1(false);
                    }
                }
                );
    }

}
