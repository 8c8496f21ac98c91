/*
 * Reports either an integer success code or an error text.
 */
package com.dalvario.modules.dagongloan.examine.view;

public interface NotifyCallback {
	public void notifySucc(int code);

	public void notifyonError(String error);
}
