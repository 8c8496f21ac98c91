/*
 * Shows a confirmation dialog that cannot be cancelled, with a close control and an OK control,
 * and tells the caller through ConfirmListener only when OK is pressed. The overrides supply the
 * layout id, look up the views and wire the listeners, and initListener relies on initView having
 * set both view fields first.
 */
package com.dalvario.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomConfirmDialog extends CustomDialog implements View.OnClickListener {


    private ConfirmListener confirmListener;
    private ImageView closeButton;
    private TextView okButton;

    public BottomConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.bottom_dialog);

        confirmListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lq_dialog;
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findView(R.id.iv_close);
        okButton = (TextView) findView(R.id.iv_ok);
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Back presses and outside taps cannot dismiss it, so the close and OK views are the only
        // ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_ok:
                // The listener runs before the dialog is dismissed; with a null listener, OK just
                // closes it.
                if (confirmListener != null) confirmListener.ok();
                dismiss();
                break;
        }
    }

    public interface ConfirmListener {
        void ok();
    }
}
