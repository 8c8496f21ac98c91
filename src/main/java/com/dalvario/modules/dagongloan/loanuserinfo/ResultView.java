/*
 * Callbacks for a result screen: one receives a status code, one shows a message.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

public interface ResultView {
	public void isSuccess(int code);
	public void setMessage(String arg);
}
