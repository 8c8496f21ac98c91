/*
 * Callbacks that a quick-pay screen implements: a toast, text data, a dialog given a code string,
 * send success and a payment error.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

public interface QuickPayView {

	/** Toast提示 */
	void showToast(String error);

	void getQuickPayData(String strText);
	
	void showDialog(String getFromServiceCode);
	
	void sendSuccess();

	void showPayError(String string);


}
