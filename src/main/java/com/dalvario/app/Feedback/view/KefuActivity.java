/*
 * Contact-support menu with three entries: a chat entry, the feedback form and the help page.
 * Every tap is reported to SensorsData first. The feedback and help entries also send a named
 * saClick event, and the help entry logs op code 540 before opening HelpActivity.
 */
package com.dalvario.app.Feedback.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *联系客服
 */
public class KefuActivity extends CustomBaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView huanxinView;
	private LinearLayout fankuiLayout;
	private LinearLayout helpLayout;

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.dagongloan_tv_title);
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE); // 消息图标
		huanxinView = (TextView) findViewById(R.id.tv_kefu_huanxin);
		fankuiLayout = (LinearLayout) findViewById(R.id.ll_to_fankui);
		helpLayout = (LinearLayout) findViewById(R.id.ll_to_help);
	}

	@Override
	protected void initEvents() {
		titleView.setText("联系客服");
		huanxinView.setOnClickListener(this);
		fankuiLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.kefu_act_layout;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.tv_kefu_huanxin:
			// The only action on this entry is the login check, which sends a signed-out user to
			// the login screen.
			if (!BaseApp.isLogin()) {
				starLoginActivity();
				return;
			}
			break;

		case R.id.ll_to_fankui:
			saClick("设置-意见反馈-意见反馈", fankuiLayout);
			startActivity(User_Feedback_Activity.class);
			break;

		case R.id.ll_to_help:
			saClick("设置-意见反馈-查看帮助", helpLayout);
			// Uses the same op code, 540, as the help entry on the feedback form.
			dgq_mgr.insertOpLog("540", OpType.onClick);
			startActivity(HelpActivity.class);
			break;
		}
	}

}
