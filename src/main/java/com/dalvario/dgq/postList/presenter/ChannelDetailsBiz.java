/*
 * Presenter for a channel header. Each public method builds a request from the inherited
 * dgqApiStores, sends it through the base class and reports the outcome to the PostHeadView. Like
 * and unlike only signal success or show the server message, while the user, detail and notice
 * loads pass their data on. loadNotices also reads a cached copy kept per tid and hands it to the
 * view through the same method.
 */
package com.dalvario.dgq.postList.presenter;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.PostDetailApi;
import com.dalvario.dgq.dalvario.api.ThemParser;
import com.dalvario.dgq.postList.view.PostHeadView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailsBiz extends CustomBaseBiz<PostHeadView> {

	private ThemParser forumApi = new ThemParser();
	private PostDetailApi townApi = new PostDetailApi();
	public ChannelDetailsBiz(PostHeadView mvpView) {
		super(mvpView);
	}

	/**
	 * 取消点赞
	 */
	public void unlikePost(int tid) {
		// Success only tells the view to clear its like state, and the response body is not read;
		// a failure shows the server message.
		httpRequestDetail(dgqApiStores.getApiParamTownReoveAt(tid),new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object datas, Result result) {
				mvpView.cancelLike();
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}

	/**
	 * 点赞
	 */
	public void likePost(int tid) {
		// Uses the same add endpoint as PostListBiz.addTopic, but here success is reported through
		// clickLike.
		httpRequestDetail(dgqApiStores.getApiParamTownAddAt(tid),new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object datas, Result result) {
				mvpView.clickLike();
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}

	/**
	 * 获取置顶人信息
	 */
	public void loadTopicUsers(int tid) {
		io.reactivex.Observable apiParamTowntalkUserHare = dgqApiStores.getTowntalkUserHare(tid, 1, 10);
		// The list goes to getThemData exactly as the base class delivers it; a failure shows the
		// server message.
		httpRequestDetail(apiParamTowntalkUserHare, new OnRequestCallback<List<UidInfo>>() {

			@Override
			public void onSuccess(List<UidInfo> datas, Result result) {
				handleTopicUsers(datas,result);
			}

			private void handleTopicUsers(List<UidInfo> datas, Result result) {
				mvpView.getThemData(datas);
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}



	public void loadTownDetail(int tid)  {
	    io.reactivex.Observable apiParamTownDetail = dgqApiStores.getTownDetail(tid);
	    // The typed body is ignored: the raw JSON from result is parsed again so the view receives
	    // a JSONObject. A parse error is only printed, and the head view is not refreshed.
	    httpRequestDetail(apiParamTownDetail, new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object json, Result result) {
				try {
					JSONObject jsonObj=new JSONObject(result.getJson());
					mvpView.doRefreshHeadView(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}

	public void loadNotices(int tid) {
		io.reactivex.Observable apiParamNoticeList = dgqApiStores.getApiParamNoticeList(tid);
		// The key joins the cache domain, the endpoint path and tid before encoding, so each
		// channel gets its own entry. PostListBiz.loadNoticeList builds the identical key, so both
		// share that entry.
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE+ "jll_announcement/content_list"+tid), apiParamNoticeList, new OnRequestCallback<List<PostNoticeData>>() {


			@Override
			public void onSuccess(List<PostNoticeData> userList, Result result) {
				handleNotices(userList,result);
			}
			 
			private void handleNotices(List<PostNoticeData> noticeDatas, Result result) {
				mvpView.getNoticeData(noticeDatas);
			}

			// Cached JSON is parsed into the same list type and sent to getNoticeData, so the view
			// is fed from cache and network through one method.
			@Override
			public void onLineCache(String jsonVal) {
				List<PostNoticeData> noticeDatas = JsonUtil2.parseList(jsonVal, PostNoticeData.class);
				mvpView.getNoticeData(noticeDatas);
			}

			// Failures are dropped silently and the view gets no call.
			@Override
			public void onFailure(int errCode, String errMsg) {
				
			}

		});
	}

	

}
