/*
 * Shows a fixed-layout notice dialog whose only button closes it. initListener relies on
 * confirmButton having been found in initView before it attaches the click handler, which records
 * the click for analytics and then dismisses.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dalvario.app.R;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 未收到验证码的提示弹窗，点击确认后关闭
 */
public class YzmDialog extends CustomDialog {
    private Button confirmButton;

    public YzmDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        confirmButton = (Button) findView(R.id.btn_confirm);
    }

    @Override
    protected void initListener() {
        // The click is reported to the analytics helper before dismissing; no result is passed
        // back to the caller.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.not_receiveryzm_layout2;
    }
}
