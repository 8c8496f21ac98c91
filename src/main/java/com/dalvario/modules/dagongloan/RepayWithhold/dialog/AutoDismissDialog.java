/*
 * Shows a dialog from a caller-supplied layout that closes itself three seconds after its
 * listeners are set up. The java.util.Timer fires on a background thread, so the dismissal is
 * posted back to the Activity's UI thread and runs only if the dialog is still showing.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.dialog;

import android.app.Activity;
import android.content.Context;

import com.dalvario.widget.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 3秒可自动消失的弹窗
 */
public class AutoDismissDialog extends CustomDialog {
    private int layoutId;

    /**
     * The context must be an Activity, because the timer task casts it to reach the UI thread.
     */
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
    public CustomDialog setDimAmount(float amount) {
        return super.setDimAmount(amount);
    }

    @Override
    protected void initListener() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (this != null && isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        }, 3000L);
        setCancelable(true);
    }
}
