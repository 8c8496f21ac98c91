/*
 * Loads a user's photo album and medal list for UserMedalPhotoView, each under its own per-user
 * cache key. Photos arrive as a parsed list of MyPhoto from either the live response or the cached
 * JSON, and as null on failure. Medals reach the view as a raw JSON string from either source, or
 * as null.
 */
package com.dalvario.dgq.personalcenter.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.model.MyPhoto;
import com.dalvario.dgq.personalcenter.view.UserMedalPhotoView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

/**
 * @category 勋章墙/相册的数据层交互
 */
public class UserMedalPhotoBiz extends CustomBaseBiz<UserMedalPhotoView>{
	public UserMedalPhotoBiz(UserMedalPhotoView mvpView) {
		super(mvpView);
	}
	
	/**
	 * @category 加载相册
	 * @param cache
	 * @param userId
	 */
	public void loadPhotos(final List<MyPhoto> cache,int userId) {
		Observable observable = dgqApiStores.getApiParamUserPhotoList(userId);
		// The album and medal keys differ only in the path, and both end in the userId; for
		// example, userId 15 ends the album key in "list15".
		String key = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_users_photo/list" + userId);
		httpRequestCacheDetail(key, observable, new OnRequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, Result result) {
				showPhotos((List<MyPhoto>)data, result);
			}
			
			private void showPhotos(List<MyPhoto> mData, Result result) {
				mvpView.updatePhotos(mData);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.updatePhotos(null);
			}
			
			@Override
			public void onLineCache(String cache) {
				super.onLineCache(cache);
				// Cached JSON is parsed here into MyPhoto objects, so updatePhotos gets the same
				// list type on both paths.
				List<MyPhoto> list = JsonUtil2.parseList(cache, MyPhoto.class);
				mvpView.updatePhotos(list);
			}
		});
	}
	
	/**
	 * @category 加载勋章
	 */
	public void loadMedals(int userId) {
		Observable observable = dgqApiStores.getApiParamMedal(userId);
		String key = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_medal/medal_list" + userId);
		httpRequestCacheDetail(key, observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.updateMedals(result.getJson());
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// null tells the view the request failed.
				mvpView.updateMedals(null);
			}
			
			@Override
			public void onLineCache(String cache) {
				// The cached string goes to updateMedals unparsed, just like result.getJson() on
				// success.
				mvpView.updateMedals(cache);
			}
		});
	}
}
