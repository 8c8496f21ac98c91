/*
 * A dialog that shows an identity verification result layout with one OK button, which records an
 * analytics click and dismisses the dialog.
 */
package com.dalvario.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 身份认证结果
 */
public class RealResultDialog extends CustomDialog implements View.OnClickListener {

    public RealResultDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.real_result_layout;
    }

    /**
     * This is empty because the OK listener is already bound in initView.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        // findView comes from CustomDialog, and the layout must hold a view with id ok for the
        // next line to bind it.
        TextView ok = (TextView) findView(R.id.ok);
        ok.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        dismiss();
    }

}
