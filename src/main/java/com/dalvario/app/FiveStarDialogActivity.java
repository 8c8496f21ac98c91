/*
 * Shows a bottom-styled, non-cancelable dialog asking the user to rate the app, with one button
 * that opens the app's store page and one that declines. onCreate sets a fullscreen window flag,
 * inflates the layout and widens the window to 90% of the screen. It then binds the two buttons
 * and makes this class their listener. Either button records "isStarShow" as false in
 * PreferenceStore, logs a click event and cancels the dialog.
 */
package com.dalvario.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Function description:好评弹窗页
 */
public class FiveStarDialogActivity extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private TextView goodText;
    private TextView refuseText;
    private PreferenceStore prefs;

    public FiveStarDialogActivity(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_five_star_dialog);

        // 设置宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080-pixel-wide screen gives a 972-pixel dialog; the int cast truncates
        // any fraction.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);

        findViews();
        initListeners();
    }

    private void findViews() {

        this.goodText = ((TextView) findViewById(R.id.tv_five_star_good));
        this.refuseText = ((TextView) findViewById(R.id.tv_five_star_refuse));
    }

    private void initListeners() {
        prefs = PreferenceStore.getInstance();
        // Back presses and outside taps leave the dialog open, so the user must pick a button.
        setCancelable(false); //设置不能取消
        goodText.setOnClickListener(this);
        refuseText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_five_star_good:
                // Written before the store is opened, so the flag is recorded even if launching
                // fails.
                prefs.put("isStarShow",false);
                try {
                    SensorsTracker.trackClick("弹窗-评分弹窗-好评",goodText);
                    //应用市场评分弹窗
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancel();
                break;
            case R.id.tv_five_star_refuse:
                SensorsTracker.trackClick("弹窗-备份弹窗-拒绝",refuseText);
                prefs.put("isStarShow",false);
                cancel();
                break;
            default:
                break;
        }
    }
}
