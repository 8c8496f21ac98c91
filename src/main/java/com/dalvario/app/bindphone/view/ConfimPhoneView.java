/*
 * Callbacks through which PhoneBindBiz reports a completed bind or change, or an error.
 */
package com.dalvario.app.bindphone.view;

public interface ConfimPhoneView {
	void changeSucess();
	void showToast(String msg);
}
