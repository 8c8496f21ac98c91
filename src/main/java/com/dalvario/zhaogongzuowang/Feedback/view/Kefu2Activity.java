/*
 * Presents a login-problem help screen with two entries. One opens a QQ customer-service
 * conversation through the Tencent SDK, and the other opens User_Help_Activity. The conversation
 * target comes from the "KFQQ" preference, falling back to a fixed number when that value is
 * empty.
 */
package com.dalvario.zhaogongzuowang.Feedback.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.loginManage.view.User_Help_Activity;
import com.tencent.tauth.Tencent;

public class Kefu2Activity extends CustomBaseActivity implements
		View.OnClickListener {
	private TextView titleTv, huanxinTV;
	private LinearLayout feedbackLL;
	/**
	 * Created lazily on the first chat click and reused by later clicks while this activity lives.
	 */
	private Tencent mTencent;
	@Override
	protected int getLayoutId() {
		return R.layout.kefu2_act_layout;
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.dagongloan_tv_title);
		// The message area of the shared title bar is hidden on this screen.
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		huanxinTV = (TextView) findViewById(R.id.tv_kefu_huanxin);
		feedbackLL = (LinearLayout) findViewById(R.id.ll_to_fankui);
	}

	@Override
	protected void initData() {
		titleTv.setText("登录问题反馈");
		huanxinTV.setOnClickListener(this);
		feedbackLL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kefu_huanxin:
			String qq = appPreferences.getValue("KFQQ", "");
			boolean qqInstall = AppInstallChecker.isInstalled("com.tencent.mobileqq");
			if(!qqInstall){
				BaseApp.showToast((CharSequence) "您未安装QQ");
			}
			if(TextUtils.isEmpty(qq)){
				if(mTencent == null){
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
				}
				mTencent.startWPAConversation(this, "10001", "");
			}else{
				if(mTencent == null){
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
				}
				mTencent.startWPAConversation(this, qq, "");
			}
			break;
		case R.id.ll_to_fankui:
			openActivity(User_Help_Activity.class);
			break;
		}

	}
}
