/*
 * Sets up the reset-service-password screen: it titles the page "重置服务密码" and hides the loan image
 * and message bar. It uses the same view IDs as UpDatePassWordCodeActivity, and registers no
 * listeners of its own.
 */
package com.dalvario.modules.dagongloan.loanuserinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;

public class UpDatePassWordWayActivity extends CustomBaseActivity {
	private RelativeLayout messageLayout;
	private ImageView loanImage;
	private TextView titleText;

	@Override
	protected void initViews() {
		titleText = (TextView) getViewByID(R.id.dagongloan_tv_title);
		messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
		loanImage = (ImageView) getViewByID(R.id.dagongloan_iv_my_loan);
	}

	@Override
	protected void initEvents() {
		titleText.setText("重置服务密码");
		loanImage.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_updatepasswordway;
	}
	
}
