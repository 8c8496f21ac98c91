/*
 * Requests one page of wage-detail records from the server and returns the raw JSON to the view
 * through CircleView.doRefreshUI. The page cursor is taken from the list the view already holds.
 * On both success and failure the AutoListView's loading state is finished, but only a success
 * reaches the view.
 */
package com.dalvario.circle;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.adapter.WagesDetailAdapter;
import com.dalvario.dgq.entity.WagesDetail;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class CircleBiz extends CustomBaseBiz<CircleView> {
    public CircleBiz(CircleView circleView) {
        super(circleView);
    }

    public void loadCircleList(WagesDetailAdapter adapter,AutoListView listView,List<WagesDetail> list, ListenerType listenerType, int pagestate) {
        // Cursor for the request: 0 when the list is empty, otherwise the xid of the last item.
        // For example, a list ending in an item with xid 57 sends 57.
        int xid = 0;
        if(list.size()>0)
        {
            xid =list.get(list.size()-1).xid;
        }

        // pagestate is passed through unchanged; the activity sends 1 for pull-down refresh and 2
        // for load-more.
        httpRequestDetail(dgqApiStores.getApiParamCircle(pagestate,xid), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                listView.finishLoad(true);
                mvpView.doRefreshUI(adapter,listView,list,listenerType,result.getJson());
            }

            @Override
            public void onFailure(int code, String error) {
                // On failure only the loading indicator is ended; the list and adapter are left
                // untouched.
                listView.finishLoad(false);
            }
        });
    }
}
