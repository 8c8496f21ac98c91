/*
 * Loads the data for the user's own center screen: the switch items from the jjb API and the
 * profile JSON for a given puid from the dgq API. Both go through httpRequestCacheDetail with an
 * encoded cache key, so the MineView is given the cached JSON first and then the network result.
 */
package com.dalvario.dgq.main.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.main.fragment.MineView;
import com.dalvario.dgq.main.model.MyItem;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.retrofit.api.JjbApiStores;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterBiz extends CustomBaseBiz<MineView> {
	private String cacheKey = "";

	public UserCenterBiz(MineView mineMvpView) {
		super(mineMvpView);
	}

	public void loadMineSwitch() {
		Observable<Result<List<MyItem>>> observable = jjbApiStores.getMineSwitch();
		OnRequestCallback<List<MyItem>> callback = new OnRequestCallback<List<MyItem>>() {
			@Override
			public void onLineCache(String json) {
				List<MyItem> mySwitchItems = JsonUtil2.parseList(json, MyItem.class);
				mvpView.showItems(mySwitchItems);
			}
			@Override
			public void onSuccess(List<MyItem> data, Result result) {
				bindMineSwitch(data, result);
			}

			@Override
			public void onFailure(int code, String error) {

			}
			public void bindMineSwitch(List<MyItem> data, Result result) {
				mvpView.showItems(data);
			}
		};
		// The key is fixed, so the switch list has one cache entry whatever the user.
		httpRequestCacheDetail(CacheKeyUtil.encode(JjbApiStores.DOMAIN_VALUE_CACHE + "invite_share_v2/switch_my"), observable, callback);

	}

	public void loadUserCenter(int puid) {
		// Zero or negative ids make no request and leave the view untouched.
		if(puid <=0){
			return;
		}
		Observable<Result<Object>> observable= dgqApiStores.getApiParamUserCenterInfo(puid);
		OnRequestCallback<Object> callback = new OnRequestCallback<Object>() {
			@Override
			public void onLineCache(String json) {
				// An empty cached string is not shown.
				if (!TextUtil.isEmpty(json)) {
					mvpView.showUserInfo(json);
				}
			}
			@Override
			public void onSuccess(Object data, Result result) {
				String json = result.getJson();
				// A reply arriving after logout is dropped: it is neither shown nor stored.
				if (BaseApp.isLogin() ) {
					if (!TextUtil.isEmpty(json)) {
						mvpView.showUserInfo(json);
						try {
							JSONObject jo = new JSONObject(json);
							// The view is updated before this parse, so malformed JSON still
							// reaches showUserInfo, but nothing is stored under "loginInfonew".
							JSONObject dataObj = jo.getJSONObject("results");
							PreferenceStore.getInstance().put("loginInfonew", dataObj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(int code, String error) {

			}
		};
		// The id is appended to the path, so each user has a separate cache entry; for example,
		// puid 42 gives ".../get_user_center_inf42".
		httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_users/get_user_center_inf"
				+ puid), observable, callback);
	}
}
