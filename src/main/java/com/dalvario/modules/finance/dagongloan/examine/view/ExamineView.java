/*
 * Display contract for the examine screen: a presenter calls it to show an empty or error state
 * and to end loading, to render the order part, order number, refusal and urge models and a count,
 * and to surface text at three levels (message, tip and warning).
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;

public interface ExamineView {
/******************************************进度条******************************************/
	public void showEmpty();
	public void hideLoading();
	public void showError(String e);

	/******************************************接口调用模块******************************************/
	public void showOrderPart(PrderPart partModel);
	public void showOrderNumber(OrderNumber numberModel);
	public void showRefuse(DgdRefuse refuseModel);
	public void showCount(int count);
	public void showUrge(Urge urge);
	public void showMessage(String msg);
	public void showTip(String msg);
	public void showWarning(String msg);
}
