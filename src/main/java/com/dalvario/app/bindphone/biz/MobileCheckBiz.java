/*
 * Asks the server whether a phone number is already registered and passes the integer under the
 * "results" key of the raw JSON reply to BindPhoneView.setSatus. Request failures go to showToast
 * with the server's message.
 */
package com.dalvario.app.bindphone.biz;

import com.dalvario.app.bindphone.view.BindPhoneView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileCheckBiz extends CustomBaseBiz<BindPhoneView> {

	public MobileCheckBiz(BindPhoneView mvpView) {
		super(mvpView);
	}
	
	public void checkMobileExists(final String mobile) {
		httpRequestDetail(jjbApiStores.mobileIsExists(mobile), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object result, Result result2) {

				// A JSONException is only printed, so neither view method runs for a malformed
				// reply.
				try {
					JSONObject jsonObject = new JSONObject(result2.getJson());
					int status = jsonObject.getInt("results");
					mvpView.setSatus(status);
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
				
			}

			@Override
			public void onFailure(int failureCode, String errorMsg) {
				mvpView.showToast(errorMsg);
			}
			
		});
		
		
	}
}
