/*
 * Second screen for phone verification by SMS code, opened by UpDatePassWordCodeActivity when a
 * submit returns status 10001 or 10002. On entry it programmatically clicks its own send button,
 * so a code is requested and a 59-second resend countdown starts at once. The finish button
 * submits the trimmed code through the CaptchaBiz from createBiz, and the result returns through
 * the SubmitCodeView callbacks. Unlike the first screen, a second 10001 or 10002 here only shows a
 * toast asking the user to contact support. Any other status leads to the examine screen and
 * closes the activity stacks.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.CaptchaBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpDatePassWordCode2Activity extends CustomBaseActivity<CaptchaBiz> implements View.OnClickListener,
		SubmitCodeView {
	private Button sendCodeButton;
	private Button finishButton;
	private EditText codeEdit;
	/**
	 * Locks the resend button for about 59 seconds, updating its label once per second; each press
	 * of the send button restarts it.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(59000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (sendCodeButton == null) {
				return;
			}
			// Whole seconds left, floored: a tick at 58999 ms gives 58, so the label reads "58秒后"
			// followed by a line break and the resend text.
			int i = (int) (millisUntilFinished / 1000);
			sendCodeButton.setEnabled(false);
			sendCodeButton
					.setBackgroundResource(R.drawable.dgd_loan_btn_next);
			sendCodeButton.setTextColor(Color.parseColor("#A7A7A7"));
			sendCodeButton.setText(i + "秒后\n重新发送");

		}

		// Re-enables the send button and restores its blue style and white text so a new code can
		// be requested.
		@Override
		public void onFinish() {
			sendCodeButton.setEnabled(true);
			sendCodeButton
					.setBackgroundResource(R.drawable.dgd_btn_blue_selector);
			sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
			sendCodeButton.setText("重新发送");
		}
	};
	
	@Override
	public CaptchaBiz createBiz() {
		return new CaptchaBiz(this, this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.update_password_code2_activity;
	}

	@Override
	protected void initViews() {
		codeEdit = (EditText) getViewByID(R.id.updatepasswordcode_et_validation);
		sendCodeButton = (Button) getViewByID(R.id.updatepasswordcode_btn_validation);
		finishButton = (Button) getViewByID(R.id.updatepasswordcode_btn_finish);
	}

	@Override
	protected void initEvents() {
		setActTitle("安心找工作");

		// Listeners must be attached before the performClick below, or that click would not
		// request the first code.
		setOnClickListener(this, new View[] { finishButton, sendCodeButton });

		// sends the first code right away
		sendCodeButton.performClick();
		
		// Only recolours the finish button red while the field has text; submitting is still
		// checked separately in onClick.
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtil.isEmpty(s)) {
					finishButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
				} else {
					finishButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.updatepasswordcode_btn_validation:
			// The countdown starts before the request, so the button is locked even if the resend
			// fails.
			countDownTimer.start();
			mvpBiz.resendCaptcha();
			break;
		case R.id.updatepasswordcode_btn_finish:
			// The code is trimmed, so input made only of spaces counts as empty and shows the
			// length toast instead of being submitted.
			String code = codeEdit.getText().toString().trim();
			if(!TextUtil.isEmpty(code)){
				mvpBiz.submitCaptcha(code);
			}else{
				showShortToast("验证码长度不正确");
			}
			
			break;
		}
	}

	@Override
	public void submitCodeSuccess(int status) {
		// On this screen these two statuses end the flow with an error toast, rather than opening
		// another code screen.
		if (status == 10002 || status == 10001) {
			showShortToast("出现异常，请联系客服");
		} else {
			UmActionClick("jxl-shoujiyanzheng");
			dgq_mgr.insertOpLog("371", OpType.onClick);
			Intent intent = new Intent();
			intent.setClass(this, ExamineActivity_new.class);
			// The status is saved under the key "dgd_examine_statue" in sp before
			// ExamineActivity_new is started.
			sp.put("dgd_examine_statue", status);
			startActivity(intent);
			// Both activity stacks are cleared and this screen finishes, so Back does not return
			// into the verification flow.
			BaseApp.ActivityStack.getInstance().finishAll();
			BaseApp.ActivityStackHolder.getStack().finishAll();
			finish();
		}
	}

	@Override
	public void setSubmitCodeMessage(String message) {
		showShortToast(message);
	}
	
}
