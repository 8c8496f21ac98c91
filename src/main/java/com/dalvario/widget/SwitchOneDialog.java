/*
 * Shows a dialog with a title, content and a single confirm button, and sends the confirm tap to a
 * ConfirmListener. The constructor only stores the texts; the views are built in onCreate when the
 * dialog is first shown. Nothing here dismisses the dialog on confirm, so closing it is up to the
 * listener.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchOneDialog extends Dialog {

    private Context context;
    private String title;// 标题
    private String content;// 内容
    private String confirmText;// 确定按钮文字

    private TextView confirmView;
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public SwitchOneDialog(Context context, String title, String content, String confirmText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor, so confirmView stays null until the first
        // show().
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Requested before setContentView, as the platform requires once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = layoutInflater.inflate(R.layout.switch_one_dialog, null);
        setContentView(view);
        TextView titleView = (TextView) view.findViewById(com.daasuu.ei.R.id.title);
        confirmView = (TextView) view.findViewById(R.id.confirm);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new ConfirmClickListener());

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 87% of the screen width, truncated to an int: 720 px gives 626.4, so 626; the height is
        // left at the window default.
        wl.width = (int) ((dm.widthPixels) * 0.87);
        window.setAttributes(wl);
    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            int viewId = v.getId();
            // The listener is called without a null check, so setListener must be called before
            // the button is tapped.
            if (viewId == R.id.confirm) {
                listener.onConfirm();
            }
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
