/*
 * Lets the user get a fresh verification code and submit it, and is opened by
 * UpDatePassWordCodeActivity when a submitted code returns 10001 or 10002. On setup it clicks its
 * own send button, so the countdown starts and CaptchaBiz resends a code. The entered code goes to
 * CaptchaBiz, which answers through submitCodeSuccess or setSubmitCodeMessage. Any result other
 * than 10001 or 10002 is stored in sp as the examine status before the examine screen opens and
 * the activity stack is cleared. Those two codes now only show an error toast.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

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
import com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SubmitCodeView;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.CaptchaBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpDatePassWordCode2Activity extends CustomBaseActivity implements View.OnClickListener, SubmitCodeView {
	private EditText codeInput;
	private Button sendCodeButton,finishButton;
	private CaptchaBiz presenter;
	/**
	 * Locks the send button for 59 seconds after each send, ticking every second. The label shows
	 * whole seconds by integer division: the first tick near 59000 ms reads "59秒后 重新发送", and 58990
	 * ms reads 58. onFinish re-enables the button with the blue background.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(59000, 1000) {
		@Override
		public void onTick(long l) {
			// onTick returns early if the button has not been bound yet.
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
		codeInput 			= (EditText) getViewByID(R.id.updatepasswordcode_et_validation);
		sendCodeButton 		= (Button) getViewByID(R.id.updatepasswordcode_btn_validation);
		finishButton 		= (Button) getViewByID(R.id.updatepasswordcode_btn_finish);
	}
	@Override
	protected void initEvents() {
		// The presenter must exist before the click below, because onClick calls resendCaptcha on
		// it.
		presenter = new CaptchaBiz(this,this);
		setOnClickListener(this, finishButton,sendCodeButton);
		// Clicked once the listeners are attached, so onClick starts the countdown and sends the
		// first code.
		sendCodeButton.performClick(); 
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the background changes here; the button stays clickable either way.
				// Whitespace-only input turns it red, but onClick trims it and then shows the
				// length toast.
				if(!TextUtil.isEmpty(s)){
					finishButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
				}else{
					finishButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
				}
			}
		});
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		switch (view.getId()) {
			case R.id.updatepasswordcode_btn_validation:
				countDownTimer.start();
				presenter.resendCaptcha();
				break;
			case R.id.updatepasswordcode_btn_finish:
				// Trimmed, so "  1234 " is submitted as "1234" and all-space input counts as
				// empty.
				String code = codeInput.getText().toString().trim();
				if(!TextUtil.isEmpty(code)){
					presenter.submitCaptcha(code);
				}else{
					showShortToast("验证码长度不正确");
				}
				break;
		}
	}

	@Override
	public void submitCodeSuccess(int changeTo) {
		// Here 10001 and 10002 end in an error toast, whereas UpDatePassWordCodeActivity forwards
		// them to this screen.
		switch (changeTo) {
		case 10002:
		case 10001:
			showShortToast("出现异常，请联系客服");
			break;
		default:
			UmActionClick("jxl-shoujiyanzheng");
			dgq_mgr.insertOpLog("371", OpType.onClick);
			Intent intent = new Intent();
			intent.setClass(UpDatePassWordCode2Activity.this, ExamineActivity_new.class);
			// ExamineActivity_new is expected to read the result code from sp under
			// "dgd_examine_statue", since the intent carries no extras.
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
		showShortToast(arg);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.update_password_code2_activity;
	}

}
