/*
 * Shows the outcome of a renewal payment. When FashionStatue.isPayWeb is set, it loads the pay URL
 * in the inherited web view; otherwise it shows the passed ErrorMsg as a failure. When the base
 * activity reports a page result, success is shown directly. Errors and waiting ask
 * RepayWithholdPresenter for the real result, which comes back through showPayResult and sets the
 * state field. finish() runs its navigation once, guarded by isFinish, and uses state to choose
 * between reopening the repayment screen, fetching the quota or just closing.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.RepayWithhold.presenter.RepayWithholdPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 本类：处理续期
 */
public class RenewalPayActivity extends BaseHuifuActivity implements RepayView {
	private boolean isFinish;
	private RepayWithholdPresenter presenter;
	private TextView wait_des_1;
	private TextView wait_des_2;
	private TextView wait_statue;
	private Button btn_next;
	/**
	 * 0 before any result, 1 success, 2 failure, 3 processing, 4 failure with one of the codes
	 * listed in showPayResult; finish() branches on this value.
	 */
	private int state;
	private ImageView iv;
	private String day;
	private String nextRepayTime;

	@Override
	protected void onPaySuccess() {
		initProgressBar();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		presenter = new RepayWithholdPresenter(context, this);
		String url = getIntent().getStringExtra("url");

		// pay_content is the empty view, so every result screen here is shown with showEmpty().
		result_msv.setEmptyResId(R.layout.pay_content);
		result_msv.showLoading();

		iv = (ImageView) this.findViewById(R.id.pay_icon);
		wait_des_1 = (TextView) this.findViewById(R.id.pay_tv_1);
		wait_des_2 = (TextView) this.findViewById(R.id.pay_tv_2);
		wait_statue = (TextView) this.findViewById(R.id.pay_statue);

		btn_next = (Button) this.findViewById(R.id.renewalfragment_btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {//监听单击事件

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
		if (FashionStatue.Builder().isPayWeb) {
			if (!TextUtil.isEmpty(url)) {
				webView.loadUrl(url);
				result_msv.showContent();
			} else {
				isFinish = true;
				result_msv.showError();

			}

			result_msv.setOnRetryClickListener(new View.OnClickListener() {//监听单击事件
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					// 3：加载出错状态
					if (result_msv.getViewStatus() == 3) {
						result_msv.showLoading();
						// Retry asks the presenter for the result again, passing false for
						// isDialog.
						presenter.queryPayResult(false);
					}

				}
			});
		} else {
			String errorMsg = getIntent().getStringExtra("ErrorMsg");
			showFailure(errorMsg);
		}
	}

	@Override
	protected void onPayError(String url) {
		// An error or waiting page does not settle the result; both ask the server through
		// getPayResult with a dialog.
		getPayResult(true);
	}

	@Override
	protected void onPayWaiting() {
		getPayResult(true);
	}

	@Override
	public void finish() {
		if (!isFinish) {
			// isFinish is set before the switch, so the finish() calls inside the cases reach
			// super.finish() on their second pass instead of looping.
			isFinish = true;
			switch (state) {
				case 1://续期成功
					BaseApp.ActivityStack.getInstance().finishAll();
					FashionStatue.Builder().goRenewal = false;
					// This case does not close the screen itself; the screen stays open until a
					// later finish(), such as the one in goSelectFragment or isOrderSuccess.
					presenter.fetchQuota();
					break;
				case 2://续期失败
				case 3://处理中
					BaseApp.ActivityStack.getInstance().finishAll();
					// Failure and processing set goRenewal to true, unlike the success case,
					// before the repayment screen is reopened.
					FashionStatue.Builder().goRenewal = true;
					startActivity(RepaymentActivity_new.class);
					finish();
					break;

				case 4://续期失败
					// State 4 and any state not listed above only close, without reopening another
					// screen.
					finish();
					break;
				default:
					finish();
					break;
			}

		} else {
			super.finish();
		}

	}

	@Override
	public void getPayResult(boolean isDialog) {
		super.getPayResult(isDialog);
		presenter.queryPayResult(isDialog);
	}

	private void initProgressBar() {
		state = 1;
		result_msv.showEmpty();
		ArrayList dialog_list = (ArrayList) BaseApp.
				getInstance().getDataTable("XuqiData", true);
		// Needs two entries; with fewer, day and nextRepayTime stay null and the texts show
		// "null". A list whose first entry is "7" produces a seven-day message.
		if (dialog_list != null && dialog_list.size() > 1)
		{
			day = (String) dialog_list.get(0);
			nextRepayTime = (String) dialog_list.get(1);
		}

		btn_next.setClickable(true);
		wait_des_1.setText("您已成功续期" + day + "天");
		wait_des_2.setVisibility(View.VISIBLE);
		wait_des_2.setText("还款时间为" + nextRepayTime);
		wait_statue.setText("续期成功");
		iv.setImageResource(R.drawable.pay_success);
	}

	private void showFailure(String info) {
		state = 2;
		result_msv.showEmpty();
		iv.setImageResource(R.drawable.pay_fail);
		wait_statue.setText("续期失败");
		wait_des_1.setVisibility(View.INVISIBLE);
		wait_des_2.setVisibility(View.VISIBLE);

		if (TextUtil.isEmpty(info)) {
			wait_des_2.setText("很遗憾，续期没有成功，您可以点击确认重新申请续期");
		} else {
			wait_des_2.setText(info);
			// The text "请求已受理" is not shown as a reason; the line is left blank instead.
			if ("请求已受理".equals(info)) {
				wait_des_2.setText("");
			}
		}
	}

	private void showProcessing() {
		state = 3;
		result_msv.showEmpty();
	}

	@Override
	public void showToast(String msg) {
		showShortToast(msg);
		// Switching to the error view lets the retry listener query the result again.
		result_msv.showError();
	}

	@Override
	public void showPayResult(String notifyType, String code, String info, boolean isWebView) {
		removeLoadDialog();
		if (!TextUtil.isEmpty(notifyType)) {
			// 02000002 means success, and 02000003 means failure, with code shown as the reason.
			// Any other non-empty type means pending: from the web view it waits again through
			// getWaitResult(false); otherwise it shows the processing state. An empty type only
			// removes the loading dialog.
			if ("02000002".equals(notifyType)) {
				initProgressBar();
			} else if ("02000003".equals(notifyType)) {
				showFailure(code);
				if (!TextUtil.isEmpty(info)) {//201210,201730,20197,201739
					// These four info codes set state 4, so finish() just closes instead of
					// reopening the repayment screen.
					if ("201210".equals(info) || "201730".equals(info) || "20197".equals(info) || "201739".equals(info)) {
						state = 4;
					}
				}
			} else {
				if (isWebView) {
					getWaitResult(false);
				} else {
					showProcessing();
				}
			}
		}
	}

	@Override
	public void isOrderSuccess(int rebackReulst) {
		OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
		// The checks run in order, so a result of 4 with pid 0 shows the contact message, not the
		// order-status one. A result of 0 selects repayment tab index 1 before reopening the
		// repayment screen.
		if (rebackReulst == 0) {
			RepaymentTwoFragment.selectRepaymentTab(1);
			startActivity(RepaymentActivity_new.class);
			finish();
		} else if (rebackReulst == -500) {
			showShortToast("网络请求失败...");
		} else if (orderNumber.pid == 0) {
			showShortToast("请联系客服...");
		} else if (rebackReulst == 4) {
			showShortToast("订单状态异常");
		}
	}

	@Override
	public void removeDialog(String errorMsg, int code) {
		removeLoadDialog();
		showShortToast(errorMsg);
		// Only -500 switches to the error view, which enables retry.
		if (code == -500) {
			result_msv.showError();
		}
	}

	@Override
	public void goSelectFragment() {
		// Opens the loan entrance screen, after which finish() runs with the current state.
		startActivity(DgdEntranceActivity.class);
		finish();
	}
}
