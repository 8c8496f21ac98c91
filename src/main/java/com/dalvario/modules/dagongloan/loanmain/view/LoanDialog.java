/*
 * Home-page pop-up dialog sized to 90% of the screen width, with a confirm button and a close icon
 * that both cancel it. When the dialog is created, it writes false to the "LoanDialogFlag"
 * preference, sends an analytics event and stores an operation record whose code depends on the
 * flag passed in. All of this runs in onCreate, so it happens when the dialog is first created by
 * show(), not in the constructor.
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
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页弹框
 */
public class LoanDialog extends Dialog {
    private final Context context;
    /**
     * Chooses the operation record code: true writes "383" and false writes "381".
     */
    private final boolean flag;
    private Button nextButton;
    private ImageView cancelIcon;
    private final PreferenceStore prefs;
    private final LocalDataManager dbManager;
    public LoanDialog(Context context, boolean flag, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.flag = flag;
        this.prefs = PreferenceStore.getInstance();//sp存储
        this.dbManager = LocalDataManager.getInstance(context);//数据库
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, because Android rejects
        // the request with an exception once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final View view = LayoutInflater.from(context).inflate(R.layout.dagongloan_loanmain_loan, null);
        setContentView(view);
        initViews();
        initEvents();
    }

    /**
     * 控件初始化
     */
    protected void initViews() {
        // This runs on every creation, so once the dialog has been built the preference reads
        // false.
        prefs.put("LoanDialogFlag", false);
        nextButton = (Button) findViewById(R.id.loan_btn_next);
        cancelIcon = (ImageView) findViewById(R.id.loan_iv_cancel);
    }
    /**
     * 事件初始化
     */
    protected void initEvents() {
        //获取Dialog所在的窗体
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // For example, a screen 1080 pixels wide gives a dialog 972 pixels wide, while the height
        // keeps the value already in lp.
        lp.width = (int) (d.widthPixels * 0.9); //宽度为屏幕的0.9
        dialogWindow.setAttributes(lp);
        MobclickAgent.onEvent(context, "dgd-shouyetanchang");
        if (flag) {
            dbManager.insertOpLog("383", OpType.onClick);
        } else {
            dbManager.insertOpLog("381", OpType.onClick);
        }
        //按钮点击事件
        nextButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MobclickAgent.onEvent(context, "dgd-shouyetanchangqueren");
                // cancel() runs any cancel listener before dismissing the dialog; the close icon
                // takes the same path without the extra analytics event.
                cancel();
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                cancel();
            }
        });
    }
}
