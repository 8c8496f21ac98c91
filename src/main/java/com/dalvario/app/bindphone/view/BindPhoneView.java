/*
 * Callbacks through which MobileCheckBiz reports the existence status or an error.
 */
package com.dalvario.app.bindphone.view;

public interface BindPhoneView {
	void setSatus(int status);
	void showToast(String msg);
}
