/*
 * Login-problem help screen with two actions: opening a QQ chat and moving to User_Help_Activity.
 * The base activity's initViews binds the views, and initEvents sets the title and click
 * listeners. onClick reports each tap to SensorsData and then routes it.
 */
package com.dalvario.app.Feedback.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.User_Help_Activity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.util.ShareHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.Tencent;

public class Kefu2Activity extends CustomBaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView huanxinView;
	/**
	 * Created lazily on the first chat tap that has no stored contact number, then kept for later
	 * taps.
	 */
	private Tencent tencentApi;
	private LinearLayout fankuiLayout;

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.dagongloan_tv_title);
		findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE); // 消息图标
		huanxinView = (TextView) findViewById(R.id.tv_kefu_huanxin);
		fankuiLayout = (LinearLayout) findViewById(R.id.ll_to_fankui);
	}

	@Override
	protected void initEvents() {
		titleView.setText("登录问题反馈");
		huanxinView.setOnClickListener(this);
		fankuiLayout.setOnClickListener(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.kefu2_act_layout;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.tv_kefu_huanxin:

			// The chat target comes from the stored KFQQ value. When that value is empty, the uin
			// is the same constant passed to Tencent.createInstance. Both paths build the same
			// mqqwpa chat URI and let the system resolve it through ACTION_VIEW.
			String qq = sp.get("KFQQ", "");
			if (ShareHelper.isQQInstalled()) {
				if (TextUtil.isEmpty(qq)) {
					if (tencentApi == null) {
						tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
					}
					Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "YOUR_QQ_APP_ID"
							+ "&version=1&src_type=web&web_src=oicqzone.com");
					startActivity(new Intent(Intent.ACTION_VIEW,
							uri));
				}else{
					Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq
							+ "&version=1&src_type=web&web_src=oicqzone.com");
					startActivity(new Intent(Intent.ACTION_VIEW,
							uri));
				}
			}else {
				// Without QQ installed no intent is fired, so the tap only produces a toast.
				BaseApp.showToast("您未安装QQ");
			}
			
			break;

		case R.id.ll_to_fankui:

			startActivity(User_Help_Activity.class);
			break;
		
		}
	}

}
