/*
 * Requests one page of a user's posts and passes them to the CenterPostView. Live results go to
 * showPosts together with the end mark from the Result. Cached JSON goes to appendPosts only when
 * userId is 1, and a failure reaches the view not at all.
 */
package com.dalvario.dgq.personalcenter.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.view.CenterPostView;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description：组织一些关于列表的网络请求
 */
public class ThreadListBiz extends CustomBaseBiz<CenterPostView> {
	public ThreadListBiz(CenterPostView mvpView) {
		super(mvpView);
	}

	/**
	 * @category 加载用户的所有主题list
	 * @param pageNo
	 * @param userId
	 */
	public void loadThreadList(int pageNo, final int userId) {
		Observable observable = dgqApiStores.getApiParamEditorialPost(pageNo, userId);
		// The key joins the cache domain, the path, pageNo and userId with no separator and then
		// encodes the result; for example, pageNo 2 with userId 15 appends "215".
		String key = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_thread/list" + pageNo+userId);
		httpRequestCacheDetail(key, observable, new OnRequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, Result result) {
				List<JjbPostDetail> mThreads = (List<JjbPostDetail>) data;
				showThreads(mThreads, result);
			}

			private void showThreads(List<JjbPostDetail> mThreads, Result result) {
				mvpView.showPosts(mThreads, result.getEndMark());
			}

			@Override
			public void onLineCache(String cache) {
				super.onLineCache(cache);
				if(userId==1){//只有该值为1时才使用缓存数据
					List<JjbPostDetail> mThreads = (List<JjbPostDetail>) JsonUtil2.parseList(cache, JjbPostDetail.class);
					// The cached string is parsed by JsonUtil2 into JjbPostDetail objects, and
					// endMark is read as an integer from the same JSON.
					int endMark = JsonUtil2.getInt(cache, "endMark");
					mvpView.appendPosts(mThreads, endMark);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
			}
		});
	}
}
