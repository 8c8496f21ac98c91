/*
 * Fetches a user's medal data through the cached request helper, then passes the raw JSON of a
 * success to the view's deRefreshUI or the failure message to showToast.
 */
package com.dalvario.medal;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class AllMedalBiz extends CustomBaseBiz<AllMedalView> {
    public AllMedalBiz(AllMedalView view) {
        super(view);
    }

    public void loadMedals(int uid) {
        httpRequestCacheDetail(CacheKeyUtil.encode(""), dgqApiStores.getApiParamMedal(uid), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                // The parsed data object is ignored; the view parses the raw JSON itself.
                String json = result.getJson();
                mvpView.deRefreshUI(json);
            }
            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
            }
        });
    }
}
