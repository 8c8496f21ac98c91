/*
 * Shows a bottom-anchored, full-width sheet with an optional title, up to two action buttons and a
 * cancel button. Each button forwards its click to an OnActionListener. A title or label that
 * TextUtil.isEmpty reports as empty hides its view instead of leaving it blank. One fixed prompt
 * title turns on problemMode, which adds a named analytics event to each button click. No click
 * handler closes the dialog itself.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description: 底部弹出的 操作框
 */

public class BottomActionDialog extends Dialog implements View.OnClickListener {
    /**
     * Has one callback per button. Because onClick never calls dismiss, an implementation must
     * close the dialog itself if the sheet should go away.
     */
    public interface OnActionListener {
        void onFirstClick();

        void onSecondClick();

        void onCancelClick();
    }

    /**
     * May stay null. In that case clicks are only tracked.
     */
    private OnActionListener listener;

    private final TextView cancelButton;

    private final TextView secondButton;

    private final TextView firstButton;

    private Context context;

    private View contentView;

    /**
     * Set only in the constructor and never cleared. It decides whether each click also sends a
     * named tracking event.
     */
    private boolean problemMode;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public BottomActionDialog(Activity activity, String title, String a, String b) {
        super(activity, R.style.bottom_dialog);
        this.context = activity;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.selct_pictur_popupwindow, null);
        Window window = this.getWindow();
        this.setContentView(contentView);
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        // The sheet takes the full width and only the height its content needs. It is pinned to
        // the bottom edge by setGravity.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        ColorDrawable dw = new ColorDrawable(0);

        firstButton = (TextView) contentView.findViewById(R.id.tv_a);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        secondButton = (TextView) contentView.findViewById(R.id.tv_b);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_pop_cancel);

        if (!TextUtil.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // Each label is handled on its own. Passing an empty a and b leaves only the title and the
        // cancel button.
        if (!TextUtil.isEmpty(a)) {
            firstButton.setText(a);
        } else {
            firstButton.setVisibility(View.GONE);
        }

        if (!TextUtil.isEmpty(b)) {
            secondButton.setText(b);
        } else {
            secondButton.setVisibility(View.GONE);
        }

        // Calling equals on the literal keeps a null title from throwing; a null title simply
        // leaves problemMode false.
        if ("请选择你的操作".equals(title)) {
            problemMode = true;
        }

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // The cancel button is always visible and wired, whatever labels were passed.
        cancelButton.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_a:
                // The tracking event fires before the listener runs, even when no listener is set.
                if (problemMode) {
                    SensorsTracker.trackClick("登录遇到问题-手机号重置密码", firstButton);
                }
                if (null != listener) {
                    listener.onFirstClick();
                }
                break;
            case R.id.tv_b:
                if (problemMode) {
                    SensorsTracker.trackClick("登录遇到问题-帮助与反馈", secondButton);
                }
                if (null != listener) {
                    listener.onSecondClick();
                }
                break;
            case R.id.tv_pop_cancel:
                if (problemMode) {
                    SensorsTracker.trackClick("登录遇到问题-取消按钮", cancelButton);
                }
                if (null != listener) {
                    listener.onCancelClick();
                }
                break;
            default:
                break;
        }
    }
}
