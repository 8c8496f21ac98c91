/*
 * First step of binding a QQ login to a phone number. Two text watchers keep a phone flag and a
 * password flag up to date, and recolour the next button whenever either flag changes. On click,
 * when both flags hold, the QQ identity extras from the launching Intent are forwarded with the
 * trimmed phone and password to QqBindPhoneActivityCodeActivity. initData uses the views looked up
 * in initViews, so initViews has to run first.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.loginManage.presenter.QqBindPresenter;

/**
 * QQ绑定手机号界面
 */
public class QqBindPhoneActivity extends CustomBaseActivity implements
		View.OnClickListener, QqBindView {
	private Button nextButton;
	private EditText phoneEdit;
	/**
	 * True only while the trimmed phone text is exactly 11 characters long.
	 */
	private boolean phoneValid = false;
	private EditText pwdEdit;
	/**
	 * True only while the trimmed password is longer than 5 characters, i.e. at least 6.
	 */
	private boolean pwdValid = false;// 密码是否合法的状态标识
	private ImageView clearButton;
	private int loginType = 0;
	private String uid;
	private String qqOpenId;
	private int sex;

	private QqBindPresenter presenter;

	@Override
	protected int getLayoutId() {
		return R.layout.qq_bind_phone_activity_layout;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.dagongloan_tv_title);
		title.setText("绑定手机号");
		this.nextButton = (Button) findViewById(R.id.btn_next);
		phoneEdit = (EditText) findViewById(R.id.et_login_account);
		pwdEdit = (EditText) findViewById(R.id.et_login_password);
		clearButton = (ImageView) findViewById(R.id.delete_all);
	}

	@Override
	protected void initData() {
		presenter = new QqBindPresenter(this, this);
		Intent intent = getIntent();
		// The key spelling "LogingTYpe" is read here and written again unchanged for the next
		// screen, so the sender and both screens must use exactly this string.
		loginType = intent.getIntExtra("LogingTYpe", 0);
		uid = intent.getStringExtra("uid");
		qqOpenId = intent.getStringExtra("qq_openid");
		// Falls back to 3 when the launching Intent carries no "sex" extra.
		sex = intent.getIntExtra("sex", 3);
		this.phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimming only drops leading and trailing blanks. For example, " 13800000000 "
				// becomes 11 characters and counts as valid.
				String a = phoneEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(a) && a.length() == 11) {
					phoneValid = true;
				} else {
					phoneValid = false;
				}
				// Both watchers recompute the colour from both flags. An edit to either field
				// therefore updates the button for the pair.
				if (phoneValid && pwdValid) {
					nextButton
							.setBackgroundResource(R.drawable.color_046fdb_background);
				} else {
					nextButton
							.setBackgroundResource(R.drawable.dgq_bg_login_blue);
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
		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String a = pwdEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(a) && a.length() > 5) {
					pwdValid = true;
				} else {
					pwdValid = false;
				}
				if (phoneValid && pwdValid) {
					nextButton
							.setBackgroundResource(R.drawable.color_046fdb_background);
				} else {
					nextButton
							.setBackgroundResource(R.drawable.dgq_bg_login_blue);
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

		nextButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// The button stays clickable at all times; only the two flags decide whether
			// navigation happens.
			if (phoneValid && pwdValid) {
				Intent intent = new Intent(this,
						QqBindPhoneActivityCodeActivity.class);
				intent.putExtra("LogingTYpe", loginType);
				intent.putExtra("uid", uid);
				intent.putExtra("qq_openid", qqOpenId);
				intent.putExtra("sex", sex);
				intent.putExtra("mobile", phoneEdit.getText().toString()
						.trim());
				intent.putExtra("pwd", pwdEdit.getText().toString().trim());
				// This screen is registered with BaseApp.activityManager before the code screen
				// starts. That screen's finAct calls remove() on the same manager.
				BaseApp.activityManager.getInstance().add(this);
				startActivity(intent);
			} else {
				showToast("资料不完整！");
			}
			break;
		case R.id.delete_all:
			// Clearing the text fires the phone watcher, which sets phoneValid to false and resets
			// the button colour.
			phoneEdit.setText("");
			break;
		}

	}

}
