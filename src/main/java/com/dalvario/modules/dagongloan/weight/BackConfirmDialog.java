/*
 * Shows a back-confirmation dialog with a message, two labelled buttons and an optional third
 * button, and passes each button tap to a BackDialogListener. The constructor only stores the
 * texts and the flag. The views are built in onCreate through initView when the dialog is first
 * created. A caller must pass the listener through setListener before the user can tap, because
 * the click handler calls it with no null check.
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

/**
 * Description：返回确认自定义dialog
 */
public class BackConfirmDialog extends Dialog {
    private Context context;
    private BackDialogListener listener;
    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * Set from the constructor's showPicture argument. It decides whether the btn_zipai button is
     * visible or removed from the layout.
     */
    private boolean showThirdButton;

    public BackConfirmDialog(Context context, String title, String confirmText, String cancelText, boolean showPicture) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.showThirdButton = showPicture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        //去掉默认的标题
        Window window;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Must run before setContentView, because the framework rejects window features requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除Dialog标题
        View dialogView = inflater.inflate(R.layout.dagongdai_back_dialog, null);
        setContentView(dialogView);

        TextView mContent = dialogView.findViewById(R.id.tv_content);
        Button mContinue = dialogView.findViewById(R.id.alert_back_jianchi);
        Button mQuit = dialogView.findViewById(R.id.alert_back_tuichu);
        Button mPicture = dialogView.findViewById(R.id.btn_zipai);
        // GONE rather than INVISIBLE, so a hidden third button takes no space in the layout.
        if(showThirdButton) {
            mPicture.setVisibility(View.VISIBLE);
        }else{
            mPicture.setVisibility(View.GONE);
        }
        mContent.setText(title);
        mContinue.setText(confirmText);
        mQuit.setText(cancelText);
        // Each button gets its own listener instance, and all of them go through the same id
        // switch in BackDialogClickListener.
        mContinue.setOnClickListener(new BackDialogClickListener());
        mQuit.setOnClickListener(new BackDialogClickListener());
        mPicture.setOnClickListener(new BackDialogClickListener());

        window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel-wide screen
        // gives 1080*9/10 = 972 pixels wide, while the height wraps the content.
        int width = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wl);
    }

    private class BackDialogClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Maps the tapped view id to one listener method. The dialog is not dismissed here, so
            // closing it is left to the listener.
            switch (v.getId()) {
                case R.id.alert_back_jianchi:
                    listener.onContinue();
                    break;
                case R.id.alert_back_tuichu:
                    listener.onQuit();
                    break;
                case R.id.btn_zipai:
                    listener.onThirdAction();
                    break;
                default:
                    break;
            }
        }
    }


    public void setListener(BackDialogListener listener) {
        this.listener = listener;
    }

    public interface BackDialogListener {
        void onContinue();

        void onQuit();

        void onThirdAction();
    }
}
