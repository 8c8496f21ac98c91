/*
 * Shows the result of binding a bank card through a web page, which loads in the inherited webView
 * from the "url" extra. On a successful page result it fetches the user's bank list again, stores
 * it in FashionStatue, and shows the success panel. A failure result is URL-decoded and its
 * "&desc=" text is shown in the failure panel. resultState records which panel was shown, and
 * finish() uses it once to choose where to go next; the finished flag then lets the next call
 * really close the screen.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.finance.dagongloan.daka.CheckInActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class BankInfoForHuifuActivity extends BaseHuifuActivity {

	private ImageView statusIcon;
	private TextView statusText, descText;
	/**
	 * 0 means no result yet, 1 means the card was bound, 2 means binding failed; only finish()
	 * reads it.
	 */
	private int resultState;
	/**
	 * True once finish() has routed, or at once when there is no url, so that later finish() calls
	 * fall through to super.finish().
	 */
	private boolean finished;
	/**
	 * The "type" extra; after a successful bind, 1 opens CheckInActivity and any other value opens
	 * RepaymentActivity_new.
	 */
	private int actionType;

	@Override
	protected void onPaySuccess() {
		getUserBankList();
	}

	@Override
	protected void onPayWaiting() {

	}

	@Override
	protected void onPayFailure(String data) {
		try {
			// Rewrites each '%' not followed by two hex digits as "%25", so URLDecoder does not
			// reject it; "rate 5%&desc=x" decodes to "rate 5%&desc=x".
			data = data.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
			data = URLDecoder.decode(data, "UTF-8");
			// Takes everything after the first "&desc=" as the failure text. If "&desc=" is
			// absent, the failure is shown with no message.
			int index = data.indexOf("&desc=");
			showBindFailure(index < 0 ? "null" : data.substring(index, data.length())
					.replace("&desc=", ""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		String url = getIntent().getStringExtra("url");
		actionType =getIntent().getIntExtra("type",0);
		// With no url, nothing can load, so the screen shows the error view and is marked
		// finished, letting back or confirm close it directly.
		if (TextUtil.isEmpty(url)) {
			finished = true;
			result_msv.showError();
		} else {
			webView.loadUrl(url);
			result_msv.setEmptyResId(R.layout.activity_wait_result);
			result_msv.showLoading();
			// The status views are looked up only in this branch, so initProgressBar and
			// showBindFailure rely on a url having been given.
			statusIcon = (ImageView) findViewById(R.id.wait_icon);
			statusText = (TextView) findViewById(R.id.wait_statue);
			descText = (TextView) findViewById(R.id.wait_des);
			result_msv.showContent();
		}
		result_msv.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// A retry runs only while the screen is unfinished and in the error state; it
				// fetches the bank list again rather than reloading the page.
				if (!finished) {
					// 3: error state
					if (result_msv.getViewStatus() == 3) {
						result_msv.showLoading();
						getUserBankList();
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		if (!finished) {
			finished = true;
			// Each case calls finish() again; that second call sees finished == true and reaches
			// super.finish(). For example, state 2 goes to finish() and then to super.finish().
			switch (resultState) {
				case 1: {
					// Clears the registered activities and sets the FashionStatue flags before the
					// next screen starts, so that screen opens in detail mode.
					BaseApp.ActivityStack.getInstance().finishAll();
					FashionStatue.Builder().isDetails = true;
					FashionStatue.Builder().goRenewal = false;// 是否跳到续期主页面
					if(actionType == 1){
						startActivity(CheckInActivity.class);
					}else{
						startActivity(RepaymentActivity_new.class);
					}

					finish();
				}
				break;
				case 2:
				case 0: {
					finish();
				}
				break;
			}
		} else {
			super.finish();
		}
	}

	public void Confirm(View v) {
		// Confirming goes through the same result-based routing as leaving the screen.
		finish();
	}

	public void getUserBankList() {
		HttpRequest.request(LoanApi.getUserBankList(), new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, String message, Object object) {
				// Only a non-empty list replaces the cached bank list and shows success; a null or
				// empty list changes nothing, so resultState stays as it was.
				List<RepayModel> userBank = JsonUtil2.parseList(object, RepayModel.class, new ArrayList<RepayModel>());
				if (null != userBank && userBank.size() > 0) {
					FashionStatue.Builder().bankinfoList = userBank;
					initProgressBar();
				}
			}

			@Override
			public void onFailure(int statusCode, String message, Object object) {
				showShortToast(message);
				// The error view is the state the retry listener accepts, so the user can fetch
				// the list again.
				result_msv.showError();
			}
		});
	}

	private void initProgressBar() {
		result_msv.showEmpty();
		// State 1 makes finish() clear the stack and open the next screen.
		resultState = 1;
		statusIcon.setImageResource(R.drawable.repayicon);
		statusText.setText("绑定成功");
	}

	private void showBindFailure(String desc) {
		result_msv.showEmpty();
		resultState = 2;
		statusIcon.setImageResource(R.drawable.pay_fail);
		statusText.setText("绑定失败");
		// onPayFailure passes the literal "null" when there is no "&desc="; that value clears the
		// text, so "code=9&desc=card expired" shows "card expired" but "code=9" shows nothing.
		if(!desc.equals("null")){
			descText.setText(desc);
		}else {
			descText.setText("");
		}
	}
}
