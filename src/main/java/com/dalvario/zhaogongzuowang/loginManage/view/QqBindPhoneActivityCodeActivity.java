/*
 * Second step of the QQ phone binding. It reads the QQ identity, phone and raw password passed on
 * by the first screen. It sends an SMS code at once by simulating a click on the code button,
 * which also starts a 60-second resend countdown. Submitting a non-empty code encodes the password
 * and calls CodePresenter.register. The presenter reports back through CodeView: showError
 * dismisses the progress dialog and shows a toast. finAct resets local login state, may open the
 * main screen, and closes this screen.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.easemob.hxchat.activity.ChatLoginHelper;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.base.LoginFrom;
import com.dalvario.zhaogongzuowang.codec.PasswordEncoder;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.dao.DbManager;
import com.dalvario.zhaogongzuowang.loginManage.presenter.CodePresenter;

/**
 * QQ绑定手机号第二个界面
 */
public class QqBindPhoneActivityCodeActivity extends CustomBaseActivity
		implements View.OnClickListener, CodeView {
	private Button submitButton;
	private EditText codeEdit;
	private Button codeButton;

	private CodePresenter presenter;
	private ResendCodeTimer timer;
	private TextView descText;

	private String mobile;
	private String pwd;
	private int loginType = 0;
	private String uid;
	private String qqOpenId;
	private int sex;
	

	@Override
	protected int getLayoutId() {
		return R.layout.qq_bindphone_activity_code_activity_layout;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.dagongloan_tv_title);
		title.setText("手机号验证");
		this.submitButton = (Button) findViewById(R.id.btn_submit);
		this.codeButton = (Button) findViewById(R.id.btn_code);
		descText = (TextView) findViewById(R.id.tv_desc);
		codeEdit = (EditText) findViewById(R.id.confim_phone_code);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		loginType = intent.getIntExtra("LogingTYpe", 0);
		uid = intent.getStringExtra("uid");
		qqOpenId = intent.getStringExtra("qq_openid");
		sex = intent.getIntExtra("sex", 3);
		mobile = intent.getStringExtra("mobile");
		pwd = intent.getStringExtra("pwd");
		descText.setText("包含验证码的短信将发送到你的手机:" + mobile);
		// The presenter and both click listeners must be in place before performClick below. The
		// simulated click goes straight to onClick, which calls presenter.sendCode.
		presenter = new CodePresenter(this, this);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Fires the btn_code branch of onClick, so entering this screen sends a code and starts
		// the countdown.
		codeButton.performClick();
		codeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String code = codeEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(code)) {
					submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
				} else {
					submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String code = this.codeEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				// Only the encoded form of pwd goes to register; the field keeps the raw value
				// taken from the Intent.
				String s = PasswordEncoder.encode(pwd);
				// The dialog opened here is dismissed by showError or finAct, whichever the
				// presenter calls.
				showProgressDialog("正在注册", true);
				presenter.register(uid, qqOpenId, sex, mobile,
						code, s);
			} else {
				showToast("请输入验证码");
			}
			break;
		case R.id.btn_code:
			// 调用验证码发送接口
			this.presenter.sendCode(mobile);
			// 更改button状态，开启计时
			startCountdown();
			break;
		}
	}

	/**
	 * 开始重发验证码倒计时
	 */
	public void startCountdown() {
		// The button is disabled here and only re-enabled in onFinish, so the code cannot be
		// resent during the countdown.
		codeButton.setClickable(false);
		codeButton.setBackgroundResource(R.drawable.code_bg_defult);
		codeButton.setTextColor(Color.parseColor("#BBBBBB"));
		// 60000 ms in total, with a tick every 1000 ms. The label uses integer division: for
		// example, 59980 ms remaining shows "59秒后重发".
		timer = new ResendCodeTimer(60000L, 1000L);
		timer.start();
	}

	/**
	 * 重发验证码倒计时
	 */
	class ResendCodeTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            从开始调用start()到倒计时结束的时间长度
		 * @param countDownInterval
		 *            间隔毫秒数
		 */
		public ResendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 倒计时结束后显示的文字
			codeButton.setBackgroundResource(R.drawable.color_046fdb_background);
			codeButton.setText("重发验证码");
			codeButton.setTextColor(Color.parseColor("#FFFFFF"));
			codeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is reasserted on every tick, keeping the button disabled until
			// onFinish.
			codeButton.setClickable(false);
			codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	@Override
	public void showError(String errorMsg) {
		dismissProgressDialog();
		showToast(errorMsg);
	}

	@Override
	public void finAct() {
		// finAct closes the database, clears the stored "hx_pwd" preference and logs out of the
		// chat helper. It then broadcasts "hxlogin" with hx_type 0 through LocalBroadcastManager,
		// which reaches only receivers in this process.
		DbManager.getInstance().close();// 关闭数据库
		PrefsUtil.putString("hx_pwd", "");
		//清空环信
		ChatLoginHelper.getInstance().logout();
		Intent intent = new Intent();
		intent.putExtra("hx_type", 0);
		intent.setAction("hxlogin");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		// The local calendar is cleared only when the launching login type was 1.
		if (loginType == 1) {
			// 清空本地日历
			CalendarDao.clear();
		}
		dismissProgressDialog();// 关闭进度条
		// 判断是从哪个界面来的登录
		if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
			// MainFragmentActivity is opened only when the login began from frontCoverActivity.
			// Otherwise this screen just closes.
			Intent intent2 = new Intent();
			intent2.setClass(mContext, MainFragmentActivity.class);
			mContext.startActivity(intent2);
		}
		// Pairs with the add() made by QqBindPhoneActivity before it started this screen.
		BaseApp.activityManager.getInstance().remove();
		finish();// 关闭本页面
	}
}
