/*
 * A menu screen with a real-name certification entry, a bank card entry and a back button. Each
 * entry picks its destination from cached flags in BaseApp.lcuserBaseInfos, with no network
 * request. Certified users see HaveCertificationActivity and others go to
 * BindCertificationActivity. The bank entry always opens BindBankInfoActivity with an "isbindka"
 * extra that tells it which panel to show.
 */
package com.dalvario.modules.licai.SecurityAndSupporting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.licai.BindInfo.view.BindCertificationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyMeansActivity extends CustomBaseActivity implements
        View.OnClickListener {
    private LinearLayout realNameLayout, bindCardLayout;
    private FrameLayout backLayout;
    private TextView titleText;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_security_and_supporting;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        realNameLayout = (LinearLayout) findViewById(R.id.ll_security_shiming);
        bindCardLayout = (LinearLayout) findViewById(R.id.ll_security_bindcard);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
    }

    @Override
    protected void initEvents() {
        titleText.setText("我的资料");
        bindListeners();
    }

    /**
     * All three views share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void bindListeners() {
        this.realNameLayout.setOnClickListener(this);
        this.bindCardLayout.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_security_shiming:
                // Picks the screen from the cached realNameAuthenticated flag, not from a server
                // request. The slide animation is played only on the binding path.
                if (BaseApp.lcuserBaseInfos.realNameAuthenticated) {
                    startActivity(HaveCertificationActivity.class);
                } else {
                    startActivity(
                            BindCertificationActivity.class);
                    showAnimforStart();
                }
                break;
            case R.id.ll_security_bindcard:
                // Passes the cached bankAuthenticated flag on as 1 or 0 in the "isbindka" extra
                // that BindBankInfoActivity reads.
                if (BaseApp.lcuserBaseInfos.bankAuthenticated) {
                    // A value of 1 makes BindBankInfoActivity request card details, while 0 makes
                    // it show its not-bound panel without a request.
                    startActivity(BindBankInfoActivity.class, "isbindka", 1);
                } else {
                    startActivity(BindBankInfoActivity.class, "isbindka", 0);
                }
                // The animation is played after either bank card launch.
                showAnimforStart();
                break;
            case R.id.fl_left_back:
                finish();
                break;

            default:
                break;
        }
    }
}
