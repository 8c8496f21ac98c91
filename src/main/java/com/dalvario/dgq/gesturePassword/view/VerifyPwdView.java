package com.dalvario.dgq.gesturePassword.view;

/**
 * 验证登录密码（重设手势密码前）
 */
public interface VerifyPwdView {

	/**
	 * Separate from sucess(), so showing a toast does not mean the check passed.
	 */
	void showToast(String msg);

	/**
	 * 密码验证通过
	 */
	void sucess();
}
