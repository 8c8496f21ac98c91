/*
 * Shows a tip dialog 90% of the screen wide that records analytics when it is built and closes
 * through either of its two buttons. onCreate removes the title and inflates the layout, then
 * calls bindViews before setupListeners, because setupListeners uses the buttons that bindViews
 * looks up. isNewUser only chooses which operation code is written to the local log.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

public class LoanTipDialog extends Dialog {

    private final Context context;
    private final boolean isNewUser;
    private final PreferenceStore prefs;
    private final LocalDataManager dbManager;
    private ImageView closeButton;
    private Button confirmButton;

    public LoanTipDialog(Context context, boolean isNewUser, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.isNewUser = isNewUser;
        // Both helpers are fetched at construction; prefs is used in bindViews and dbManager in
        // setupListeners.
        this.prefs = PreferenceStore.getInstance();
        this.dbManager = LocalDataManager.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置标题为不可见
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dagongloan_loanmain_loan, null);
        setContentView(view);
        bindViews();
        setupListeners();
    }

    protected void bindViews() {
        // Every creation of the dialog stores false under LoanDialogFlag, whichever button is
        // later pressed.
        prefs.put("LoanDialogFlag", false);
        confirmButton = (Button) findViewById(R.id.loan_btn_next);
        closeButton = (ImageView) findViewById(R.id.loan_iv_cancel);
    }


    protected void setupListeners() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080-pixel-wide screen the width becomes 972 pixels.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9); // 设置宽度
        dialogWindow.setAttributes(lp);
        // The display event and one op-log entry are written each time onCreate runs, before any
        // button is pressed.
        MobclickAgent.onEvent(context, "dgd-shouyetanchang");
        if (isNewUser) {
            dbManager.insertOpLog("383", OpType.onClick);  //新用户
        } else {
            dbManager.insertOpLog("381", OpType.onClick);  //老用户
        }
        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MobclickAgent.onEvent(context, "dgd-shouyetanchangqueren");
                        // Uses cancel rather than dismiss, so a cancel listener set by the caller
                        // runs for both buttons; only this button also logs a confirm event.
                        LoanTipDialog.this.cancel();
                    }
                });
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        LoanTipDialog.this.cancel();
                    }
                });
    }
}
