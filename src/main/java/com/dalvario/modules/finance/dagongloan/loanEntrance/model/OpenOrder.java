/*
 * Gson shape of openOrder; its errorCode selects the caching branch.
 */
package com.dalvario.modules.finance.dagongloan.loanEntrance.model;

import com.dalvario.modules.dagongloan.model.OrderNumber;

public class OpenOrder{
	public int errorCode;
	public OrderNumber results = new OrderNumber();
	public String errorStr;

}
