/*
 * Signs the device in as a guest when no real user is stored. It loads the saved user, and if that
 * user's jjbUid is empty or the placeholder "Guest_User" it requests a guest account. It then
 * stores the returned credential fields in PreferenceStore and the user record through
 * UserManager. The callback reads the same UserManager instance again, so a real login that
 * finishes during the request wins.
 */
package com.dalvario.dgq.main.biz;

import android.app.Activity;
import android.content.Context;

import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.main.view.MainView;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginBiz extends CustomBaseBiz<MainView> {
	private Activity activity;
	private Context context;
	private final PreferenceStore prefs;

	public GuestLoginBiz(Activity act, Context context, MainView mvp) {
		super(mvp);
		this.context = context;
		this.activity = act;
		prefs = PreferenceStore.getInstance();
	}

	public void ensureGuestLogin() {
		final UserManager userManager = UserManager.getInstance();
		userManager.load();
		// Real users skip the request: a uid of "" or "Guest_User" continues, while a uid of
		// "12345" returns here.
		if (!TextUtil.isEmpty(userManager.user.jjbUid) && !"Guest_User".equals(userManager.user.jjbUid))
			return;
		Observable<Result<Object>> observable = jjbApiStores.getGuest();
		OnRequestCallback<Object> callback = new OnRequestCallback<Object>() {
			@Override
			public void onFailure(int code, String error) {
			}

			@Override
			public void onSuccess(Object data, Result result) {
				try {
					// Checked again because the reply arrives later, and a real uid saved in the
					// meantime must not be replaced by the guest account.
					if (!TextUtil.isEmpty(userManager.user.jjbUid) && !"Guest_User".equals(userManager.user.jjbUid))
						return;
					JSONObject jsonObject = new JSONObject(result.getJson());
					JSONObject extraInfo = jsonObject.getJSONObject("extraInfo");
					JSONObject authInfo = extraInfo.getJSONObject("authInfo");
					JSONObject results = jsonObject.getJSONObject("results");
					// Every key is read before anything is written. A reply missing extraInfo,
					// authInfo, results or one of these fields throws here and stores nothing.
					String userId = authInfo.getString("Userid");
					String userLogintime = authInfo.getString("Logintime");
					String userCheckcode = authInfo.getString("Checkcode");
					PreferenceStore.getInstance().put("jjbuserid",userId);
					PreferenceStore.getInstance().put("jjblogintime", userLogintime);
					PreferenceStore.getInstance().put("jjbcheckcode", userCheckcode);
					userManager.saveUser(results.toString());
					SalaryDataManager.getInstance().clearCacheDirectories();
					PreferenceStore.getInstance().get("userinit","");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		httpRequestDetail(observable, callback);
	}
}
