/*
 * Wraps the SMS-code login and mobile-binding requests. Each public method starts an asynchronous
 * request through the inherited httpRequestDetail and reports the outcome to the LoginCodeView
 * held in mvpView. On failure, login and bindMobile also clear the entered code, while sendSms
 * only shows the server message.
 */
package com.dalvario.app.loginManage.biz;

import android.content.Context;

import com.dalvario.app.loginManage.view.LoginCodeView;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.util.DeviceInfoUtil;

public class LoginBiz extends CustomBaseBiz<LoginCodeView> {
	/**
	 * Used only to build the device information sent by login and bindMobile.
	 */
	private Context context;

	public LoginBiz(Context context,LoginCodeView loginCodeView) {
		super(loginCodeView);
		this.context = context;
	}

	public void sendSms(String mobile, int type) {
		httpRequestDetail(jjbApiStores.sendsms(mobile, type),
				new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object result, Result rb) {
						mvpView.sendSucess();
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						mvpView.showToast(errMsg);
					}
				});
	}

	/**
	 * access_token is sent as the second loginCode argument. On success the whole Result, not the
	 * parsed body, goes to loginSucess.
	 */
	public void login(String mobile, String access_token) {
		httpRequestDetail(jjbApiStores.loginCode(mobile, access_token,
				DeviceInfoUtil.buildDeviceInfo(context).toString()), new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object result, Result rb) {
				mvpView.loginSucess(rb);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
				mvpView.clearCode();
			}
		});
	}

	public void bindMobile(String access_token, String unionId) {
		httpRequestDetail(jjbApiStores.loginBindMobile(access_token, unionId,
				DeviceInfoUtil.buildDeviceInfo(context).toString()), new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object result, Result rb) {
					bindUser((JjbUser)result,rb);
			}

			// Copies only mobile from the server's user onto the cached user and saves it as JSON.
			// A null cached user or response, or a save error, is caught and handled like a
			// request failure.
			public void bindUser(JjbUser result, Result rb) {
				try {
					JjbUser user = UserManager.getInstance().user;
					user.mobile = result.mobile;
					UserManager.getInstance().saveUser(JsonUtil2.toJson(user));
					mvpView.bindSucess();
				} catch (Exception e) {
					mvpView.showToast(e.toString());
					mvpView.clearCode();
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
				mvpView.clearCode();
			}
		});
	}


}
