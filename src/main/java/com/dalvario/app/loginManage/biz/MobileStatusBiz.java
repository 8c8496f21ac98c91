/*
 * Sends the same mobile-existence request as MobileExistBiz but reports the integer "results"
 * field to setSatus. Construction also creates a Tencent QQ SDK instance from the given Context.
 */
package com.dalvario.app.loginManage.biz;

import android.content.Context;

import com.dalvario.app.loginManage.view.StatusView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileStatusBiz extends CustomBaseBiz<StatusView> {
	private Tencent qqAuth;

	public MobileStatusBiz(StatusView mobileStatusView, Context context) {
		super(mobileStatusView);
		if (qqAuth == null) {
			qqAuth = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
	}

	public void checkMobile(String mobile) {
		httpRequestDetail(jjbApiStores.mobileIsExists(mobile),
				new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object result, Result rb) {
						try {
							// The raw response JSON must hold an integer "results". Otherwise the
							// JSONException message is toasted and setSatus is not called.
							JSONObject obj = new JSONObject(rb.getJson());
							int n = obj.getInt("results");
							mvpView.setSatus(n);
						} catch (JSONException e) {
							e.printStackTrace();
							mvpView.showToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						mvpView.showToast(errMsg);
					}
				});
	}

}
