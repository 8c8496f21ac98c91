/*
 * Sends the withdrawal screen's two network requests and turns each outcome into a WithdrawalsView
 * callback. requestCash asks for payout on an order and reports success as onPaymentPending or
 * failure as onError with the server message. requestOrder reloads the current order, caches its
 * raw JSON and reports onRepaymentRequired, or on failure hands the status code to
 * onNavigateEntrance.
 */
package com.dalvario.modules.finance.dagongloan.withdrawals;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class WithdrawalsBiz extends CustomBaseBiz<WithdrawalsView> {
	/**
	 * Used only to write the order cache in requestOrder.
	 */
	private Context context;

	public WithdrawalsBiz(WithdrawalsView mvpView, Context context) {
		super(mvpView);
		this.context = context;
	}

	public void requestCash(String orderNo) {
		httpRequestDetail(jrApiStores.getCash(orderNo), new OnRequestCallback<OrderNumber>() {
			@Override
			public void onSuccess(OrderNumber data, Result result) {
				onCashResult(data, result);
			}

			public void onCashResult(OrderNumber order, Result result) {
				mvpView.onPaymentPending(order);
			}

			@Override
			public void onFailure(int status, String msg) {
				mvpView.onError(msg);
			}
		});
	}

	public void requestOrder() {
		httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<OrderNumber>() {
			@Override
			public void onSuccess(OrderNumber data, Result result) {
				onOrderResult(data, result);
			}

			public void onOrderResult(OrderNumber order, Result result) {
				// A missing body becomes an empty order so the view can read its fields without a
				// null check.
				if (order == null) {
					order = new OrderNumber();
				}
				// The cache stores the raw response JSON, even when the parsed order was null.
				OrderNumberCache.saveOrderCache(context, result.getJson());
				mvpView.onRepaymentRequired(order);
			}

			@Override
			public void onFailure(int status, String msg) {
				mvpView.onNavigateEntrance(status);
			}
		});
	}
}
