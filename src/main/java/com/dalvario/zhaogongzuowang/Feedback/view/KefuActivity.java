/*
 * Contact-support menu with three entries: an in-app chat with the support account, the feedback
 * form and the help screen. Each click is recorded with trackClick before navigating, and the help
 * entry also logs event "540" through eventTracker.
 */
package com.dalvario.zhaogongzuowang.Feedback.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.easemob.hxchat.activity.ChatLoginHelper;
import com.dalvario.dgq.easemob.hxchat.activity.ChatActivity;
import com.dalvario.dgq.easemob.hxchat.domain.HxAttrType;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.zhaogongzuowang.Help.HelpActivity;
import com.dalvario.zhaogongzuowang.R;

/**
 * @explain 联系客服
 */
public class KefuActivity extends CustomBaseActivity implements
		View.OnClickListener {
	private TextView titleTv, huanxinTV;
	private LinearLayout feedbackLL;
	private LinearLayout helpLL;
	
	@Override
	protected int getLayoutId() {
		return R.layout.kefu_act_layout;
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.dagongloan_tv_title);
		// The message area of the shared title bar is hidden here.
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
		huanxinTV = (TextView) findViewById(R.id.tv_kefu_huanxin);

		feedbackLL = (LinearLayout) findViewById(R.id.ll_to_fankui);
		helpLL = (LinearLayout) findViewById(R.id.ll_to_help);
	}

	@Override
	protected void initData() {
		titleTv.setText("联系客服");
		huanxinTV.setOnClickListener(this);
		feedbackLL.setOnClickListener(this);
		helpLL.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kefu_huanxin:
			// Chat needs a logged-in chat session; without one the user sees a toast and is sent
			// to login instead of ChatActivity.
			if (ChatLoginHelper.isLoggedIn()) {
				trackClick("设置-意见反馈-联系在线客服", huanxinTV);
				// These extras describe the fixed support contact to ChatActivity: display name,
				// user id "30000", attribute type HxAttrType.kefu and the remaining flags, all
				// constant values.
				Intent chatIntent = new Intent();
				chatIntent.setClass(this, ChatActivity.class);
				chatIntent.putExtra("author", "客服中心");
				chatIntent.putExtra("userId", "30000");
				chatIntent.putExtra("rank", 20);
				chatIntent.putExtra("is_waiter", 1);
				chatIntent.putExtra("attrType", HxAttrType.kefu);
				chatIntent.putExtra("chatType", 1);
				chatIntent.putExtra("sex", 1);
				chatIntent.putExtra("is_fans", 1);
				startActivity(chatIntent);
			} else {
				showToast("你只有登录后才能在线反馈");
				goToLogin();
			}
			break;
		case R.id.ll_to_fankui:
			trackClick("设置-意见反馈-意见反馈", feedbackLL);
			openActivity(User_Feedback_Activity.class);
			break;
		case R.id.ll_to_help:
			trackClick("设置-意见反馈-查看帮助", helpLL);
			eventTracker.onEvent("540", OpType.onClick);
			openActivity(HelpActivity.class);
			break;
		}

	}

}
