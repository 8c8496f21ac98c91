/*
 * Shows a confirmation screen after a submission: it sets the title, hides the
 * dagongloan_rl_message view, and closes itself when the see-more text is tapped.
 */
package com.dalvario.modules.factoryguide.sharesalary;

import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SubmitSuccessActivity extends CustomBaseActivity {
    private TextView seeMore;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_submit_success;
    }

    @Override
    protected void initViews() {
        this.getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        seeMore = (TextView) this.getViewByID(R.id.see_more);
    }

    @Override
    protected void initEvents() {
        setActTitle("提交成功");
        // The tap is reported to the analytics helper before the activity finishes, so the click
        // is recorded even though the screen closes.
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }
}
