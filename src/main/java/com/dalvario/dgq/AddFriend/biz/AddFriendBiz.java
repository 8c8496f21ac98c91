/*
 * Sends the add-friend screen's requests, reporting results to AddFriendView: the cached friend
 * list, colleague and hometown lists, and hometown binding. Each method builds a request from
 * dgqApiStores and passes it to an inherited request helper. Its callback then updates the view's
 * data and UI. mvpView, dgqApiStores and unqKey come from CustomBaseBiz.
 */
package com.dalvario.dgq.AddFriend.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.AddFriend.adapter.SearchResultAdapter;
import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.AddFriend.view.AddFriendView;
import com.dalvario.dgq.entity.enums.SearchAndInviteType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

public class AddFriendBiz extends CustomBaseBiz<AddFriendView> {


    public AddFriendBiz(AddFriendView view) {
        super(view);
    }


    /**
     * 获取好友列表
     */
    public void loadFriendList(final ALVActionType refreshState) {
        // The list is owned by the view and filled in place, so adapters over it see the new
        // entries once doReFreshFriendUI runs.
        final List<SearchOrInviteInfo> friendDatas = mvpView.getFriendDatas();
        unqKey = "fid";
        Observable findFriend = dgqApiStores.getFindFriend();
        // Builds the cache key from the cache domain constant plus the endpoint path. It is the
        // same on every call, so each response replaces the previous cache entry.
        String cacheKey = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_users_follow/find_friend");
        httpRequestCacheDetail(cacheKey, findFriend, new OnRequestCallback<List<SearchOrInviteInfo>>() {
            @Override
            public void onSuccess(List<SearchOrInviteInfo> data, Result rawResult) {
                this.refreshFriends(data, rawResult);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Passes -1 as the end mark when the request fails.
                mvpView.completeFriendRefresh(false, -1);
                mvpView.showToast(errMsg);
            }

            @Override
            public void onLineCache(String cache) {
                super.onLineCache(cache);
                List<SearchOrInviteInfo> dataList = JsonUtil2.parseList(cache, SearchOrInviteInfo.class);
                friendDatas.clear();
                friendDatas.addAll(dataList);
                mvpView.doReFreshFriendUI();
            }

            private void refreshFriends(List<SearchOrInviteInfo> data, Result rawResult) {
                // Clears first so a repeated refresh replaces entries instead of appending
                // duplicates.
                friendDatas.clear();

                friendDatas.addAll(data);
                mvpView.completeFriendRefresh(true, rawResult.getEndMark());
                mvpView.doReFreshFriendUI();
            }
        });
    }


    /**
     * 获取同事及老乡
     */
    public void loadFriendsByType(final SearchResultAdapter adapter, final AutoListView alv, final List<SearchOrInviteInfo> dataList,
                                  final ALVActionType refreshState, final SearchAndInviteType type) {
        Observable sr = null;
        // Only colleague and fellow choose a request.
        if (type.equals(SearchAndInviteType.colleague)) {
            sr = dgqApiStores.getMyColleague();
        } else if (type.equals(SearchAndInviteType.fellow)) {
            // The hometown list is paged, with the page id from the view and 10 entries per page.
            // The colleague list takes no paging arguments.
            sr = dgqApiStores.getMyHometownList(mvpView.getPageId(), 10);
        }
        httpRequestDetail(sr, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result rawResult) {
                alv.finishLoad(true);
                // Hands the raw response JSON to the view, along with the type, to parse and merge
                // into dataList.
                mvpView.doRefreshUI(adapter, alv, dataList, refreshState, rawResult.getJson(), type);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                alv.finishLoad(false);
            }
        });
    }

    /**
     * 绑定老乡
     */
    public void bindHometown(String hometownId) {
        // Reports success or failure to the view, and shows the server message on failure.
        httpRequestDetail(dgqApiStores.getApiParamBindHownTown(hometownId), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                mvpView.BandHomeTowmSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                mvpView.BandHomeTowmError();
                mvpView.showToast(s);
            }
        });
    }
}
