/*
 * Feeds the home topic screen from three endpoints: paged recommended topics, hot topics and
 * banner images. Each method builds a request and a callback and passes both, with an encoded
 * cache key, to httpRequestCacheDetail. Cached JSON comes back through onLineCache and is parsed
 * with JsonUtil2, while the network result goes to onSuccess, so the TopicView can receive a list
 * from each source.
 */
package com.dalvario.dgq.main.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.main.view.TopicView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

public class HomeTopicBiz extends CustomBaseBiz<TopicView> {

	public HomeTopicBiz(TopicView mvpView) {
		super(mvpView);
	}

	public void loadRecommendTopics(final int page, final List<JjbTopicEntity> jjbTopicList) {
		// Page size is fixed at ten.
		final Observable<Result<List<JjbTopicEntity>>> observable = dgqApiStores.getApiParamRecommendTopic(page, 10);

		OnRequestCallback<List<JjbTopicEntity>> callback = new OnRequestCallback<List<JjbTopicEntity>>() {
			@Override
			public void onFailure(int code, String error) {
				// On failure the view still gets showTotal(1) and refreshing is re-enabled, so a
				// failed load does not leave refresh disabled.
				mvpView.showTotal(1);
				mvpView.setRefreshable(true);
			}

			@Override
			public void onSuccess(List<JjbTopicEntity> data, Result result) {
				bindRecommendTopics(data, result);
			}

			@Override
			public void onLineCache(final String json) {
				super.onLineCache(json);
				// Only the first page is filled from cache, and cached later pages are ignored.
				// Cached items go through appendJjbTopics, while network items use showJjbTopics.
				if (page == 1) {
					List<JjbTopicEntity> data = JsonUtil2.parseList(json, JjbTopicEntity.class);
					mvpView.appendJjbTopics(data);
					mvpView.hideLoading();
				}
			}

			public void bindRecommendTopics(List<JjbTopicEntity> data, Result result) {
				mvpView.showJjbTopics(data);
				mvpView.hideLoading();
				mvpView.hideLoading();
				// The total passed to the view is the server's end mark, taken from the Result.
				mvpView.showTotal(result.getEndMark());
				mvpView.setRefreshable(true);
			}
		};
		// The page number is part of the key, so each page has its own cache entry; for example,
		// page 2 uses ".../jll_index_set/list2" before encoding.
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_index_set/list" + page), observable, callback);
	}

	public void loadHotTopics() {
		Observable<Result<List<HuaTi>>> observable=dgqApiStores.getHotHuaTi();
		OnRequestCallback<List<HuaTi>> callback = new OnRequestCallback<List<HuaTi>>() {
			@Override
			public void onLineCache(String json) {
				List<HuaTi> huaTiList = JsonUtil2.parseList(json, HuaTi.class);
				// Cached and network lists both go to showHuaTiList, so the view must accept being
				// called twice for one load.
				mvpView.showHuaTiList(huaTiList);
			}
			@Override
			public void onSuccess(List<HuaTi> data, Result result) {
				bindHotTopics(data, result);
			}
			@Override
			public void onFailure(int code, String error) {
			}
			public void bindHotTopics(List<HuaTi> data, Result result) {
				mvpView.showHuaTiList(data);
			}

		};
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_topic/index_topic_list"), observable, callback);
	}

	public void loadBanners() {
		Observable<Result<List<TopicDetail>>> observable = dgqApiStores.getRecommendLunBo();
		OnRequestCallback<List<TopicDetail>> callback = new OnRequestCallback<List<TopicDetail>>() {
			@Override
			public void onLineCache(String json) {
				List<TopicDetail> banners = JsonUtil2.parseList(json, TopicDetail.class);
				mvpView.showTopicDetails(banners);
			}
			@Override
			public void onSuccess(List<TopicDetail> data, Result result) {
				bindBanners(data, result);
			}
			@Override
			public void onFailure(int code, String error) {
			}
			public void bindBanners(List<TopicDetail> data, Result result) {
				mvpView.showTopicDetails(data);
			}

		};
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_ad/towntalk_topimage"), observable, callback);
	}

}
