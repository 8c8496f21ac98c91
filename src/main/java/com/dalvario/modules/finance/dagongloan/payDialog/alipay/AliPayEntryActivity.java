/*
 * Shows the result of a renewal payment. The screen is chosen from the "paymentStatus" and
 * "status" extras of the launching intent. A result code of 9000 starts a server check through
 * PayResultBiz, and its answer comes back in getPayResult. A code of 6001 shows the failure screen
 * at once, and a paymentStatus of 9 skips the check and shows success. The success text uses the
 * first two entries of the app-wide "XuqiData" table, and the next button closes the activity.
 */
package com.dalvario.modules.finance.dagongloan.payDialog.alipay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.wxapi.PayResultBiz;
import com.dalvario.app.wxapi.PayResultView;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.widget.common.MultipleStatusView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AliPayEntryActivity extends CustomBaseActivity<PayResultBiz> implements View.OnClickListener, PayResultView {

	/**
	 * Read from the "status" extra only when paymentStatus is 0; only 9000 and 6001 change what is
	 * shown.
	 */
	private int resultCode;
	private int paymentStatus;
	private Button nextButton;
	private TextView payTitle, payDesc, payStatue;
	private ImageView payIcon;
	private MultipleStatusView statusView;
	/**
	 * Start empty, so the success text has blanks when "XuqiData" holds fewer than two entries.
	 */
	private String renewalDays = "", lastEntryDate = "";

	@Override
	public PayResultBiz createBiz() {
		return new PayResultBiz(this, this);
	};

	@Override
	protected int getLayoutID() {
		return R.layout.pay_result;
	}

	@Override
	protected void initViews() {
		payIcon = (ImageView) getViewByID(R.id.pay_icon);
		payTitle = (TextView) getViewByID(R.id.pay_tv_1);
		payDesc = (TextView) getViewByID(R.id.pay_tv_2);
		nextButton = (Button) getViewByID(R.id.renewalfragment_btn_next);
		if (statusView == null) {
			statusView = (MultipleStatusView) getViewByID(R.id.pay_mu);
		}
		payStatue = (TextView) getViewByID(R.id.pay_statue);
	}

	@Override
	protected void initEvents() {
		setActTitle("安心找工作");
		// Loading stays up until a branch below or a server answer replaces it; with paymentStatus
		// 0 and any other result code it is never replaced.
		statusView.showLoading();
		statusView.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 3: error state
				if (statusView.getViewStatus() == 3) {
					// A retry only acts from the error state, and it re-queries with 404 in place
					// of the original result code.
					mvpBiz.requestPayResult(false, 404);
				}
			}
		});
		Intent Intent = getIntent();
		paymentStatus = Intent.getIntExtra("paymentStatus", 0);// 0 正常支付 9 已支付
		
		if (paymentStatus == 9) {
			statusView.showContent();
			showRenewalSucc();
		} else if(paymentStatus == 0) {
			if (Intent != null) {
				resultCode = Intent.getIntExtra("status", 0);// 获取支付的结果码,9000为成功,6001失败
				if (resultCode == 9000) {
					if (DensityUtil.isNetworkConnected()) {
						mvpBiz.requestPayResult(false, resultCode);
					} else {
						// Offline, the server check is skipped, and after 3 seconds a toast shows
						// and the activity closes; runOnUiThread is needed because TimerTask runs
						// on the timer's own thread.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										showShortToast("获取数据失败,请检查您的网络连接");
										finish();
									}
								});

							}
						}, 3000);
					}
				} else if (resultCode == 6001) {
					showLoanFailed();
				}
			}
		} else {
			// Any paymentStatus other than 0 or 9 shows the layout's default content with no
			// result text.
			statusView.showContent();
		}
		nextButton.setOnClickListener(this);
	}

	private void showLoanFailed() {
		statusView.showContent();
		payIcon.setImageResource(R.drawable.pay_fail);
		payStatue.setText("延期入职失败");
		payTitle.setText("您没有完成支付哦");
		payDesc.setVisibility(View.VISIBLE);
		payDesc.setText("很遗憾，延期入职没有成功，您可以点击确认重新申请延期入职");
	}

	@Override
	public void getPayResult(int status, String msg) {
		statusView.showContent();
		// Status 1 shows success and 3 shows failure, while 2 keeps the plain content; any other
		// value shows the retryable error view with the server message.
		if (status == 1) {
			showRenewalSucc();
		} else if (status == 2) {
			statusView.showContent();
		} else if (status == 3) {
			showLoanFailed();
		} else {
			statusView.showError();
			showShortToast(msg);
		}
	}

	public void showRenewalSucc() {
		statusView.showContent();
		BaseApp app = BaseApp.getInstance();
		@SuppressWarnings("unchecked")
		ArrayList<String> data = (ArrayList<String>) app.getDataTable("XuqiData", true);
		// Both entries are needed; otherwise the fields keep their earlier values.
		if (data != null && data.size() > 1) {
			renewalDays = data.get(0);
			lastEntryDate = data.get(1);
		}
		nextButton.setClickable(true);
		payTitle.setText("您已成功延期入职" + renewalDays + "天");
		payDesc.setVisibility(View.VISIBLE);
		payDesc.setText("最迟入职时间为" + lastEntryDate);
		payStatue.setText("延期入职成功");
		RepaymentTwoFragment.selectRepayment(1);
		payIcon.setImageResource(R.drawable.pay_success);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.renewalfragment_btn_next) {
			finish();
		}
	}
}
