/*
 * Runs the phone-verification code step for the mobile number and operator passed in the "mobile"
 * and "operator" intent extras. The resend countdown starts on entry without a send request, so
 * the first resend is possible only after 59 seconds. Each edit of the code field is logged,
 * resizes the text and updates the finish button through updateButtonState, which also holds the
 * code and its validity. Submission goes through CaptchaBiz: 10001 or 10002 opens
 * UpDatePassWordCode2Activity, and any other result is stored in sp before the examine screen
 * opens. Both back paths clear the activity stack.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.OP_type;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SubmitCodeView;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.CaptchaBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpDatePassWordCodeActivity extends CustomBaseActivity implements View.OnClickListener, SubmitCodeView {
	private TextView mobileText, operatorText, codeText, messageText, titleText;
	private Button sendCodeButton, finishButton;
	private ImageView loanImage;
	private RelativeLayout messageLayout;
	private String code;
	private CaptchaBiz presenter;
	/**
	 * Same 59-second, one-second-tick lock as the resend button on the follow-up screen. onTick
	 * skips work while the button is unbound, and onFinish restores the enabled blue "重新发送"
	 * button.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(59000, 1000) {
		@Override
		public void onTick(long l) {
			if(sendCodeButton == null) {
				return;
			} 
			int seconds = (int) (l / 1000);
			sendCodeButton.setEnabled(false);
			sendCodeButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
			sendCodeButton.setTextColor(Color.parseColor("#A7A7A7"));
			sendCodeButton.setText(seconds + "秒后\n" + "重新发送");
		}
		@Override
		public void onFinish() {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setBackgroundResource(R.drawable.dgd_btn_blue_selector);
			sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
			sendCodeButton.setText("重新发送");
		}
	};

	@Override
	protected void initViews() {
		titleText 			= (TextView) getViewByID(R.id.dagongloan_tv_title);
		messageLayout 		= (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
		loanImage 			= (ImageView) getViewByID(R.id.dagongloan_iv_my_loan);
		mobileText 			= (TextView) getViewByID(R.id.updatepasswordcode_tv_mobile);
		operatorText 		= (TextView) getViewByID(R.id.updatepasswordcode_tv_operator);
		codeText 			= (TextView) getViewByID(R.id.updatepasswordcode_et_validation);
		messageText 		= (TextView) getViewByID(R.id.updatepasswordcode_tv_mag);
		sendCodeButton 		= (Button) getViewByID(R.id.updatepasswordcode_btn_validation);
		finishButton 		= (Button) getViewByID(R.id.updatepasswordcode_btn_finish);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_updatepasswordcode;
	}
	
	private String mobile = "";
	private String operator = "";
	private boolean codeValid = false;
	@Override
	protected void initEvents() {
		context = UpDatePassWordCodeActivity.this;
		Intent intent = getIntent();
		titleText.setText("手机认证");
		loanImage.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		messageText.setText(Html.fromHtml("手机认证认证时，"
				+ "<font color='#F85F1B'>"
				+ "您将收到运营商发送的查询详单短信提示，我们承诺仅针对您的运营商详单做信用评估"
				+ "</font>，"
				+ "绝不会泄露给他人或第三方机构（发生借贷逾期情况除外）。"
				));
		// Only the countdown starts here; resendCaptcha is called only when the button is clicked
		// later.
		countDownTimer.start();
		mobile = intent.getStringExtra("mobile");
		operator = intent.getStringExtra("operator");
		// The context field is assigned just above so the presenter receives this activity as its
		// context.
		presenter = new CaptchaBiz(this, context);
		mobileText.setText(mobile);
		operatorText.setText(operator);
		codeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Logs the full current text as event "036" on every change, not just the changed
				// characters.
				dgd.saveLog("036", codeText.getText().toString(), "", OP_type.onEdit);
				// Text size is 16 when the field has content and 14 when empty.
				if (!codeText.getText().toString().equals("")) {
					codeText.setTextSize(16);
				} else {
					codeText.setTextSize(14);
				}
				updateButtonState();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		setOnClickListener(this, sendCodeButton, finishButton);
	}


	/**
	 * Reads the field into code and sets codeValid. Any non-empty text, including spaces, counts
	 * as valid and turns the finish button red.
	 */
	private void updateButtonState() {
		code = codeText.getText().toString();
		if (!code.equals("")) {
			codeValid = true;
			finishButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
		} else {
			codeValid = false;
			finishButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
		}
	}
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		switch (view.getId()) {
			case R.id.updatepasswordcode_btn_finish:
				// Refreshed on click, so code and codeValid match the field even if no edit event
				// has fired yet.
				updateButtonState();
				if (codeValid) {
					presenter.submitCaptcha(code);
				} else {
					showShortToast("请填写验证码...");
				}
				break;
			case R.id.updatepasswordcode_btn_validation:
				countDownTimer.start();
				presenter.resendCaptcha();
				break;
		}
	}

	@Override
	public void back(View view) {
		BaseApp.ActivityStack.getInstance().finishAll();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key clears the stack first, then super handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApp.ActivityStack.getInstance().finishAll();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void submitCodeSuccess(int changeTo) {
		// 10001 and 10002 send the user to UpDatePassWordCode2Activity for another code, and this
		// screen closes.
		switch (changeTo) {
		case 10001:
		case 10002:
			startActivity(UpDatePassWordCode2Activity.class);
			finish();
			break;
		default:
			UmActionClick("jxl-shoujiyanzheng");
			dgq_mgr.insertOpLog("371", OpType.onClick);
			Intent intent = new Intent();
			intent.setClass(UpDatePassWordCodeActivity.this, ExamineActivity_new.class);
			// Stores the result code for ExamineActivity_new, which is started with no extras.
			sp.put("dgd_examine_statue", changeTo);
			startActivity(intent);
			BaseApp.ActivityStack.getInstance().finishAll();
			BaseApp.ActivityStack.getInstance().finishAll();
			finish();
			break;
		}
	}
	@Override
	public void setSubmitCodeMessage(String arg) {
		// Records the failure event before showing the presenter's message.
		UmActionClick("jxl-shoujiyanzhengshibai");
		showShortToast(arg);
	}
	
}
