/*
 * Displays the web page whose address arrives in the "loadurl" intent extra, with JavaScript
 * enabled, and reveals a bottom button that closes the screen. The button is revealed with a short
 * slide-in animation the first time the scroll view reports a finished scroll while the button is
 * hidden. initViews must run before initEvents, because the scroll callback and click listener use
 * the fields it sets.
 */
package com.dalvario.modules.dagongloan.h5;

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
    private Animation slideInAnimation;
    private Button bottomButton;
    private RelativeLayout messageLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.repayment_h5;
    }

    @Override
    protected void initViews() {
        scrollWebView = (ScrollWebView) getViewByID(R.id.sc_repayment_h5);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.lc_translate_in);
        bottomButton = (Button) getViewByID(R.id.btn_proto_bottom);
        messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
        // The shared title bar's message area has no use on this screen, so it is removed from
        // layout.
        messageLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        String url = getIntent().getStringExtra("loadurl");
        scrollWebView.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollFinished(boolean z) {
                // After the first reveal the button stays visible, so later scroll finishes skip
                // this block and the animation plays only once.
                if (bottomButton.getVisibility() == View.GONE) {
                    bottomButton.setVisibility(View.VISIBLE);
                    // Setting the duration here overrides whatever duration the animation resource
                    // declares, making the slide-in take 100 ms.
                    slideInAnimation.setDuration(100);
                    bottomButton.startAnimation(slideInAnimation);
                }
            }
        });

        try {
            scrollWebView.getSettings().setJavaScriptEnabled(true);
            scrollWebView.loadUrl(url);
        } catch (Exception e) {
        }

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }
}
