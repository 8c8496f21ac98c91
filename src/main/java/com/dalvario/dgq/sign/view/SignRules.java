/*
 * Shows the sign-in rules screen with a white status bar; the close text and its surrounding frame
 * share one click handler that finishes the activity.
 */
package com.dalvario.dgq.sign.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignRules extends CustomBaseActivity implements
		View.OnClickListener{
	private FrameLayout closeLayout;
	private TextView closeText;

	@Override
	protected void initViews() {
		closeText = (TextView) getViewByID(R.id.tv_pop_close);
		closeLayout = (FrameLayout) getViewByID(R.id.fl_pop_close);
	}

	@Override
	protected void initEvents() {
		closeLayout.setOnClickListener(this);
		closeText.setOnClickListener(this);
	}

	@Override
	protected void setStartusBar() {
		setWhiteStatusBar();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// Both close views route here and no view id is checked, so any click ends the screen.
		finish();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.sign_rules_act;
	}

}
