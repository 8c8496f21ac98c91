/*
 * Loads town-talk data for a ThemListView and hands it over as raw JSON rather than the parsed
 * list. loadTownTalkHeat fetches a page of the heat list through a cached request whose key holds
 * the page id, so each page is cached on its own. On success it ends the list's load and passes
 * the adapter, list, data list and listener type it was given to doRefreshThem. loadUserHare
 * fetches ten user entries for a topic page, gives their JSON to getThemData and shows a toast on
 * failure.
 */
package com.dalvario.dgq.postList.presenter;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.adapter.ThemAdapter;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.postList.view.ThemListView;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

public class TownTalkBiz extends CustomBaseBiz<ThemListView> {
    public TownTalkBiz(ThemListView mvpView) {
        super(mvpView);
    }

    /**
     * 加载小镇热谈列表（带缓存）
     */
    public void loadTownTalkHeat(final ThemAdapter themAdapter, final AutoListView listView,
                                 final List<Them> themDatas, final ListenerType listenerType, final int pageId) {

        Observable flowable = dgqApiStores.getApiParamTowntalk(pageId);
        // The cache key is the cache domain, a fixed path and the page id joined and then encoded;
        // page 3 and page 4 get different keys.
        httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_towntalk_heat/list" + pageId), flowable, new OnRequestCallback<List<Them>>() {
            @Override
            public void onSuccess(List<Them> them, Result result) {
                handleResult(them, result);
            }

            @Override
            public void onFailure(int errno, String msg) {
                // A failure only stops the footer's loading state; the view is not told and no
                // message is shown.
                listView.finishLoad(false);
            }

            public void handleResult(List<Them> them, Result result) {
                // The load is marked finished before the view rebuilds its list from the result
                // JSON.
                listView.finishLoad(true);
                mvpView.doRefreshThem(themAdapter, listView, themDatas, listenerType, result.getJson());
            }
        });
    }

    /**
     * 请求小镇谈的用户信息
     */
    public void loadUserHare(int tid, int pageId) {
        // Asks for the given page with 10 entries; both the tid and the pageId go to the request.
        httpRequestDetail(dgqApiStores.getTowntalkUserHare(tid, pageId, 10), new OnRequestCallback<List<UidInfo>>() {
            @Override
            public void onSuccess(List<UidInfo> data, Result result) {
                handleResult(data, result);
            }

            @Override
            public void onFailure(int errno, String msg) {
                // Failure shows the server message, and getThemData is not called.
                mvpView.showToast(msg);
            }

            public void handleResult(List<UidInfo> uidInfoList, Result result) {
                // The view gets the whole result JSON; the parsed UidInfo list is not passed on.
                mvpView.getThemData(result.getJson());
            }
        });
    }
}
