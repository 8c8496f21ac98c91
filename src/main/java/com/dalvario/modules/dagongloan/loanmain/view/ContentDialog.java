/*
 * Shows a titleless dialog with three lines of text passed to the constructor and one button that
 * closes it. The strings are kept in fields until onCreate builds the view, so they must be
 * supplied at construction. initViews fills the three TextViews and attaches DismissListener,
 * which closes the dialog only for the confirm button's id.
 */
package com.dalvario.modules.dagongloan.loanmain.view;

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

/**
 * 内容显示选择框
 */
public class ContentDialog extends Dialog {
    private Context context;
    private String content_1;
    private String content_2;
    private String content_3;
    public ContentDialog(Context context, String content_1,String content_2,String content_3) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.content_1 = content_1;
        this.content_2 = content_2;
        this.content_3 = content_3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        // Android accepts the no-title request only before content is installed, so this call has
        // to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(context).inflate(R.layout.select_day_dialog, null);
        setContentView(view);
        // These lookups work because setContentView has just installed the inflated layout. If an
        // id is missing from select_day_dialog, the lookup returns null and the setText calls
        // below fail.
        Button mDetermineBtn = (Button) findViewById(R.id.examineactivity_btn_determine);
        TextView tv_content_1 = (TextView) findViewById(R.id.content_tv_1);
        TextView tv_content_2 = (TextView) findViewById(R.id.content_tv_2);
        TextView tv_content_3 = (TextView) findViewById(R.id.content_tv_3);
        tv_content_1.setText(content_1);
        tv_content_2.setText(content_2);
        tv_content_3.setText(content_3);
        mDetermineBtn.setOnClickListener(new DismissListener());
       //获取Dialog所在的窗体
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        dialogWindow.setAttributes(lp);
    }

    private class DismissListener implements android.view.View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The click is recorded with the analytics helper before the switch, so every tap is
            // tracked, even one that falls through to default.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Only the confirm button's id closes the dialog; any other view sharing this listener
            // is ignored.
            switch (v.getId()) {
            case R.id.examineactivity_btn_determine:
                dismiss();
                break;
            default:
                break;
            }
        }
    }
}
