/*
 * Shows a web page inside a ScrollWebView, taking its address from the "loadurl" intent extra with
 * JavaScript turned on. initEvents relies on the views that initViews binds, so it must run after
 * it. A bottom button slides in once a scroll finishes, if it is still GONE, and tapping it closes
 * the activity.
 */
package com.dalvario.modules.finance.dagongloan.h5;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.licai.Common.Widget.ScrollWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RepaymentH5Activity extends CustomBaseActivity {

	private ScrollWebView scrollWebView;
	private Animation translateInAnimation;
	private Button protoBottomButton;
	private RelativeLayout messageLayout;

	@Override
	protected void initViews() {
		scrollWebView = (ScrollWebView) getViewByID(R.id.sc_repayment_h5);
		translateInAnimation = AnimationUtils.loadAnimation(this, R.anim.lc_translate_in);
		protoBottomButton = (Button) getViewByID(R.id.btn_proto_bottom);
		messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
		// The message strip in this layout is not used on this page, so it is hidden from the
		// start.
		messageLayout.setVisibility(View.GONE);
		setActTitle("安心找工作");
	}
	@Override
	protected void initEvents() {
		Intent intent = getIntent();
		String loadUrl = intent.getStringExtra("loadurl");
		scrollWebView.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
			@Override
			public void onScrollFinished(boolean isDown) {
				// The guard means the slide-in plays only on the first change from GONE. After
				// that the button stays visible, so later scroll callbacks do nothing.
				if (protoBottomButton.getVisibility() == View.GONE) {
					protoBottomButton.setVisibility(View.VISIBLE);
					// This sets the duration to 100 ms on the loaded animation, in place of
					// whatever the resource declares.
					translateInAnimation.setDuration(100L);
					protoBottomButton.startAnimation(translateInAnimation);
				}
			}
		});
		// Any exception from enabling JavaScript or loading the URL is swallowed, and the page
		// simply stays blank.
		try {
			scrollWebView.getSettings().setJavaScriptEnabled(true);
			scrollWebView.loadUrl(loadUrl);
		} catch (Exception e) {
		}
		protoBottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				finish();
			}
		});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.repayment_h5;
	}

}
