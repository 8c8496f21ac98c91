/*
 * Loads a page of dynamic posts for a RecommendView. loadDynamic asks the list view for the page
 * id that matches the given listener type and requests that page. The list's loading state is then
 * finished with true on success or false on failure. On success, the raw JSON goes back to the
 * view together with the caller's list and adapter, which are filled from it.
 */
package com.dalvario.dgq.recommend.dynamic;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.adapter.PostDynamicAdapter;
import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.recommend.view.RecommendView;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class RecommendDynamicBiz extends CustomBaseBiz<RecommendView> {
    public RecommendDynamicBiz(RecommendView mvpView) {
        super(mvpView);
    }


    public void loadDynamic(final ListenerType listenerType, final AutoListView listView,
                            final List<PostDanymic> postList, final PostDynamicAdapter adapter) {
        // The page id comes from the list view's pageID for this listenerType, so one method
        // serves each kind of load.
        httpRequestDetail(dgqApiStores.getDynamic(listView.pageID.getPageID(listenerType)), new OnRequestCallback<List<PostDanymic>>() {
            @Override
            public void onSuccess(List<PostDanymic> data, Result result) {
                // The loading state ends before the view rebuilds the list.
                listView.finishLoad(true);
                // the view builds the list from the raw result rather than the parsed data
                mvpView.loadList(listenerType, result.getJson(), listView, postList, adapter);
            }

            @Override
            public void onFailure(int errCode, String message) {
                // Failure only ends the loading state, so postList and adapter keep their current
                // contents.
                listView.finishLoad(false);
            }
        });
    }
}
