/*
 * Callbacks for submitting a verification code: a status on success, or a message on failure.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

public interface SubmitCodeView {
	public void submitCodeSuccess(int status);
	public void setSubmitCodeMessage(String message);
}
