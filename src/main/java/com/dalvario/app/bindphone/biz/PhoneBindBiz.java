/*
 * Sends the SMS code and submits a phone bind or a phone change for ConfimPhoneView. Bind and
 * change both attach device info built from the held Context. Each reads results.jjbResults from
 * the raw JSON reply and stores it under "jjbuser" in PreferenceStore before calling changeSucess;
 * bind also saves it through UserManager. A JSON parse error reaches the view as the exception
 * text, and a request failure as the server message.
 */
package com.dalvario.app.bindphone.biz;

import android.content.Context;

import com.dalvario.app.bindphone.view.ConfimPhoneView;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindBiz extends CustomBaseBiz<ConfimPhoneView> {
	/**
	 * Held only to build the device info sent with bind and change requests.
	 */
	private Context context;
	public PhoneBindBiz(Context context,ConfimPhoneView phoneBindView) {
		super(phoneBindView);
		this.context = context;
	}

	public void sendSms(String mobile) {
		// The second argument is a fixed 3, and both callbacks are empty, so the view is not told
		// the outcome of this request.
		httpRequestDetail(jjbApiStores.sendsms(mobile, 3), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object result, Result result2) {
				
			}

			@Override
			public void onFailure(int failureCode, String errorMsg) {
			}
		});
		

	}


	public void bindPhone(String mobile,String code,String pwd) {
		httpRequestDetail(jjbApiStores.bindPhone(mobile, code, pwd, DeviceInfoUtil.buildDeviceInfo(context).toString()), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object result, Result result2) {
				try {
					JSONObject jsonObject = new JSONObject(result2.getJson());
					JSONObject results = jsonObject.getJSONObject("results");
					JSONObject object = results.getJSONObject("jjbResults");
					PreferenceStore.getInstance().put("jjbuser", object.toString());
					UserManager.getInstance().saveUser(object.toString());
					mvpView.changeSucess();
				} catch (JSONException e) {
					mvpView.showToast(e.toString());
				}
				
			}

			@Override
			public void onFailure(int failureCode, String errorMsg) {
				mvpView.showToast(errorMsg);
			}
		});
		
	}
	
	public void changePhone(String mobile, String code) {
		// Unlike bindPhone, this does not call UserManager.saveUser;
		// ConfimPhoneActivity.changeSucess saves the user with the new mobile afterwards.
		httpRequestDetail(jjbApiStores.changPhone(mobile, code, DeviceInfoUtil.buildDeviceInfo(context).toString()), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object result, Result result2) {
				try {
					JSONObject jsonObject = new JSONObject(result2.getJson());
					JSONObject results = jsonObject.getJSONObject("results");
					JSONObject object = results.getJSONObject("jjbResults");
					PreferenceStore.getInstance().put("jjbuser", object.toString());
					mvpView.changeSucess();
				} catch (JSONException e) {
					mvpView.showToast(e.toString());
				}
				
			}

			@Override
			public void onFailure(int failureCode, String errorMsg) {
				mvpView.showToast(errorMsg);
			}
		});
	}

}
