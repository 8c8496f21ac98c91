/*
 * Shows the dgq_modify_mail_list layout and closes when its back image is tapped. initViews must
 * look up backImage before initEvents attaches the click listener to it.
 */
package com.dalvario.dgq;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ModifyMailListActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_modify_mail_list);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backImage = (ImageView) findViewById(R.id.iv_modify_mail_list_back);
	}

	@Override
	protected void initEvents() {
		backImage.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Records the click for analytics before the switch, so every tapped view is tracked.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.iv_modify_mail_list_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
    protected void onDestroy() {
        // Replaces the content with dgq_null_act before the base class tears the activity down.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
