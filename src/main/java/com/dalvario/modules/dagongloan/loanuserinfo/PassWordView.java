/*
 * Callbacks for a service-password reset screen: one reports success, one shows a message.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

/***
 * 重置服务密码View
 */
public interface PassWordView {
	public void setPassWordSuccess();
	public void setPassWordMessage(String arg);
}
