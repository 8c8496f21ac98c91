/*
 * Checks the user's login password against the server for CheckingMobile. An empty password is
 * rejected locally with a toast and no request; otherwise it goes to jjbApiStores.verificationPwd,
 * and the view gets sucess on success or a failure toast.
 */
package com.dalvario.dgq.gesturePassword.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.gesturePassword.view.VerifyPwdView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class VerifyPwdBiz extends CustomBaseBiz<VerifyPwdView>{
	
	public VerifyPwdBiz(VerifyPwdView m) {
		super(m);
	}
	
	public void verifyPassword(String mobile,String password) {
		if (password.length()==0) {
			mvpView.showToast("密码不能为空");
			return;
		}
		
		httpRequestDetail(jjbApiStores.verificationPwd(password), new OnRequestCallback<Object>() {

			@Override
			public void onSuccess(Object data,Result result) {
				mvpView.sucess();
			}

			@Override
			public void onFailure(int error_code, String message) {
				mvpView.showToast("验证失败,请再试一次");
			}
		});
	}
}
