/*
 * Callbacks for a phone-info step: one reports submission with a target and code, one shows a
 * message.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

public interface PhoneInfoView {
	public void submitPhoneInfo(int changeTo, int code);
	public void setMessage(String arg);
}
