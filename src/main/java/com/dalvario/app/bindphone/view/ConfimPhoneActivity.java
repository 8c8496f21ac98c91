/*
 * Second step: sends an SMS code to the number passed in, locks resending for 60 seconds, and then
 * submits either a phone change or a phone bind with a new password through PhoneBindBiz. The path
 * taken, and whether the password row is shown, both depend on whether the current user already
 * has an 11-digit mobile. On success, changeSucess writes the new mobile into the stored user,
 * calls finishAll on the shared task stack and finishes itself.
 */
package com.dalvario.app.bindphone.view;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.biz.PhoneBindBiz;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.model.BindPhone;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfimPhoneActivity extends CustomBaseActivity<PhoneBindBiz> implements ConfimPhoneView {
	
	/**
	 * Intent extra key for the event code; BundPhoneActivity and VerificationPwdActivity write the
	 * same key as a literal string.
	 */
	public final static String POSTEVTENTBUS = "PostEvtentBus";

	private EditText codeEdit;
	private TextView resendText;
	private TextView phoneText;
	private String mobile;
	private Button submitButton;
	private ResendTimer resendTimer;
	private LinearLayout pwdLayout;
	private EditText pwdEdit;
	/**
	 * Event code from the intent, 0 if absent; only the value 3 makes changeSucess post a
	 * BindPhone activity result.
	 */
	private int postEvent;
	
	@Override
	public PhoneBindBiz createBiz() {
		return new PhoneBindBiz(this,this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.confim_phone_activity;
	}

	@Override
	protected void initViews() {
		
		((TextView) getViewByID(R.id.dagongloan_tv_title)).setText("请输入短信验证码");
		((RelativeLayout) getViewByID(R.id.dagongloan_rl_message)).setVisibility(View.GONE);
		
		codeEdit = (EditText)getViewByID(R.id.confim_phone_code);
		resendText = (TextView)getViewByID(R.id.tv_resend_SMS);
		phoneText = (TextView)getViewByID(R.id.tv_phone);
		pwdLayout= (LinearLayout) getViewByID(R.id.ll_set_pwd);
		submitButton = (Button)getViewByID(R.id.btn_submit);
		pwdEdit = (EditText) getViewByID(R.id.confim_phone_pwd);
		
		// An account with a bound 11-digit mobile is changing numbers and needs no password, so
		// the password row is hidden.
		if(!TextUtil.isEmpty(UserManager.getInstance().user.mobile)&&
				UserManager.getInstance().user.mobile.length()==11){//已经绑定手机号
			pwdLayout.setVisibility(View.GONE);
			
		}else {
			pwdLayout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void initEvents() {
		mobile = getIntent().getStringExtra("mobile");
		postEvent = getIntent().getIntExtra(POSTEVTENTBUS, 0);
		if(!TextUtil.isEmpty(mobile)){
			phoneText.setText(mobile);
		}else {
			phoneText.setText("");
		}
		// The first code is requested as soon as the screen opens, and the resend control is
		// locked right after each request.
		mvpBiz.sendSms(mobile);
		disResendBtn();
		resendText.setOnClickListener(new View.OnClickListener() {
			
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
		        SensorsDataAutoTrackHelper.trackViewOnClick(v);
		
				mvpBiz.sendSms(mobile);
				disResendBtn();
			}
		});
		
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			// beforeTextChanged receives the text as it was before the edit. For example, with the
			// password row visible and a 6-character password, typing the fourth code character
			// still sees length 3, which activates the button.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				if(pwdLayout.getVisibility()==View.VISIBLE){//密码输入框 是可见
					if(s.length()>2&&!TextUtil.isEmpty(pwdEdit.getText())&&pwdEdit.getText().length()>5){
						submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
					}else {
						submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				}else {//不可见
					if(s.length()>2){
						submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
					}else {
						submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				}
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// These thresholds differ from the code watcher: the password needs more than 4
				// characters and the code more than 3. With the password row hidden, any password
				// change activates the button.
				if(pwdLayout.getVisibility()==View.VISIBLE){
					if(s.length()>4&&!TextUtil.isEmpty(codeEdit.getText())&&codeEdit.getText().length()>3){
						submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
					}else {
						submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				}else {
					submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
				
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
		        SensorsDataAutoTrackHelper.trackViewOnClick(v);
		
				// The button is never disabled, so these checks decide what is sent: a non-empty
				// code is required, then the account's bound mobile selects changePhone or
				// bindPhone.
				String code = codeEdit.getText().toString().trim();
				if(!TextUtil.isEmpty(code)){
					if(!TextUtil.isEmpty(UserManager.getInstance().user.mobile)&&
							UserManager.getInstance().user.mobile.length()==11){//已经绑定手机号
						mvpBiz.changePhone(mobile, code);
					}else {
						String pwdString = pwdEdit.getText().toString().trim();
						if(!TextUtil.isEmpty(pwdString)){
							// A password of at least 6 characters is encoded with
							// CacheKeyUtil.encode, and only the encoded form is sent.
							if(pwdString.length()>=6){
								//绑定手机号
								String result = CacheKeyUtil.encode(pwdString);
								mvpBiz.bindPhone(mobile, code, result);
							}else {
								showShortToast("密码长度至少六位");;
							}
							
						}else {
							showShortToast("请设置您的登录密码");;
						}
						
						
					}
					
				}else {
					showToast("请输入验证码");
				}
			}
		});
	}
	
	/**
	 * Locks the resend control with a 60000 ms timer ticking every 1000 ms; ResendTimer.onFinish
	 * makes it clickable again.
	 */
	public void disResendBtn() {
		resendText.setClickable(false);
		resendText.setBackgroundResource(R.drawable.regiest_yzm_star);
		resendText.setTextColor(getResources().getColor(R.color.color_BBBBBB));
		resendTimer = new ResendTimer(60000, 1000);
		resendTimer.start();
	}
	
	
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 发送验证码 60s结束
			resendText.setBackgroundResource(R.drawable.color_046fdb_background);
			resendText.setTextColor(getResources().getColor(R.color.white));
			resendText.setText("重发验证码");
			resendText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 发送验证码计时中
			resendText.setClickable(false);
			// Shows whole seconds remaining; for example, 45300 ms left displays 45 followed by
			// the resend text.
			resendText.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	@Override
	public void changeSucess() {
		showToast("绑定成功");
		// Only event code 3 posts BindPhone(true, 3); the 7 passed on from VerificationPwdActivity
		// does not.
		if (postEvent==3) {
			BaseApp.setActicityResult(new BindPhone(true, postEvent));
		}
		// The stored user gets the number entered on BundPhoneActivity and is saved again, after
		// PhoneBindBiz has already written the server's user data.
		JjbUser user = UserManager.getInstance().user;
		user.mobile = mobile;
		UserManager.getInstance().saveUser(JsonUtil2.toJson(user));
		// finishAll runs on the stack that BundPhoneActivity and VerificationPwdActivity added
		// themselves to; finish then closes this screen.
		BaseApp.TaskActivityStackHolder.getStack().finishAll();
		finish();
		
	}

	@Override
	public void showToast(String msg) {
		showShortToast(msg);
	}

}
