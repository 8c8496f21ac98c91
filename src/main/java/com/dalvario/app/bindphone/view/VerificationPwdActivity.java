/*
 * Password check that comes before a phone change. The bound mobile is shown, and the typed
 * password is encoded with CacheKeyUtil.encode and verified by VerificationPwdBiz. On success,
 * BundPhoneActivity opens with PostEvtentBus 7. Each server reply clears the loading dialog opened
 * on tap.
 */
package com.dalvario.app.bindphone.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.biz.VerificationPwdBiz;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VerificationPwdActivity extends CustomBaseActivity<VerificationPwdBiz> implements View.OnClickListener, VerificationPwdView {

	private TextView phoneText;
	private EditText pwdEdit;
	private Button nextButton; 
	private String mobile;
	
	@Override
	public VerificationPwdBiz createBiz() {
		return new VerificationPwdBiz(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.verification_pwd_activity;
	}

	@Override
	protected void initViews() {
		phoneText = (TextView)getViewByID(R.id.tv_phone);
		pwdEdit = (EditText)getViewByID(R.id.et_bund_pwd);
		nextButton = (Button)getViewByID(R.id.btn_bund_next);
		
		((TextView) getViewByID(R.id.dagongloan_tv_title)).setText("更换手机号");
		((RelativeLayout) getViewByID(R.id.dagongloan_rl_message)).setVisibility(View.GONE);
		
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Six or more characters make Next clickable and active, and fewer make it
				// unclickable; before the first edit it keeps the state the layout gives it.
				if (!TextUtil.isEmpty(s.toString())&&s.length()>5) {
					nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
					nextButton.setClickable(true);
				}else {
					nextButton.setClickable(false);
					nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initEvents() {
		mobile = UserManager.getInstance().user.mobile;
		// Only an 11-character stored mobile is displayed; anything else shows an empty label.
		if(!TextUtil.isEmpty(mobile)&&mobile.length()==11){
			phoneText.setText(mobile);
		}else {
			phoneText.setText("");
		}
		nextButton.setOnClickListener(this);
	}

	@Override
	public void showToast(String msg) {
		removeLoadDialog();
		showShortToast(msg);
	}
	
	@Override
	public void setVerOk() {
		removeLoadDialog();
		showShortToast("密码正确");
		Intent intent = new Intent(context, BundPhoneActivity.class);
		// Code 7 is passed through BundPhoneActivity to ConfimPhoneActivity, where only 3 posts a
		// result.
		intent.putExtra("PostEvtentBus", 7);
		startActivity(intent);
		// Added to the shared task stack, on which ConfimPhoneActivity.changeSucess calls
		// finishAll.
		BaseApp.TaskActivityStackHolder.getStack().addActivity(VerificationPwdActivity.this);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_bund_next:
			String string = pwdEdit.getText().toString().trim();
			// The trimmed text is only checked for emptiness here; the 6-character minimum comes
			// from the watcher's clickable state.
			if(TextUtil.isEmpty(string)){
				showShortToast("请输入密码");
			}else {
				showLoadingDialog("正在验证密码", true);
				mvpBiz.verifyPwd(CacheKeyUtil.encode(string));
			}
			break;

		default:
			break;
		}
		
	}

}
