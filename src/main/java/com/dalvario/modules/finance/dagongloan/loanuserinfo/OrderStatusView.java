/*
 * Callbacks for an order screen: code sent, order closed, a status result and an error message.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

public interface OrderStatusView {
	public void sendCodeSucess();
	public void closeOrderSucess();
	public void isSuccess(int status);
	public void setMessage(String message);
}
