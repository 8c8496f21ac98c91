/*
 * Callbacks a list screen implements so that a presenter can hand it data pages, redraw it, show
 * messages and update paging state.
 */
package com.dalvario.modules.finance.dagongloan.contract.view;

import com.dalvario.enums.ALVActionType;

import java.util.List;

public interface ContractListView {

	public void setDatas(List datas, ALVActionType alvType);

	public void notifyData();

	public void showToast(String msg);

	public void setEndmark(int totalOrderCount);

	public void completeRefresh(boolean isRefresh);

}
