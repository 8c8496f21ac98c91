/*
 * Hosts the payment page in a web view and turns the payment outcome into a result screen and a
 * follow-up navigation. FashionStatue's isXq flag, read once in initViews, selects between the
 * deferred-entry layout and the agreement-cancellation layout. Pay callbacks and presenter replies
 * (showPayResult, showToast, showPayStatue) move resultState and fill the chosen layout. finish()
 * then reads resultState to choose the next step: post an event, reload the order or open the
 * check-in or repayment screen. The finishing flag routes the first finish() call through that
 * logic and any later call straight to the system finish.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.daka.CheckInActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.biz.LianLianPayBiz;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.model.PayPlaceholder;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.view.PayStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class YiBaoPayWebViewActivity extends BaseHuifuActivity implements
		View.OnClickListener,PayStatusView {
	private LianLianPayBiz payPresenter;
	private ImageView waitIcon;
	private TextView waitStatus, waitDesc;

	/**
	 * 0.未返回结果;1.返回成功;2.返回失败;3.处理中
	 */
	private int resultState;
	private int from = 0;
	/**
	 * Only the views of the chosen layout are looked up; the other layout's fields stay null, so
	 * every use must sit behind the same flag.
	 */
	private boolean isXuqi;

	// 延期入职
	private Button renewalButton;
	private String xuqiDeadline, xuqiDays;
	private ImageView payIcon;
	private TextView payTextTop, payTextBottom;
	private TextView payStatus;

	private int payType;
	/**
	 * Set by the first finish() call; any later call goes straight to super.finish().
	 */
	private boolean finishing;
	private Runnable timeoutRunnable;
	private Handler handler = new Handler();
	private RelativeLayout messageLayout;

	@Override
	protected void initViews() {
		super.initViews();
		isXuqi = FashionStatue.Builder().isXq;
		messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
		if (isXuqi) {
			result_msv.setEmptyResId(R.layout.pay_content);
			payIcon = (ImageView) findViewById(R.id.pay_icon);
			payTextTop = (TextView) findViewById(R.id.pay_tv_1);
			payTextBottom = (TextView) findViewById(R.id.pay_tv_2);
			payStatus = (TextView) findViewById(R.id.pay_statue);
			renewalButton = (Button) findViewById(R.id.renewalfragment_btn_next);

			renewalButton.setOnClickListener(this);

		} else {
			result_msv.setEmptyResId(R.layout.activity_wait_result);
			waitIcon = (ImageView) findViewById(R.id.wait_icon);
			waitStatus = (TextView) findViewById(R.id.wait_statue);
			waitDesc = (TextView) findViewById(R.id.wait_des);
		}

		// The base class may already have bound the back button; it is looked up only when it has
		// not.
		if (btn_back == null)
			btn_back = (ImageView) getViewByID(R.id.btn_back);
		btn_back.setBackgroundResource(R.drawable.back_act);
		btn_back.setOnClickListener(this);
		setActTitle("安心找工作");
	}

	@Override
	protected void onPaySuccess() {
		// Overwritten with 1 by showSuccessResult right away.
		resultState = 5;
		showSuccessResult();
		if (null != timeoutRunnable) {
			cancelTimeout();
		}
	}

	@Override
	protected void onPayFailure(String code) {
		// Overwritten with 2 by showFailureResult.
		resultState = 5;
		showFailureResult("");
		if (null != timeoutRunnable) {
			cancelTimeout();
		}
	}

	@Override
	protected void onPayWaiting() {
		// This value stays, so closing from the waiting screen falls into finish()'s default
		// branch.
		resultState = 5;
		result_msv.showEmpty();
		if (isXuqi) {
			payIcon.setImageResource(R.drawable.pay_wait);
			payTextTop.setText("支付处理中，支付结果稍后会短信通知");
		} else {
			waitIcon.setImageResource(R.drawable.pay_wait);
			waitDesc.setText("支付处理中，支付结果稍后会短信通知");
		}
		showLoadingDialog("加载中..", false);
		// After 4 seconds the loading dialog is removed and the presenter is asked for the payment
		// status again.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				removeLoadDialog();
				payPresenter.queryLianLianStatus();
			}
		}, 4000);
		if (null != timeoutRunnable) {
			cancelTimeout();
		}
	}

	private void showSuccessResult() {
		resultState = 1;
		result_msv.showEmpty();
		if (isXuqi) {
			ArrayList<String> objList = (ArrayList<String>) BaseApp
					.getInstance().getDataTable("XuqiData", true);
			// When the list has fewer than two entries, the days and deadline keep any earlier
			// values.
			if (objList != null && objList.size() > 1) {
				xuqiDays = objList.get(0);
				xuqiDeadline = objList.get(1);
			}
			renewalButton.setClickable(true);
			payTextTop.setText("您已成功延期入职" + xuqiDays + "天");
			payTextBottom.setVisibility(View.VISIBLE);
			payTextBottom.setText("最迟入职时间为" + xuqiDeadline);
			payStatus.setText("延期入职成功");
			payIcon.setImageResource(R.drawable.pay_success);
		} else {
			waitIcon.setImageResource(R.drawable.repayicon);
			waitStatus.setText("解除协议成功");
			waitDesc.setText("您已解除协议成功，若有找工作需求，仍可通过安心找工作网申请入职奖励定金");
		}
	}

	private void showFailureResult(String code) {
		messageLayout.setVisibility(View.VISIBLE);
		resultState = 2;
		result_msv.showEmpty();
		if (isXuqi) {
			payIcon.setImageResource(R.drawable.pay_fail);
			payStatus.setText("延期入职失败");
			payTextTop.setVisibility(View.INVISIBLE);
			payTextBottom.setVisibility(View.VISIBLE);
			if (TextUtil.isEmpty(code)) {
				payTextBottom.setText("很遗憾，延期入职没有成功，您可以点击确认重新申请延期入职");
			} else {
				payTextBottom.setText(code);
				// This particular message blanks the text after it was set.
				if ("请求已受理".equals(code)) {
					payTextBottom.setText("");
				}
			}
		} else {
			result_msv.showEmpty();
			waitIcon.setImageResource(R.drawable.pay_fail);
			waitStatus.setText("解除协议失败");
			if (!TextUtil.isEmpty(code)) {
				waitDesc.setText(code);
			} else {
				waitDesc.setText("");
			}
		}
	}

	private void showProcessingResult() {
		messageLayout.setVisibility(View.VISIBLE);
		resultState = 3;
		result_msv.showEmpty();
		if (isXuqi) {
			payIcon.setImageResource(R.drawable.pay_wait);
			payStatus.setText("");
			payTextTop.setVisibility(View.INVISIBLE);
			payTextBottom.setVisibility(View.VISIBLE);
			payTextBottom.setText("支付处理中，支付结果稍后会短信通知");
		} else {
			waitIcon.setImageResource(R.drawable.pay_wait);
			waitStatus.setText("");
			waitDesc.setText("支付处理中，支付结果稍后会短信通知");
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// The content is shown first; loadPayUrl then switches to loading, or to error when there
		// is no URL.
		result_msv.showContent();
		payPresenter = new LianLianPayBiz(context, this);
		from = getIntent().getIntExtra("from", 0);
		// A type of 1 sends later navigation to CheckInActivity; any other value sends it to
		// RepaymentActivity_new.
		payType = getIntent().getIntExtra("type", 0);
		loadPayUrl();
	}

	/**
	 * 加载支付连接
	 */
	private void loadPayUrl() {
		String payUrl = getIntent().getStringExtra("pay_url");
		webLoadUrl(payUrl);
	}



	private void cancelTimeout() {
		handler.removeCallbacks(timeoutRunnable);
	}

	public void webLoadUrl(String pay_url) {
		// An empty URL shows the error state and nothing is loaded.
		if (!TextUtil.isEmpty(pay_url)) {
			// 显示加载loading
			result_msv.showLoading();
			if (null != webView) {
				webView.loadUrl(pay_url);
			}
		} else {
			result_msv.showError();
		}
	}

	@Override
	public void finish() {
		if (!finishing) {
			finishing = true;
			switch (resultState) {
			// State 0 (no result) posts a PayPlaceholder event, and the nested finish() call
			// reaches super.finish() because the flag is already set.
			case 0:
				EventBus.getDefault().post(new PayPlaceholder());
				finish();
				break;
			// On success the activity stays open: 2.5 seconds later, on the UI thread, every
			// stacked activity is finished, goRenewal is cleared and the order is fetched again.
			// isOrderSuccess then handles the reply.
			case 1:
				showLoadingDialog("加载中", false);
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								BaseApp.ActivityStack.getInstance().finishAll();
								FashionStatue.Builder().goRenewal = false;
								payPresenter.fetchOrder();

							}
						});
					}
				};
				timer.schedule(task, 2500);
				break;
			// After a failure, isDetails and goRenewal are set from the flow type before the
			// check-in or repayment screen is opened.
			case 2:
				BaseApp.ActivityStack.getInstance().finishAll();
				if (!isXuqi) {
					FashionStatue.Builder().isDetails = true;
					FashionStatue.Builder().goRenewal = false;
				} else {
					BaseApp.ActivityStack.getInstance().finishAll();
					FashionStatue.Builder().goRenewal = true;
				}
				if (payType == 1) {
					startActivity(CheckInActivity.class);
				} else {
					startActivity(RepaymentActivity_new.class);
				}
				finish();
				break;
			// Processing follows the failure path but leaves isDetails unchanged.
			case 3:
				BaseApp.ActivityStack.getInstance().finishAll();
				if (!isXuqi) {
					FashionStatue.Builder().goRenewal = false;
				} else {
					FashionStatue.Builder().goRenewal = true;
				}
				if (payType == 1) {
					startActivity(CheckInActivity.class);
				} else {
					startActivity(RepaymentActivity_new.class);
				}
				finish();
				break;
			case 4:
				finish();
				break;
			// Includes state 5, which is set by onPayWaiting.
			default:
				finish();
				break;
			}
		}else{
			super.finish();
		}
	}

	/**
	 * A presenter message is shown as a failure screen that carries the message text.
	 */
	@Override
	public void showToast(String info) {
		removeLoadDialog();
		result_msv.showEmpty();
		showFailureResult(info);
	}

	/**
	 * Routes through the same result-dependent finish() as the back button.
	 */
	public void Confirm(View v) {
		finish();
	}

	@Override
	public void showPayResult(String result_pay, String nofityUrl, String msg) {
		removeLoadDialog();
		if (!TextUtil.isEmpty(result_pay)) {
			if ("02000002".equals(result_pay)) {
				// 支付成功
				showSuccessResult();
			} else if ("02000003".equals(result_pay)) {
				// 支付失败
				showFailureResult(nofityUrl);
			} else {
				// 支付中
				showProcessingResult();
			}
		}

	}

	@Override
	public void isOrderSuccess(int status) {
		removeLoadDialog();
		if (isXuqi) {
			OrderNumber order = OrderNumberCache.loadOrderNumber();
			if (status == 0) {
				if (payType == 1) {
					startActivity(CheckInActivity.class);
				} else {
					RepaymentTwoFragment.selectRepayment(1);
					startActivity(RepaymentActivity_new.class);
				}
				finish();

			} else if (status == -500) {
				showShortToast("网络请求失败...");

			} else if (order.pid == 0) {
				showShortToast("请联系客服...");

			} else if (status == 4) { // status=4, 订单状态异常
				showShortToast("订单状态异常");
			}
		} else {
			OrderNumber order = OrderNumberCache.loadOrderNumber();
			if (status == 0) {
				// Status 0 and 4 both load the amount-selection data; they differ in this stored
				// flag and in requiring order.status == 0.
				sp.put("dgdGetOderTrue", true);
				if (order.status == 0) {
					// 弹选额界面
					payPresenter.loadSelectMoneyData();
				} else {
					showShortToast("你的申请有变化,请重新打开");
				}
			} else if (status == 4) {
				sp.put("dgdGetOderTrue", false);
				payPresenter.loadSelectMoneyData();
			} else if (status == -500) {
				showShortToast("网络请求失败...");

			} else if (order.pid == 0) {
				showShortToast("请联系客服...");

			}
		}
	}

	@Override
	public void goSelectFragment() {
		startActivity(LoanActivity.class);
		finish();
	}

	/**
	 * Same mapping as showPayResult, but it does not close the dialog or skip an empty code. A
	 * null or empty result_pay is shown as processing.
	 */
	public void showPayStatue(String result_pay, String msg) {
		if ("02000002".equals(result_pay)) {
			showSuccessResult();
		} else if ("02000003".equals(result_pay)) {
			showFailureResult(msg);
		} else {
			showProcessingResult();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.renewalfragment_btn_next:
			finish();
			break;
		}
	}

}
