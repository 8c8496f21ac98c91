/*
 * Callbacks through which ChatManageBiz reports results to its screen.
 */
package com.dalvario.dgq.chat;

public interface ChatManageView {
	public void showToast(String msg);
	public void updateSucess(int status);
}
