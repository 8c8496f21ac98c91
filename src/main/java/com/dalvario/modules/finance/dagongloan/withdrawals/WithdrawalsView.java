/*
 * Callbacks through which WithdrawalsBiz reports request results, implemented by
 * WithdrawalsFragment.
 */
package com.dalvario.modules.finance.dagongloan.withdrawals;

import com.dalvario.modules.dagongloan.model.OrderNumber;

public interface WithdrawalsView {
	void onError(String message);

	void onPaymentPending(OrderNumber order);

	void onRepaymentRequired(OrderNumber order);

	void onNavigateEntrance(int status);
}
