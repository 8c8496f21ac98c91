/*
 * Loads one page of followed topics and reports to the view: on success it sends the data and the
 * end mark, and on failure it marks the refresh failed, sets the end mark to 1 and shows a toast.
 */
package com.dalvario.dgq.myAttentionChannel;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.myAttentionChannel.view.MyAttentionChannelView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class MyAttentionChannelBiz extends CustomBaseBiz<MyAttentionChannelView> {

	public MyAttentionChannelBiz(MyAttentionChannelView mvpView) {
		super(mvpView);
	}

	public void loadTopics(final ListenerType type) {
		httpRequestDetail(dgqApiStores.getApiParamAttentionTopic(mvpView.getPage(), 300), new OnRequestCallback() {
			@Override
			public void onSuccess(Object o, Result result) {
				doSuccess((List<JjbTopicEntity>) o, result);
			}

			public void doSuccess(List<JjbTopicEntity> topics, Result result) {
				// The view gets the whole result converted back to JSON, not the cast list, so its
				// own parser reads the payload; the refresh type decides whether it clears first.
				mvpView.setData(type, JsonUtil2.toJson(result));
				mvpView.completeRefresh(true);
				mvpView.setEndMark(result.getEndMark());
			}

			@Override
			public void onFailure(int code, String message) {
				mvpView.completeRefresh(false);
				mvpView.setEndMark(1);
				mvpView.showToast(message);
			}
		});
	}
}
