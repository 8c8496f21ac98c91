/*
 * Loads one page of topics for an AutoListView and hands the raw JSON to the ChannelView. The page
 * id comes from the list view's pageID for the given ListenerType. The list's loading state is
 * closed with finishLoad before the view gets any data.
 */
package com.dalvario.dgq.personalcenter.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.view.ChannelView;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

/**
 * @category 话题数据交互层
 */
public class TopicListBiz extends CustomBaseBiz<ChannelView>{
	private ChannelView view;
	
	public TopicListBiz(ChannelView mvpView) {
		super(mvpView);
		this.view = mvpView;
	}
	
	/**
	 * @category 加载所有话题
	 * @param type ListenerType
	 */
	public void loadTopicList(final AutoListView listView,final ListenerType type,int pageNo) {
		Observable observable = dgqApiStores.getAllTopicList(pageNo, listView.pageID.getPageID(type));
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				// finishLoad runs first on both paths, with true on success and false on failure,
				// so the list leaves its loading state even when no data arrives.
				listView.finishLoad(true);
				view.showChannels(type, result.getJson());
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				listView.finishLoad(false);
			}
		});
	}
}
