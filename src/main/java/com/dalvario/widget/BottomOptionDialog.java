/*
 * Shows a full-width dialog pinned to the bottom of the screen with one option row and one cancel
 * row, and forwards taps on them to an optional OptionListener. The layout is inflated and the
 * window sized in the constructor, so the dialog is ready as soon as it is created. Neither tap
 * dismisses the dialog in this class, so the listener decides whether to close it.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomOptionDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private View contentView;
    private OptionListener listener;

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public BottomOptionDialog(Activity activity) {
        super(activity, R.style.bottom_dialog);
        this.context = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // window params set below decide the size.
        contentView = inflater.inflate(R.layout.webview_long_window, null);
        Window window = this.getWindow();
        setContentView(contentView);
        WindowManager.LayoutParams wl = window.getAttributes();
        activity.getResources().getDisplayMetrics();
        // Full screen width and only as tall as the content, held to the lower edge by the gravity
        // set after the attributes.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);

        TextView optionATv = (TextView) contentView
                .findViewById(R.id.tv_a);
        TextView cancel = (TextView) contentView
                .findViewById(R.id.tv_pop_cancel);
        optionATv.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_a) {
            // With no listener set, a tap is only tracked and otherwise ignored.
            if (listener != null)
                listener.onOptionA();

        } else if (viewId == R.id.tv_pop_cancel) {
            if (listener != null)
                listener.onCancel();

        }
    }

    public interface OptionListener {
        void onOptionA();

        void onCancel();
    }

}
