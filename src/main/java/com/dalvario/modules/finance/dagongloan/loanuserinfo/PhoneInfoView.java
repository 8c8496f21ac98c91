/*
 * Callbacks for the phone info step, carrying a compare status and status, or an error message.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

public interface PhoneInfoView {
	public void submitPhoneInfo(int compare_status, int status);
	public void setMessage(String message);
}
