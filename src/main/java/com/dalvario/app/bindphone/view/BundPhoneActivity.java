/*
 * First step of binding or changing a phone number. The user types an 11-digit number, which
 * MobileCheckBiz checks with the server; a status of 0 opens ConfimPhoneActivity with that number
 * and the PostEvtentBus value this screen received. The header text depends on whether the current
 * user already has an 11-digit mobile. Before opening the next screen, this activity adds itself
 * to the shared task stack, on which ConfimPhoneActivity later calls finishAll.
 */
package com.dalvario.app.bindphone.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.biz.MobileCheckBiz;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BundPhoneActivity extends CustomBaseActivity<MobileCheckBiz> implements 
		View.OnClickListener,BindPhoneView {

	private EditText phoneEdit;
	private Button nextButton;
	/**
	 * Set to the trimmed input on each valid Next tap. The initial "0" is never forwarded, because
	 * setSatus only runs after a check started from such a tap.
	 */
	String mobile = "0";
	private ImageView backButton;
	private TextView topTip;
	private LinearLayout topTipLayout;
	private TextView backText;
	/**
	 * Read from the PostEvtentBus extra, defaulting to 0, and forwarded unchanged to
	 * ConfimPhoneActivity.
	 */
	private int postEvent=0;

	@Override
	public MobileCheckBiz createBiz() {
		return new MobileCheckBiz(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_bund_phone;
	}

	@Override
	protected void initViews() {
		phoneEdit = (EditText)findViewById(R.id.et_bund_phone);
		nextButton = (Button)findViewById(R.id.btn_bund_next);
		backButton = (ImageView)findViewById(R.id.btn_back);
		topTip = (TextView)findViewById(R.id.tv_top_tip);
		backText = (TextView)findViewById(R.id.tv_back);
		topTipLayout = (LinearLayout)findViewById(R.id.ll_top_tip);
		
		// This local holds the account's bound number, not the typed one; only an 11-character
		// value counts as already bound.
		String mobile = UserManager.getInstance().user.mobile;
		if(!TextUtil.isEmpty(mobile)&&mobile.length()==11){//已经绑定手机号
			backText.setText("更换手机号");
			topTip.setText("更换新的手机号后可用新的手机号登录，你当前绑定的手机号为:"+mobile);
			topTipLayout.setVisibility(View.VISIBLE);
		}else{
			backText.setText("绑定手机");
			topTipLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		postEvent = getIntent().getIntExtra("PostEvtentBus", 0);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the length is checked, so exactly 11 characters of any kind switch to the
				// active background; onClick repeats the length check before sending.
				if (s.length()==11) {
					nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
				}else {
					nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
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

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_bund_next:
			mobile = phoneEdit.getText().toString().trim();
			if(TextUtil.isEmpty(mobile)||mobile.length()!=11){
				showShortToast("请输入正确的手机号");;
				return;
			}else {
				// Without a connection no loading dialog is opened, so showToast and setSatus have
				// nothing to remove.
				if(DensityUtil.isNetworkConnected()){
					showLoadingDialog("正在验证手机号", true);
					mvpBiz.checkMobileExists(mobile);//判断手机号是否存在
				}else {
					showToast("请联网重试");
				}
			}
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void showToast(String msg) {
		removeLoadDialog();
		showShortToast(msg);
	}
	
	@Override
	public void setSatus(int status) {
		// Any non-zero status is treated as an existing account.
		removeLoadDialog();
		if(status==0){//账号不存在
			Intent intent =new Intent(BundPhoneActivity.this, ConfimPhoneActivity.class);
			intent.putExtra("mobile", mobile);
			intent.putExtra("PostEvtentBus", postEvent);
			BaseApp.TaskActivityStackHolder.getStack().addActivity(BundPhoneActivity.this);
			startActivity(intent);
			
		}else {
			showShortToast("账号已存在");;
		}
		
	}
}
