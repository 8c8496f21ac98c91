/*
 * Callbacks reporting whether setting a password succeeded, or a message when it fails.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

public interface PassWordView {
	public void setPassWordSuccess();
	public void setPassWordMessage(String message);
}
