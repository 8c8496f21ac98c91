/*
 * Shows a modal dialog with three caller-supplied text lines and a confirm button that closes it.
 * The constructor only stores the strings and the context. onCreate calls initViews, which
 * inflates the layout, fills the three TextViews and attaches the dismissing listener, so the
 * texts must be passed in before the dialog is first shown.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContentDialog extends Dialog {
    private String line1;
    private String line2;
    private String line3;
    private Context context;

    public ContentDialog(Context context, String line1, String line2, String line3) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Android throws if a window feature is requested after setContentView, so the title is
     * removed before the layout is set.
     */
    public void initViews() {
        // 设置标题为不可见
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_day_dialog, null);
        setContentView(view);

        Button btnconfim = (Button) findViewById(R.id.examineactivity_btn_determine);

        TextView tv_1 = (TextView) findViewById(R.id.content_tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.content_tv_2);
        TextView tv_3 = (TextView) findViewById(R.id.content_tv_3);

        // The texts are bound only once, here, so changing the fields later would not update a
        // dialog that is already shown.
        tv_1.setText(line1);
        tv_2.setText(line2);
        tv_3.setText(line3);
        DismissListener dismissListener = new DismissListener();
        btnconfim.setOnClickListener(dismissListener);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        dialogWindow.setAttributes(lp);
    }

    /**
     * Dismisses only when the clicked view is the confirm button, so the same listener could be
     * attached to other views without closing the dialog.
     */
    private class DismissListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            if (view.getId() == R.id.examineactivity_btn_determine) {
                dismiss();
            }
        }
    }
}
