/*
 * Callbacks for a code-entry screen: one reports a submitted code's result, one shows a message.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

/***
 * 输入验证码 View
 */
public interface SubmitCodeView {
	public void submitCodeSuccess(int changeTo);
	public void setSubmitCodeMessage(String arg);
}
