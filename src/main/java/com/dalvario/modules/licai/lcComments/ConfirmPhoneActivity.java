/*
 * Shows the user's mobile number and asks whether to keep it before the licai binding continues.
 * Keeping it opens the next bind page through LcAccountHelper. Changing it opens password
 * verification for users who have a password, and phone binding for those who do not.
 */
package com.dalvario.modules.licai.lcComments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.app.bindphone.view.VerificationPwdActivity;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 确认手机
 */
public class ConfirmPhoneActivity extends CustomBaseActivity<CustomBaseBiz>
		implements View.OnClickListener {

	/** 用户手机号码 */
	private TextView phoneText;
	private Button changeButton, noChangeButton;
	/** 标题、返回 */
	private TextView titleText;
	private FrameLayout backLayout;

	@Override
	protected void initViews() {
		phoneText = (TextView) getViewByID(R.id.tv_confirmphone_phone);
		changeButton = (Button) getViewByID(R.id.btn_confirmphone_rightchange);
		noChangeButton = (Button) getViewByID(R.id.btn_confirmphone_nochange);
		titleText = (TextView) getViewByID(R.id.tv_center_txt);
		backLayout = (FrameLayout) getViewByID(R.id.fl_left_back);
	}

	@Override
	protected void initEvents() {

		// The confirmphone flag is stored as soon as the screen initializes, before either button
		// is pressed.
		BaseApp.lcuserBaseInfos.putBoolean("confirmphone", true);
		
		
		titleText.setText("");

		// Shows the number held in BaseApp.userBaseInfos, the same field that CommentsActivity
		// checks before a purchase.
		phoneText.setText(BaseApp.userBaseInfos.mobile);

		backLayout.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		noChangeButton.setOnClickListener(this);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.fl_left_back:
			finish();
			break;
		case R.id.btn_confirmphone_rightchange:
			// As the settings' phone row: a user with a password confirms it before the new number.
			if (UserManager.getInstance().user.hasPassword) {
				startActivity(VerificationPwdActivity.class);
			} else {
				startActivity(BundPhoneActivity.class);
			}
			break;
		case R.id.btn_confirmphone_nochange:
			// This is the same helper CommentsActivity calls to continue its purchase flow, so
			// keeping the number resumes that flow.
			LcAccountHelper.openNextBindPage(ConfirmPhoneActivity.this);
			break;
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_confirm_phone;
	}
}
