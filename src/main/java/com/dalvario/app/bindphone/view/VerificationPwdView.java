/*
 * Callbacks through which VerificationPwdBiz reports a verified password or an error.
 */
package com.dalvario.app.bindphone.view;

public interface VerificationPwdView {
	void setVerOk();
	void showToast(String msg);
}
