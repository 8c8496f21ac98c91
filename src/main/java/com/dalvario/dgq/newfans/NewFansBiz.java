/*
 * Requests one page of new followers for the list's page ID. The load indicator is finished
 * whether the request succeeds or fails, and only a success passes data to the view.
 */
package com.dalvario.dgq.newfans;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.NewFans;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class NewFansBiz extends CustomBaseBiz<NewFansView> {

	public NewFansBiz(NewFansView mvpView) {
		super(mvpView);
	}

	public void loadNewFans(final AutoListView listView,
			final ListenerType type) {
		httpRequestDetail(
				dgqApiStores.getNewFans(listView.pageID.getPageID(type)),
				new OnRequestCallback() {
					@Override
					public void onSuccess(Object o, Result result) {
						doSuccess((List<NewFans>) o, result);
					}

					public void doSuccess(List<NewFans> newFansList, Result result) {
						listView.finishLoad(true);
						// The result is converted back to JSON so the view's parser reads the same
						// payload shape; the indicator is finished before the UI is rebuilt.
						mvpView.doRefreshUI(type, JsonUtil2.toJson(result));
					}

					@Override
					public void onFailure(int code, String message) {
						listView.finishLoad(false);
					}
				});
	}

}
