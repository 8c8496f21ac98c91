/*
 * Static screen that shows a fixed title and hides the loan image and message bar from the shared
 * layout. It is declared without a biz type and has no click handling or logic of its own.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;

public class UpDatePassWordWayActivity extends CustomBaseActivity {

	private TextView title;
	private ImageView loanImage;
	private RelativeLayout messageLayout;
	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_updatepasswordway;
	}

	@Override
	protected void initViews() {
		title = (TextView) getViewByID(R.id.dagongloan_tv_title);
		messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
		loanImage = (ImageView) getViewByID(R.id.dagongloan_iv_my_loan);
	}

	@Override
	protected void initEvents() {
		// The title reads "重置服务密码"; the image and message bar are hidden because they are not used
		// on this screen.
		title.setText("重置服务密码");
		loanImage.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
	}

}
