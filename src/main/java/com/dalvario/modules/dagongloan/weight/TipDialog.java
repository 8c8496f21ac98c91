package com.dalvario.modules.dagongloan.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 标题、内容和左右两个按钮的提示框; 按钮文字为空时不显示该按钮, 点击交给 Callback(不自动关闭)
 */
public class TipDialog extends Dialog {
    private Context context;
    private String title, content, leftText, rightText;
    private Callback callback;

    public TipDialog(Context context, String title, String content, String leftText, String rightText) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dagongloan_dialog_tip, null);
        setContentView(view);
        TextView titleText = (TextView) findViewById(R.id.tv_tip_title);
        TextView contentText = (TextView) findViewById(R.id.tv_tip_content);
        TextView leftButton = (TextView) findViewById(R.id.tv_tip_left);
        TextView rightButton = (TextView) findViewById(R.id.tv_tip_right);
        titleText.setText(title);
        contentText.setText(content);
        // A null or empty text hides that button. Clicks go to the Callback only, and the dialog
        // never dismisses itself.
        bindButton(leftButton, leftText, true);
        bindButton(rightButton, rightText, false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80% of the screen width, e.g. 864 px on a 1080 px wide screen. The cast
        // drops the fraction.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    /**
     * left picks which Callback method a click reaches. A GONE button gets no listener at all.
     */
    private void bindButton(TextView button, String text, final boolean left) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // callback is read at click time, so setCallback works before or after show().
                // With no callback, a click is only tracked.
                if (callback != null) {
                    if (left) {
                        callback.onLeftClick();
                    } else {
                        callback.onRightClick();
                    }
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onLeftClick();

        void onRightClick();
    }
}
