/*
 * Sends the channel post list screen's requests and forwards their results to PostListView.
 * Header, star and notice loads go through httpRequestCacheDetail, with a key built from the cache
 * domain, an endpoint path and an id. Their onLineCache handlers parse the cached JSON into the
 * same type the network path delivers, so the view gets one call shape from either source.
 * Add-topic and hot-post requests carry no data back; they only signal success or pass the server
 * message to clickFail.
 */
package com.dalvario.dgq.postList.presenter;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.PostNoticeApi;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.postList.view.PostListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

/**
 * 圈子帖子列表 - Biz
 */
public class PostListBiz extends CustomBaseBiz<PostListView> {
	
	private PostNoticeApi topicApi = new PostNoticeApi();
	public PostListBiz(PostListView mvpView) {
		super(mvpView);
	}
	/**
	 * 频道头部信息注释内容
	 */
	public void loadTopicHead(final int cid) {
	    Observable topTkApi = dgqApiStores.getApiParamTopicListHead(cid);
	    // The cid is appended to the path before encoding, so each channel gets its own cache
	    // entry.
	    httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE+ "jll_towntalk/detail"+cid), topTkApi, new OnRequestCallback<JjbTolkInfo>() {
	    	
			@Override
			public void onSuccess(JjbTolkInfo data, Result result) {
				handleTopicHead(data,result);
				
			}
			
			private void handleTopicHead(JjbTolkInfo tolkInfo, Result result) {
				mvpView.notifyTopTownTalkData(tolkInfo);
				
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}

			@Override
			public void onLineCache(String jsonVal) {
				// Parses the cached string into JjbTolkInfo so that notifyTopTownTalkData receives
				// the same type as on success.
				JjbTolkInfo tolkInfo = JsonUtil2.parseObject(jsonVal, JjbTolkInfo.class);
				mvpView.notifyTopTownTalkData(tolkInfo);
			}
		});
	}
	/**
	 * 获取频道点赞信息
	 */
	public void loadTopicStars(final int tpid,final List<Them> userList) {
		Observable towntalkApi = dgqApiStores.getApiParamTowntalk(tpid);
		// Keyed per tpid, in the same way as the header.
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE
				+ "jll_towntalk_heat/list"+tpid), towntalkApi, new OnRequestCallback<List<Them>>() {

			@Override
			public void onSuccess(List<Them> data, Result result) {
				handleTopicStars(data,result);
			}
			
			private void handleTopicStars(List<Them> data, Result result) {
				mvpView.notifyTopicStarData(data);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}

			@Override
			public void onLineCache(String jsonVal) {
				// This local hides the method's userList parameter; the view receives the list
				// freshly parsed from the cache.
				List<Them> userList = JsonUtil2.parseList(jsonVal, Them.class);
				mvpView.notifyTopicStarData(userList);
			}
		});
	}

	public void addTopic(int tid) {
		
		// Same endpoint as ChannelDetailsBiz.likePost; on success this screen only gets
		// notifyAddTopic.
		Observable apiParamTownAddAt = dgqApiStores.getApiParamTownAddAt(tid);
		httpRequestDetail(apiParamTownAddAt, new OnRequestCallback<Object>(){

			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.notifyAddTopic();
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.clickFail(errMsg);
			}
		});
	}
	public void loadHotPosts(int townID) {
		// Reads the uid from BaseApp.userBaseInfos, so the user info must be loaded before this
		// call. Success carries no data, and notifyHotPost only signals it.
		Observable apiParamTopicHot = dgqApiStores.getApiParamTopicHot(BaseApp.userBaseInfos.uid, townID);
		httpRequestDetail(apiParamTopicHot,new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object datas, Result result) {
				mvpView.notifyHotPost();
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.clickFail(errMsg);
			}
		});
	}

	/**
	 * 加载群公告
	 */
	public void loadNoticeList(final int tid) {
		Observable apiParamNoticeList = dgqApiStores.getApiParamNoticeList(tid);
		// Same key as ChannelDetailsBiz.loadNotices, so both screens read and write one cache
		// entry per tid.
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE+ "jll_announcement/content_list"+tid), apiParamNoticeList, new OnRequestCallback<List<PostNoticeData>>() {


			@Override
			public void onSuccess(List<PostNoticeData> userList, Result result) {
				handleNotices(userList,result);
			}
			 
			private void handleNotices(List<PostNoticeData> noticeDatas, Result result) {
				mvpView.setNoticeListDatas(noticeDatas);
			}

			@Override
			public void onLineCache(String jsonVal) {
				List<PostNoticeData> noticeDatas = JsonUtil2.parseList(jsonVal, PostNoticeData.class);
				mvpView.setNoticeListDatas(noticeDatas);
			}

			// Failures are dropped, so setNoticeListDatas is only called with network or cached
			// data.
			@Override
			public void onFailure(int errCode, String errMsg) {
			}

		});
	}

}
