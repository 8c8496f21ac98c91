/*
 * Asks the server whether a mobile number exists and passes the integer "results" field of the raw
 * response JSON to mobileIsExist. Request failures show the server message as a toast.
 */
package com.dalvario.app.loginManage.biz;

import com.dalvario.app.loginManage.view.MobileCheckView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查用户是否注册了
 */
public class MobileExistBiz extends CustomBaseBiz<MobileCheckView> {
	public MobileExistBiz(MobileCheckView mobileStatusView) {
		super(mobileStatusView);
	}

	public void checkMobileExist(String mobile) {
		httpRequestDetail(jjbApiStores.mobileIsExists(mobile),
				new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object result, Result rb) {
						try {
							// Reads the raw JSON from Result, not the parsed object. A missing or
							// non-integer "results" becomes a toast, and mobileIsExist is skipped.
							JSONObject obj = new JSONObject(rb.getJson());
							int n = obj.getInt("results");
							mvpView.mobileIsExist(n);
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
