/*
 * Drives the password-reset flow for SubmitView. sendSms requests a code for a number with a fixed
 * type of 2, and resetPassword submits the mobile, the new password and its repeat.
 */
package com.dalvario.app.loginManage.biz;

import com.dalvario.app.loginManage.view.SubmitView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class PasswordResetBiz extends CustomBaseBiz<SubmitView> {
	public PasswordResetBiz(SubmitView mvpview) {
		super(mvpview);
	}

	public void sendSms(String mobile) {
		httpRequestDetail(jjbApiStores.sendsms(mobile,2), new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object result, Result rb) {
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
			}
		});
	}

	/**
	 * The two passwords are forwarded unchanged and are not compared here. On success the submit
	 * is marked done before the confirmation toast is shown.
	 */
	public void resetPassword(String mobile,String password,String reNewPassword) {
		httpRequestDetail(jjbApiStores.resetPassword(mobile,password,reNewPassword), new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object result, Result rb) {
				mvpView.setSubmitSucess();
				mvpView.showToast("密码重置成功");
			}
			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
			}
		});
	}

}
