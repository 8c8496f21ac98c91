/*
 * Checks an already encoded password with the server and reports success through setVerOk, or
 * failure through showToast with the server message.
 */
package com.dalvario.app.bindphone.biz;

import com.dalvario.app.bindphone.view.VerificationPwdView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class VerificationPwdBiz extends CustomBaseBiz<VerificationPwdView> {

	public VerificationPwdBiz(VerificationPwdView mvpView) {
		super(mvpView);
	}
	
	public void verifyPwd(String pwd) {
		httpRequestDetail(jjbApiStores.verificationPwd(pwd), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object result, Result result2) {
				// Any successful response counts as verified; its body is not read.
				mvpView.setVerOk();
				
			}

			@Override
			public void onFailure(int failureCode, String errorMsg) {
				mvpView.showToast(errorMsg);
			}
		});
		
	}
}
