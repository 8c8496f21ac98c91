/*
 * Callback reporting success with a position, or failure with a message.
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

public interface ExamineCallback {
	/**
	 * 呼叫返回信息
	 * */
	public void notifySucc(int pos);
	public void notifyonError(String eMsg);
}
