/*
 * Requests the share items for an id and hands the result to its ShareListView. On success the
 * response list goes to showItems; on any failure showItems gets null.
 */
package com.dalvario.widget.share;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.widget.share.model.ShareItem;

import java.util.List;

public class ShareBiz extends CustomBaseBiz<ShareListView> {

    Context context;

    public ShareBiz(ShareListView mvpview, Context context) {
        super(mvpview);
        this.context = context;
    }

    public void loadShareItems(int appId) {
        httpRequestDetail(jjbApiStores.getShare(appId), new OnRequestCallback() {
            @Override
            public void onSuccess(Object t, Result response) {
                // The raw List from the callback is passed on unchecked as a list of ShareItem.
                handleShareItems((List) t, response);
            }

            @Override
            public void onFailure(int status, String msg) {
                // Null tells the view to show its empty state.
                mvpView.showItems(null);
            }

            public void handleShareItems(List<ShareItem> detail, Result response) {
                mvpView.showItems(detail);
            }
        });
    }
}
