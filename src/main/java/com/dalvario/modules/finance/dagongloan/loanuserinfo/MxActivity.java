/*
 * Extends WhiteWebviewActivity with the mx_layout layout and repositions its tv_kefu text view,
 * which calls contactKeFu("6") when clicked.
 */
package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MxActivity extends WhiteWebviewActivity {
    @Override
    protected void initViews() {
        super.initViews();
        final TextView textView= (TextView) getViewByID(R.id.tv_kefu);
        // Pins the view to the right edge, centered vertically, with a top margin of half the
        // display height; on a 1920 px tall display that is 960 px.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linearParams.gravity= Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        linearParams.setMargins(0,getResources().getDisplayMetrics().heightPixels/2,0,0);
        textView.setLayoutParams(linearParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                contactKeFu("6");
            }
        });
    }
    @Override
    protected void initEvents() {
        // Adds nothing to the parent's event setup.
        super.initEvents();
    }
    @Override
    protected int getLayoutID() {
        return R.layout.mx_layout;
    }
}
