/*
 * First step of phone registration. It collects a phone number in et_name (the et_login_account
 * view), a password in et_pwd and a name in et_nick_name. Three text watchers recolour the next
 * button whenever all inputs look complete. Next validates the name and phone length and asks
 * RegisterPresenter2 to check the account. If the account is free, onAccountChecked forwards the
 * inputs to UserRegisterTwoActivity and pushes this activity onto BaseApp.ActivityStack.
 * onRegisterSuccess later closes every stacked activity at once. The overridden finish reports a
 * "registerEvent" with the entrance, outcome and failure reason, but only when an entrance extra
 * was supplied.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.util.DisplayUtils;
import com.dalvario.util.EventReporter;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.base.LoginFrom;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.loginManage.presenter.RegisterPresenter2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements
		View.OnClickListener, RegisterView2 {

	private RegisterPresenter2 presenter;
	private View v_back;
	private ImageView iv_head_back;
	private Button btn_next;//Next step
	private EditText et_nick_name;
	private TextView tv_user_agreement;//Use agreement
	private ImageView delete_all;
	private String mobile;//mobile number
	private String password;//Password
	/**
	 * Read from the "LogingTYpe" extra and passed on to the next step. A value of 1 clears
	 * calendar data on success.
	 */
	private int loginType = 0;
	/**
	 * From the "saEntrance" extra; when empty, finish reports nothing.
	 */
	private String entrance;// Registered channels.
	/**
	 * Stays false until onRegisterSuccess, so every other exit is reported as a failure.
	 */
	private boolean registerSuccess = false;// Register for success or failure
	/**
	 * Replaced by the latest message from showRegisterError; the default is reported if the user
	 * leaves without any error.
	 */
	private String failReason = "返回";// Failure reason


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.jjb_user_register_activity_new);
		initViews();
		initData();
	}

	@Override
	protected void setStatusBarColor() {
		DisplayUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"), 0x70);
	}

	@Override
	protected void initViews() {
		v_back = findViewById(R.id.v_back);
		iv_head_back = (ImageView) findViewById(R.id.btn_user_login_head_back);
		tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
		// et_name holds the phone number, while et_nick_name (bound to R.id.et_name) holds the
		// person's name.
		et_name = (EditText) findViewById(R.id.et_login_account);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_next = (Button) findViewById(R.id.btn_next);
		delete_all = (ImageView) findViewById(R.id.delete_all);
		et_nick_name = (EditText) findViewById(R.id.et_name);
		delete_all.setOnClickListener(this);
		ImageView iv_logo = (ImageView) findViewById(R.id.iv_logo);
		// The logo resource is looked up at runtime by the "APP_LOGO" key rather than referenced
		// directly.
		iv_logo.setImageResource(AppConfig.getResId(this, "APP_LOGO"));
	}

	private EditText et_name;
	private EditText et_pwd;

	@Override
	protected void initData() {
		presenter = new RegisterPresenter2(this, this);
		// The starting intent must carry an extras bundle, because data is used without a check.
		Bundle data = getIntent().getExtras();
		loginType = data.getInt("LogingTYpe", 0);
		entrance = data.getString("saEntrance");
		v_back.setOnClickListener(this);
		iv_head_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_user_agreement.setOnClickListener(this);
		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// All three watchers apply the same rule from their own field's side. The button
				// gets the active background only when the password has more than 5 characters,
				// the phone has more than 10 and the name is non-empty.
				if (s != null && s.length() > 5) {
					if (et_name.getText().toString() != null
							&& et_name.getText().toString().length() > 10) {
						if(et_nick_name.getText().toString().length() > 0) {
							btn_next.setBackgroundResource(R.drawable.color_046fdb_background);
						}else{
							btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
						}
					} else {
						btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				} else {
					// not ok
					btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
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

		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Here the phone must be exactly 11 characters. For example, 12 digits leave the
				// button inactive even if the other fields are filled.
				if (s != null && s.length() == 11) {
					if (et_pwd.getText().toString() != null
							&& et_pwd.getText().toString().length() > 5) {
						if(et_nick_name.getText().toString().length() > 0) {
							btn_next.setBackgroundResource(R.drawable.color_046fdb_background);
						}else{
							btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
						}
					} else {
						btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				} else {
					// not ok
					btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
				}
				// The clear icon shows only while the phone field has text.
				if (TextUtils.isEmpty(s.toString())) {
					delete_all.setVisibility(View.GONE);
				} else {
					delete_all.setVisibility(View.VISIBLE);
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

		et_nick_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s != null && s.length() > 0) {
					if (et_name.getText().toString() != null
							&& et_name.getText().toString().length() > 10) {
						if(et_pwd.getText().toString().length() > 5) {
							btn_next.setBackgroundResource(R.drawable.color_046fdb_background);
						}else{
							btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
						}
					} else {
						btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
					}
				} else {
					// not ok
					btn_next.setBackgroundResource(R.drawable.dgq_bg_login_blue);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only CJK characters are allowed in the name
				if(s.length()>0)
					for(int i = 0;i < s.length();i++) {
						char c  = s.charAt(i);
						// Removes any character outside U+4E00–U+9FFF, the CJK Unified Ideographs
						// block. Deleting from s inside afterTextChanged fires this watcher again
						// with the shorter text.
						if(c < 0x4e00 || c >   0x9fff) {
							s.delete(i, i+1);
						}
					}

			}

		});
	}

	@Override
	public void showRegisterError(String msg){
		// Besides showing the toast, the message becomes the failure reason that finish reports.
		registerSuccess = false;
		failReason = msg;
		toast(msg);
	}

	@Override
	public void onAccountChecked(int type) {
		// Only type 0 continues registration; any other value shows the already-registered toast.
		// The password is checked here because onClick stores it but does not validate its length.
		if (type == 0) {
			if (!TextUtils.isEmpty(password) && password.length() > 5) {
				Bundle data = new Bundle();
				data.putString("phone_num", mobile);
				data.putString("pwd", password);
				data.putInt("LogingTYpe", loginType);
				data.putString("name",et_nick_name.getText().toString());
				openActivity(UserRegisterTwoActivity.class, data);
				// Stacked so that finishAll in onRegisterSuccess can close this screen together
				// with the later registration steps.
				BaseApp.ActivityStack.getInstance().add(this);
			} else {
				// password is short
				showRegisterError("密码长度必须大于6位");
			}
		} else {
			toast("您已经注册");
		}
	}

	@Override
	public void onRegisterSuccess() {

		if (loginType == 1) {
			CalendarDao.clearData();
		}
		hideProgress();
		// The main screen opens only when login began from the front cover, and it is started
		// before the stack is cleared.
		if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
			Intent intent = new Intent();
			intent.setClass(context, MainFragmentActivity.class);
			context.startActivity(intent);
		}
		BaseApp.ActivityStack.getInstance().finishAll();
		// Set before finish is called, so the report sent from finish records success.
		registerSuccess = true;
		AppPreferences.setValue("cidbind", 0);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_back:
		case R.id.btn_user_login_head_back:
			trackViewClick("返回按钮", new View[]{v_back});
			finish();
			break;

		case R.id.delete_all:// Cleanup
			trackViewClick("立即注册-清除", new View[]{delete_all});
			et_name.setText("");
			break;
		case R.id.btn_next:// The next step
			trackViewClick("立即注册-下一步按钮", new View[]{btn_next});
			EventTracker.onEvent("608", OpType.onClick);
			mobile = et_name.getText().toString().trim();
			password = et_pwd.getText().toString().trim();
			// The name is checked first, then the phone length. The password length is deferred to
			// onAccountChecked.
			if(TextUtils.isEmpty(et_nick_name.getText().toString().trim())) {
				showRegisterError("请输入姓名");
			}else {
				if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
					// phone number is error
					showRegisterError("手机号码长度错误");
					break;
				}
				// The result arrives asynchronously through onAccountChecked or showRegisterError.
				presenter.checkAccount(mobile);
			}
			break;

		case R.id.tv_user_agreement:
			Intent intent = new Intent();
			intent.putExtra("loadurl",
					"file:///android_asset/agreement/dgq_agreement.html");
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hides any progress indicator before the base class handles the result.
		hideProgress();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish call, including back presses and the one from onRegisterSuccess, so
		// each exit produces a report. A JSON failure is only printed.
		try {
			if(!TextUtils.isEmpty(entrance)) {
				JSONObject object = new JSONObject();
				object.put("saEntrance", entrance);
				object.put("registerType", "手机");
				object.put("registerStatus", registerSuccess);
				if (!registerSuccess) {
					// On failure the last error message (or the default) is sent; on success a
					// fixed success value is sent instead.
					object.put("registerFailReason", failReason);
				} else {
					object.put("registerFailReason", "成功");
				}
				EventReporter.track("registerEvent", object);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
