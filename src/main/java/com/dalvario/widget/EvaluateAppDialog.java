/*
 * Rate-the-app dialog built on CustomDialog with two buttons. initView, which
 * CustomDialog.onCreate calls, resizes the window to the full screen and finds the buttons;
 * initListener then routes both clicks to onClick. Either button logs an analytics click, stores
 * isStarShow as false in PreferenceStore and dismisses the dialog. The positive button also opens
 * the app's page in the store.
 */
package com.dalvario.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EvaluateAppDialog extends CustomDialog implements View.OnClickListener {

    /**
     * The context given to the constructor, used for the display metrics and for launching the
     * store page.
     */
    private Context context3;

    private PreferenceStore settings;

    private TextView notOkView;

    private TextView okView;

    public EvaluateAppDialog(Context context) {
        super(context, R.style.currency_dialog);
        context3 = context;
    }

    @Override
    protected void initView() {
        // 初始化配置类
        settings = PreferenceStore.getInstance();

        Window window = EvaluateAppDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //获取屏幕的宽高；
        DisplayMetrics dm = context3.getResources().getDisplayMetrics();
        // This replaces the 0.9-width sizing that CustomDialog.onCreate applied just before
        // calling initView, so the window fills the screen.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        window.setAttributes(lp);

        notOkView = (TextView) this.findView(R.id.tv_not_ok);
        okView = (TextView) this.findView(R.id.tv_ok);
    }

    @Override
    protected void initListener() {
        notOkView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Sends the click to the analytics SDK before the handling below.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_not_ok://残忍拒绝
                SensorsTracker.trackClick("弹窗-评分弹窗-残忍拒绝",notOkView);
                settings.put("isStarShow", false);
                dismiss();
                break;
            case R.id.tv_ok://好评：跳转至应用商店评分页面
                // The flag is saved before the launch attempt, so it is stored even if opening the
                // store fails.
                settings.put("isStarShow", false);
                try {
                    SensorsTracker.trackClick("弹窗-评分弹窗-好评",okView);
                    Uri uri = Uri.parse("market://details?id=" + context3.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the launch work when the context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context3.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_evaluate_app;
    }

}
