/*
 * Second registration step: it shows the phone number passed from the previous screen, sends and
 * re-sends an SMS code with a 60-second lockout, and hands the user id, phone, encoded password
 * and typed code to RegisterPresenter. The presenter reports back through onRegisterSuccess or
 * onRegisterFailed. On success the activity clears local database and chat data, broadcasts a
 * chat-login request, closes the tracked activities and starts the login flow. It then posts an
 * enroll request whose reply may open a web page.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.AppConfig;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.easemob.hxchat.activity.ChatLoginHelper;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.util.ActivityHelper;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.api.HelpRequests;
import com.dalvario.zhaogongzuowang.base.AppInfo;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.dao.DbManager;
import com.dalvario.zhaogongzuowang.loginManage.presenter.RegisterPresenter;
import com.dalvario.zhaogongzuowang.userManage.manager.UserManager;
import com.dalvario.zhaogongzuowang.util.PasswordEncoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步：输入短信验证码并完成注册
 */

public class UserRegisterTwoActivity extends BaseActivity implements View.OnClickListener, RegisterView {
	//注册一一标题
	private TextView titleText;
	//注册一一手机号码
	private TextView mobileText;
	//验证码
	private EditText codeInput;
	//注册一一下一步
	private Button nextButton;
	//重发短信
	private TextView resendText;
	//页面传递过来的用户名
	private String userName;
	//页面传递过来的手机号
	private String phoneNum;
	//页面传递过来的密码未加密
	private String password;
	//返回
	private View backLayout;
	private ImageView backButton;
	private RegisterPresenter registerPresenter;
	/**
	 * Trimmed code read from the input only when the next button is pressed.
	 */
	private String verifyCode;
	//上下文对象
	private Context context;
	//重发时间
	private ResendCountDownTimer resendTimer;
	//网络是否顺畅
	private Boolean hasNetwork = false;
	//登录类型，为 1 时注册不传用户ID
	private int loginType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_user_register_two_activity);
		
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("请输入短信验证码");
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		backLayout = findViewById(R.id.v_back);
		backButton = (ImageView) findViewById(R.id.btn_top_back);
		codeInput = (EditText) findViewById(R.id.et_code);
		resendText = (TextView) findViewById(R.id.tv_resend_SMS);
		nextButton = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initData() {
		// context must be set before the presenter and the network check in requestSmsCode use it.
		context = this;
		registerPresenter = new RegisterPresenter(this, context);
		// Extras are read without a null check, so the starting intent must carry a bundle;
		// missing string keys give null and loginType falls back to 0.
		Bundle extras = getIntent().getExtras();
		userName = extras.getString("name");
		phoneNum = extras.getString("phone_num");
		loginType = extras.getInt("LogingTYpe", 0);
		mobileText.setText("包含验证码的短信将发送到您的手机："
				+ phoneNum);
		// Kept in plain form here and encoded only when the next button is pressed.
		password = extras.getString("pwd");
		//倒计时重新发送
		startResendCountDown();
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		resendText.setOnClickListener(this);//短信重发
		nextButton.setOnClickListener(this);
		// performClick calls the listener directly, so the first SMS request goes out on open even
		// though the countdown above has just made the view unclickable; that request starts the
		// countdown again.
		resendText.performClick();
		//监听验证码输入控件变化
		codeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					if (s.length() > 0) {
						//改变输入框字体大小
						codeInput.setTextSize(24);
					} else {
						//改变输入框字体大小
						codeInput.setTextSize(14);
					}
					//改变下一步按钮的显示
					if (s.length() > 3) {
						// Four or more characters enable the button, e.g. 123 stays disabled and
						// 1234 turns it active with the darker background.
						nextButton.setClickable(true);
						nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
					} else {
						nextButton.setClickable(false);
						nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Each edit first resets the size to 14 so onTextChanged can raise it to 24 for
				// any non-empty text.
				codeInput.setTextSize(14);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_back:
			case R.id.btn_top_back:
				trackClick("立即注册-返回按钮", backLayout, backButton);
				finish();
				break;
			case R.id.tv_resend_SMS:
				requestSmsCode();
				break;
			case R.id.btn_next:
				trackClick("立即注册-验证码确定按钮", nextButton);
				verifyCode = codeInput.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCode)) {
					showMessage("请输入验证码");
					return;
				}
				// For loginType 1 the presenter receives an empty user id instead of this one.
				String userId = UserManager.getInstance().loginbean.id;
				showLoading("正在注册", false);
				// The plain password from the first step is encoded here before it is passed on.
				String psdEncode = PasswordEncoder.encode(password);
				if (loginType == 1) {
					registerPresenter.register("", phoneNum, psdEncode, verifyCode);//第一个参数是空
				} else {
					registerPresenter.register(userId, phoneNum, psdEncode, verifyCode);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 重发短信验证码
	 */
	private void requestSmsCode() {
		try {
			hasNetwork = AppInfo.isNetworkAvailable(context);
			if (!hasNetwork) {
				showMessage("请检查您的网络连接！");
			} else {
				startResendCountDown();
				// The countdown starts before any reply, so the resend button stays locked even if
				// sending fails; the phone and the 1 are passed unchanged to HelpRequests.
				RequestSender.post(HelpRequests.buildSmsCodeParams(phoneNum, 1), new ResponseCallback() {
					@Override
					public void onSuccess(int code, String msg, Object obj) {
						showMessage("验证码发送成功");
					}
					
					@Override
					public void onFailure(int code, String msg, Object obj) {
						showMessage(msg);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//60秒倒计时
	private void startResendCountDown() {
		resendText.setClickable(false);//设置重新发送按钮不可点击
		resendText.setBackgroundResource(R.drawable.code_bg_defult);
		//设置倒计时的时候按键的背景
		resendText.setTextColor(Color.parseColor("#BBBBBB"));
		// 60000 ms with a 1000 ms tick gives about sixty onTick calls before onFinish unlocks the
		// button.
		resendTimer = new ResendCountDownTimer(60000, 1000);
		resendTimer.start();
	}
	
	/**
	 * 注册成功
	 */
	@Override
	public void onRegisterSuccess() {
		this.dismissLoading();//结束
		//清除原来的本地数据库
		DbManager.getInstance().clearDatabase();
		preferences.put("hx_pwd", "");
		//清除环信数据
		ChatLoginHelper.getInstance().clearChatData();
		final Intent intent = new Intent();
		intent.putExtra("hx_type", 0);
		intent.setAction("hxlogin");
		// Local broadcast with action hxlogin and hx_type 0, delivered only to receivers
		// registered in this app process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		//登录类型为 1 时额外清理本地数据
		if (loginType == 1) {
			CalendarDao.clearAll();
		}
		UserRegisterTwoActivity.this.dismissLoading();
		//从开屏页登录  直接进行入口跳转
		if (BaseApp.loginFrom == com.dalvario.zhaogongzuowang.base.LoginFrom.frontCoverActivity) {
			//跳转到MainFragmentActivity
			Intent intent1 = new Intent();
			// Only when login was entered from the front cover activity does the main screen start
			// here, before the other activities close.
			intent1.setClass(context, com.dalvario.dgq.main.view.MainFragmentActivity.class);
			context.startActivity(intent1);
		}
		// Closes all tracked activities; the rest of this method still runs in the same call.
		BaseApp.activityManager.get().finishAll();
		//注册成功调用完整登录流程
		new ActivityHelper(UserRegisterTwoActivity.this).runLoginFlow();
		//渠道统计---登录
		try {
			// Failures of the analytics login are printed and ignored so the enroll request still
			// goes out.
			SensorsDataAPI.sharedInstance(UserRegisterTwoActivity.this).login(UserManager.getInstance().loginbean.jjbUid);//用户登录ID
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.getApiUrl()
				+ "user_follow/enroll";
		// The enroll request uses a 30-second timeout.
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		params.put("name", userName);
		params.put("phone", phoneNum);
		params.put("entrances", 3);
		params.put("channel", AppConfig.getChannel());//获取渠道号
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				try {
					String srt2 = new String(bytes, "UTF-8");
					if (!TextUtils.isEmpty(srt2)) {
						JSONObject obj = new JSONObject(srt2);
						int errorCode = obj.optInt("errorCode");
						// optInt returns 0 when errorCode is absent, so a reply without it is
						// taken as success.
						if (errorCode == 0) {
							JSONObject obj1 = obj.optJSONObject("results");
							String openurl = obj1.optString("url");//短网址路径
							// Worked example: for channel c1 and url &id=7 the page is the web
							// base URL plus general/index.html?channel=c1&id=7.
							String loadurl = AppConfig.getWebUrl()
									+ "general/index.html?channel="
									+ AppConfig.getChannel()
									+ openurl;
							
							Intent intent2 = new Intent();
							intent2.putExtra("loadurl", loadurl);
							intent2.setClass(context, WebviewActivity.class);
							startActivity(intent2);
							finish();
						} else {
							String errorStr = obj.optString("errorStr");
							onRegisterFailed(errorStr);
						}
					} else {
						// An empty body reports the literal text srt2==null through
						// onRegisterFailed.
						onRegisterFailed("srt2==null");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// Transport failures show the throwable's message through the same failure
				// display, even though registration itself already succeeded.
				onRegisterFailed(throwable.getMessage());
			}
		});
	}
	
	/**
	 * 注册失败
	 *
	 * @param errorStr 注册失败
	 */
	@Override
	public void onRegisterFailed(String errorStr) {
		// Only hides the progress dialog and shows the text; the user stays on this screen to
		// retry.
		dismissLoading();
		showMessage(errorStr);
	}
	
	class ResendCountDownTimer extends CountDownTimer {
		
		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			//修改文字样式
			resendText.setBackgroundResource(R.drawable.color_046fdb_background);
			// Restores the highlighted look and makes the resend button clickable again.
			resendText.setTextColor(getResources().getColor(R.color.white));
			resendText.setText("重发验证码");
			resendText.setClickable(true);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			//设置点击事件不可用  防止重发短信时多次点击
			resendText.setClickable(false);
			// Integer division floors the remaining time, e.g. 59400 ms shows 59秒后重发.
			resendText.setText(millisUntilFinished / 1000
					+ "秒后重发");
		}
	}
}
