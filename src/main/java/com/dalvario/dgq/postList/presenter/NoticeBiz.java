/*
 * Presenter for a single notice: loadNoticeDetail shows it from cache and from the network, and
 * deleteNotice removes it. Both report back to the NoticeView.
 */
package com.dalvario.dgq.postList.presenter;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.postList.view.NoticeView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

public class NoticeBiz extends CustomBaseBiz<NoticeView> {

	public NoticeBiz(NoticeView mvpView) {
		super(mvpView);
	}

	public void loadNoticeDetail(int pkid) {
		httpRequestCacheDetail(
				CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_announcement/query_content"),
				dgqApiStores.getApiParamNoticeInfo(pkid),
				new OnRequestCallback<Object>() {

					@Override
					public void onSuccess(Object data, Result result) {
						// The view parses the raw JSON itself; the cached copy reaches it as the
						// same kind of string through onLineCache.
						mvpView.doRefreshNoticeUi(result.getJson());
					}

					// Load failures are ignored, so the view only gets data from the network or
					// the cache.
					@Override
					public void onFailure(int errCode, String errMsg) {

					}

					@Override
					public void onLineCache(String jsonVal) {
						mvpView.doRefreshNoticeUi(jsonVal);
					}
				});
	}

	/**
	 * 删除群公告
	 */
	public void deleteNotice(int pkid){
		io.reactivex.Observable apiParamDeleteNotice = dgqApiStores.getApiParamDeleteNotice(pkid);
		httpRequestDetail(apiParamDeleteNotice, new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object data, Result result) {
				// deleSucess and deleDail are the view's success and failure hooks; on failure the
				// server message is passed along.
				mvpView.deleSucess();
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.deleDail(errMsg);
			}
		});
	}
	
}
