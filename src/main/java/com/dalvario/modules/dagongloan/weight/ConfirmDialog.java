/*
 * A single-button confirmation dialog that shows a caller-given title and button label and reports
 * the button tap through ConfirmListener. The constructor only stores the texts, and the views are
 * inflated and filled in onCreate. The window is then widened to 80% of the screen width. The
 * dialog never dismisses itself, so closing it after onConfirm is up to the listener.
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
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmDialog extends  Dialog {
    private Context context;
    private String title, buttonText;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, String title, String buttonText) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.title = title;
        this.buttonText = buttonText;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        // Must come before setContentView, which Android enforces by throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view =
            LayoutInflater.from(context).inflate(R.layout.dagongloan__determine_dialog, null);
        setContentView(view);
        TextView titleText = (TextView) findViewById(R.id.title);
        Button confirmButton = (Button) findViewById(R.id.examineactivity_btn_determine);

        titleText.setText(title);
        confirmButton.setText(buttonText);

        confirmButton.setOnClickListener(new ConfirmClickListener());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a 1080-pixel-wide screen gives an 864-pixel-wide dialog.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.width = width;
        window.setAttributes(params);
    }

    private class ConfirmClickListener implements View.OnClickListener {

        @Override @SensorsDataInstrumented public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.examineactivity_btn_determine:
                    // listener is read at tap time, so setListener may be called after show() but
                    // must be called before the first tap.
                    listener.onConfirm();
                    break;
            }
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
