/*
 * Shows a two-button confirmation dialog with caller-supplied title, content and button texts,
 * plus a tips line that can be revealed. The constructor only stores the texts; the views are
 * inflated in onCreate, which runs when the dialog is first shown, so showTips and button taps
 * depend on show() having been called. Each tap is recorded under a fixed tracking label and then
 * passed to the SwitchDialogListener.
 */
package com.dalvario.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchDialog extends Dialog {

    private Context context;
    private String title;// 标题
    private String content;// 内容
    private String confirmText;// 确定按钮文字
    private String cancelText;// 取消按钮文字

    private TextView confirmView, cancelView, tipsView;
    private SwitchDialogListener listener;

    public interface SwitchDialogListener {
        void onCancel();

        void onConfirm();
    }

    public SwitchDialog(Context context, String title, String content, String confirmText,
                        String cancelText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructor, so the view fields stay null until
        // the first show().
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Must come before setContentView, since the platform rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = layoutInflater.inflate(R.layout.switch_dialog, null);
        setContentView(view);
        // The title id comes from the com.daasuu.ei R class, not from the app's own R.
        TextView titleView = (TextView) view.findViewById(com.daasuu.ei.R.id.title);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        confirmView = (TextView) view.findViewById(R.id.confirm);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new ButtonClickListener());
        cancelView.setOnClickListener(new ButtonClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is 87% of the screen width, truncated: 1080 px gives 939.6, stored as 939. The
        // height keeps the window's default.
        wl.width = (int) ((dm.widthPixels) * 0.87);
        window.setAttributes(wl);
    }

    /**
     * tipsView is assigned only in initView, so call this after the dialog has been shown.
     */
    public void showTips() {
        tipsView.setVisibility(View.VISIBLE);
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Both buttons share this routing. The listener is called without a null check, so
            // setListener must be called before any tap.
            int viewId = v.getId();
            if (viewId == R.id.confirm) {
                SensorsTracker.trackClick("弹窗-备份弹窗-立即备份", confirmView);
                listener.onConfirm();

            } else if (viewId == R.id.cancel) {
                SensorsTracker.trackClick("弹窗-备份弹窗-下次提醒", cancelView);
                listener.onCancel();

            }
        }

    }

    public void setListener(SwitchDialogListener listener) {
        this.listener = listener;
    }
}
