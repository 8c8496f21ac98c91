/*
 * A home-screen notice dialog that shows a title and message given at construction. Its next
 * button and close icon both just dismiss it. The layout is adapted by hiding its icon and bottom
 * tip and showing its title view. The window is widened to 90% of the screen width.
 */
package com.dalvario.modules.dagongloan.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description:首页提示
 */

public class LoanMainDialog extends Dialog {
    private Context context;
    private String title, content;
    private TextView titleText;

    public LoanMainDialog(Context context, String title, String content) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view =
            LayoutInflater.from(context).inflate(R.layout.dagongloan_loanmain_loan, null);
        setContentView(view);
        TextView toContent = (TextView) findViewById(R.id.tv_content);
        Button toNext = (Button) findViewById(R.id.loan_btn_next);
        ImageView closeDialog = (ImageView) findViewById(R.id.loan_iv_cancel);
        findViewById(R.id.icon).setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_tip_bottom).setVisibility(View.GONE);

        // Turns literal backslash-n pairs into real line breaks, e.g. the four characters A,
        // backslash, n, B become two lines. title must be non-null here.
        title = title.replace("\\n", "\n");
        titleText.setText(title);
        toContent.setText(content);
        // Neither button reports back to the caller; both only close the dialog.
        toNext.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a 1080-pixel-wide screen gives a 972-pixel dialog.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        params.width = width;
        window.setAttributes(params);
    }
}
