/*
 * Shows a caller-chosen layout as a dialog that closes itself about three seconds after its
 * listeners are set up, hopping back to the UI thread to do so.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog;

import android.app.Activity;
import android.content.Context;

import com.dalvario.widget.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  自动消失dialog
 *
 */
public class AutoDismissDialog extends CustomDialog {

    /**
     * Layout resource given by the caller, returned unchanged as the dialog's content.
     */
    private int layoutId;

    public AutoDismissDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView() {
        setCancelable(false);
    }

    @Override
    public CustomDialog setWidthRatio(float ratio) {
        return super.setWidthRatio(ratio);
    }

    @Override
    protected void initListener() {
        // The Timer runs the task once, 3000 ms later, on its own background thread; the dismiss
        // is posted through runOnUiThread, so the context must be an Activity or the cast fails.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses only if the dialog is still on screen when the delay ends.
                        if (this != null && isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        }, 3000);

        // Turns cancelling back on, overriding setCancelable(false) from initView whenever this
        // runs later.
        setCancelable(true);
    }
}
