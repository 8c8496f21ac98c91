/*
 * Second step of a password reset: it shows the phone number passed in the "phone_num" extra and
 * requests a verification code as soon as it opens. It then collects the code and the new password
 * twice. The activity is handed to ForgetPwdPresenter as the ForgetPwdView, and that presenter
 * does the code sending and the password reset. Tapping resend sends a new code and starts a
 * 60-second ResendTimer that keeps the resend label disabled. Submit checks the fields locally
 * before passing the phone, the code and the encoded password to the presenter. onResetSuccess
 * then closes the screen and stores the phone number.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.loginManage.presenter.ForgetPwdPresenter;
import com.dalvario.zhaogongzuowang.util.PasswordEncoder;

public class UserForgetPwdTwoActivity extends BaseActivity implements View.OnClickListener,ForgetPwdView {

	private View v_back;
	private ImageView iv_back;
	private TextView tv_top_title;//Title
	private ForgetPwdPresenter presenter;
	private ResendTimer timerResend;
	private String phone;
	private TextView tv_resend;//resend
	private TextView tv_mobile;
	private EditText et_code;//Verify code
	private EditText et_reg_pwd;//Password
	private EditText et_reg_pwd2;//Confirm password
	private Button btn_submit;//The next step


	@Override
	protected void onCreate(Bundle arg0) {
		// Assigned before super.onCreate so the value is already set when the base class's
		// onCreate runs.
		fromPage = "frontCoverActivity";
		super.onCreate(arg0);
		setContentView(R.layout.jjb_user_forget_pwd_two_activity);
		initViews();
		// Must follow initViews, because initData fills tv_mobile and attaches listeners to the
		// views found there.
		initData();
	}

	@Override
	protected void initViews() {
		v_back=findViewById(R.id.v_back);
		iv_back=(ImageView) findViewById(R.id.btn_top_back);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("找回密码");
		tv_resend = (TextView) findViewById(R.id.tv_resend_SMS);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		et_reg_pwd = (EditText) findViewById(R.id.et_reg_pwd);
		et_reg_pwd2 = (EditText) findViewById(R.id.et_reg_pwd2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initData() {
		context = this;
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone_num");
		tv_mobile.setText(phone);
		// The activity serves as both arguments, so the presenter's callbacks land in showToast
		// and onResetSuccess below.
		presenter = new ForgetPwdPresenter(this, this);
		et_reg_pwd2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the confirm field is watched, so typing in the code or first password field
				// does not change the button until the confirm field changes again.
				if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_reg_pwd.getText().toString())) {
					btn_submit.setBackgroundResource(R.drawable.dgq_bg_login_blue);
				}else{
					btn_submit.setBackgroundResource(R.drawable.color_046fdb_background);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwdEdit=et_reg_pwd.getText().toString().trim();
				// The comparison runs only once both passwords have the same length. For example,
				// with "abc123" entered, typing "abc12" does nothing, and the sixth character
				// triggers the check. pwdEdit is trimmed but s is not, and case is ignored here.
				if (s.toString().length()==pwdEdit.length()) {
					if (!s.toString().equalsIgnoreCase(pwdEdit)) {
						toast("两次输入的密码不同");
						btn_submit.setBackgroundResource(R.drawable.dgq_bg_login_blue);
						// 两次输入的密码不同
					}else{
						if (!TextUtils.isEmpty(et_reg_pwd2.getText().toString())) {
							btn_submit.setBackgroundResource(R.drawable.color_046fdb_background);
							// 可以登录了 
						}
					}
				}
			}
		});

		tv_resend.setOnClickListener(this);
		v_back.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Simulates a tap so the same onClick path sends the first code and starts the countdown
		// when the screen opens.
		tv_resend.performClick();
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_back:
			case R.id.btn_top_back:
				finish();
				break;
			case R.id.tv_resend_SMS:
				// Resend the verification code
				presenter.sendVerifyCode(phone);
				// The countdown starts straight after the request, whatever the presenter's
				// result.
				startResendCountdown();
				break;
			case R.id.btn_submit:
				// The next step
				String newPwd=et_reg_pwd.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				String pwd2 = et_reg_pwd2.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast("请输入验证码");
					return;
				}

				// A password of 5 or fewer characters is rejected, so at least 6 are required.
				if (TextUtils.isEmpty(newPwd) || newPwd.length()<=5) {
					showToast("密码长度应大于6位");
					break;
				}
				// Unlike the watcher, this equality test is case-sensitive, so "Abc123" and
				// "abc123" are refused here.
				if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(pwd2)
						&& newPwd.equals(pwd2) && newPwd.length()>5) {
					// The two passwords are equal at this point, so encoding the confirm copy
					// gives the same result as encoding newPwd.
					String reg_pwd=PasswordEncoder.encode(pwd2);
					presenter.resetPassword(phone, code, reg_pwd);
				}else{
					showToast("两次密码输入不一致");
				}
				break;
			default:
				break;
		}
	}

	public void startResendCountdown() {
		tv_resend.setClickable(false);
		tv_resend.setBackgroundResource(R.drawable.regiest_yzm_star);
		tv_resend.setTextColor(getResources().getColor(R.color.color_BBBBBB));
		// 60,000 ms in total with a tick every 1,000 ms. The label stays unclickable until
		// onFinish restores it.
		timerResend = new ResendTimer(60 * 1000, 1000);
		timerResend.start();
	}

	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_resend.setBackgroundResource(R.drawable.color_046fdb_background);
			tv_resend.setTextColor(getResources()
					.getColor(R.color.white));
			tv_resend.setText("重发验证码");
			tv_resend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_resend.setClickable(false);
			// Integer division truncates, so 59,500 ms remaining shows as 59.
			tv_resend.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	@Override
	public void showToast(String msg) {
		toast(msg);
	}

	@Override
	public void onResetSuccess() {
		finish();
		// Saving the phone under "mobile" makes it available after this screen is gone.
		BaseApp.getPreferences().setValue("mobile", phone);
	}
}
