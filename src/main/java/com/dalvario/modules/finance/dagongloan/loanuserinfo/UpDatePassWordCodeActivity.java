/*
 * First screen for phone verification by SMS code. It shows the mobile number and operator passed
 * in the Intent extras "mobile" and "operator", plus a notice about the operator's detail-record
 * SMS. On entry it starts only the 59-second resend countdown and sends no request; pressing the
 * send button restarts the countdown and asks CaptchaBiz to resend. refreshFinishButton keeps the
 * fields code and hasCode in step with the input, and onClick reads them to decide whether to
 * submit. Statuses 10001 and 10002 move on to UpDatePassWordCode2Activity; any other status opens
 * the examine screen, and leaving by Back clears the ActivityStack.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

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
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.CaptchaBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpDatePassWordCodeActivity extends CustomBaseActivity<CaptchaBiz> implements View.OnClickListener,
		SubmitCodeView {

	private TextView title, mobileText, operatorText, codeText, tipText;
	private ImageView loanImage;
	private RelativeLayout messageLayout;
	private Button sendCodeButton;
	private Button finishButton;
	/**
	 * Same countdown as the second screen: it disables the send button and shows the seconds left
	 * on each one-second tick, then restores the button when done.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(59000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (sendCodeButton == null) {
				return;
			}
			int i = (int) (millisUntilFinished / 1000);
			sendCodeButton.setEnabled(false);
			sendCodeButton
					.setBackgroundResource(R.drawable.dgd_loan_btn_next);
			sendCodeButton.setTextColor(Color.parseColor("#A7A7A7"));
			sendCodeButton.setText(i + "秒后\n重新发送");

		}

		@Override
		public void onFinish() {
			sendCodeButton.setEnabled(true);
			sendCodeButton
					.setBackgroundResource(R.drawable.dgd_btn_blue_selector);
			sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
			sendCodeButton.setText("重新发送");
		}
	};
	/**
	 * These hold the Intent extras, which replace the empty defaults in initEvents.
	 */
	private String mobile = "";
	private String operator = "";
	/**
	 * Set only by refreshFinishButton; hasCode is true exactly when code is non-empty.
	 */
	private String code;
	private boolean hasCode = false;
	
	@Override
	public CaptchaBiz createBiz() {
		return new CaptchaBiz(this, this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_updatepasswordcode;
	}

	@Override
	protected void initViews() {
		title = (TextView) getViewByID(R.id.dagongloan_tv_title);
		messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
		loanImage = (ImageView) getViewByID(R.id.dagongloan_iv_my_loan);
		mobileText = (TextView) getViewByID(R.id.updatepasswordcode_tv_mobile);
		operatorText = (TextView) getViewByID(R.id.updatepasswordcode_tv_operator);
		codeText = (TextView) getViewByID(R.id.updatepasswordcode_et_validation);
		tipText = (TextView) getViewByID(R.id.updatepasswordcode_tv_mag);
		sendCodeButton = (Button) getViewByID(R.id.updatepasswordcode_btn_validation);
		finishButton = (Button) getViewByID(R.id.updatepasswordcode_btn_finish);
	}

	@Override
	protected void initEvents() {
		context = this;
		Intent intent = this.getIntent();
		title.setText("手机认证");
		loanImage.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		tipText.setText(Html.fromHtml("手机认证认证时，<font color='#F85F1B'>您将收到运营商发送的查询详单短信提示，"
				+ "我们承诺仅针对您的运营商详单做信用评估</font>，绝不会泄露给他人或第三方机构（发生违约情况除外）。"));
		// Only the timer runs here; it assumes a code was already sent before this screen opened,
		// since no resend request is made until the user presses the button.
		countDownTimer.start();

		mobile = intent.getStringExtra("mobile");
		operator = intent.getStringExtra("operator");
		mobileText.setText(mobile);
		operatorText.setText(operator);
		codeText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit is logged under "036" with the field's full current text.
				dgd.saveLog("036", codeText.getText().toString(), "",
						OP_type.onEdit);
				// The text is larger while a code is typed and returns to the smaller size when
				// the field is empty.
				if (!codeText.getText().toString().equals("")) {
					codeText.setTextSize(16);
				} else {
					codeText.setTextSize(14);
				}
				refreshFinishButton();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		setOnClickListener(this, new View[] { sendCodeButton, finishButton });

	}
	
	/**
	 * Reads the field into code and sets hasCode, colouring the finish button red when there is
	 * input. The text is not trimmed, so spaces alone count as a code.
	 */
	private void refreshFinishButton() {
		code = codeText.getText().toString();
		if(!code.equals("")){
			hasCode = true;
			finishButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
		}else{
			hasCode = false;
			finishButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.updatepasswordcode_btn_validation:
			countDownTimer.start();
			mvpBiz.resendCaptcha();
			break;
		case R.id.updatepasswordcode_btn_finish:
			// Read the field again so the submit decision follows the current text, not the last
			// value seen by the watcher.
			refreshFinishButton();
			if(hasCode){
				mvpBiz.submitCaptcha(code);
			}else{
				showShortToast("请填写验证码...");
			}
			break;
		}
	}

	/**
	 * The title-bar back action clears the ActivityStack before closing this screen.
	 */
	@Override
	public void back(View v) {
		BaseApp.ActivityStack.getInstance().finishAll();
		finish();
	}

	/**
	 * On the hardware Back key the ActivityStack is cleared, and super still handles the key
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApp.ActivityStack.getInstance().finishAll();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void submitCodeSuccess(int status) {
		// These two statuses send the user to the second code screen, which sends a new code by
		// itself; this screen then finishes.
		if (status == 10001 || status == 10002) {
			startActivity(UpDatePassWordCode2Activity.class);
			finish();
		} else {
			UmActionClick("jxl-shoujiyanzheng");
			dgq_mgr.insertOpLog("371", OpType.onClick);
			Intent intent = new Intent();
			intent.setClass(this, ExamineActivity_new.class);
			// As on the second screen, the status is saved under "dgd_examine_statue" before the
			// examine screen opens and both stacks are cleared.
			sp.put("dgd_examine_statue", status);
			startActivity(intent);
			BaseApp.ActivityStack.getInstance().finishAll();
			BaseApp.ActivityStackHolder.getStack().finishAll();
			finish();
		}
	}

	@Override
	public void setSubmitCodeMessage(String message) {
		// Failures are tracked as a separate analytics event before the message is shown.
		UmActionClick("jxl-shoujiyanzhengshibai");
		showShortToast(message);
	}
	
}
