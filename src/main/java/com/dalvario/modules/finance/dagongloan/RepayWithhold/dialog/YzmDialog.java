/*
 * Shows a fixed notice dialog whose single confirm button logs the tap for analytics and then
 * closes the dialog; it takes no data or callback from the caller.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog;

import android.content.Context;
import android.widget.Button;

import com.dalvario.app.R;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/***
 * 没有收到验证码dialog
 */
public class YzmDialog extends CustomDialog {


    /**
     * Set in initView; initListener dereferences it, so initView must have run first.
     */
    private Button confirmButton;

    public YzmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.not_receiveryzm_layout2;
    }

    @Override
    protected void initView() {
        confirmButton = (Button) findView(R.id.btn_confirm);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Closing is the button's only effect besides analytics; nothing is reported back to
            // the caller.
            dismiss();
        });
    }


}
