/*
 * Blocking notice with a single confirm button, chosen by the "type" extra. Type 1 reports that
 * the account signed in on another device, and confirm opens LoginActivity with "relogin" = 1. Any
 * other type reports that the account is disabled, and confirm only closes the notice. Touching
 * outside does not close it, and the overridden key handler bypasses the base key handling.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 消息框
 *
 */
public class MainDialogActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView titleText, contentText, cancelButton, confirmButton;
    private int dialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_c_alter_dialog);
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_text);
        cancelButton = (TextView) findViewById(R.id.btn_comm_cancle);
        confirmButton = (TextView) findViewById(R.id.btn_comm_confrim);
        Intent intent = getIntent();
        // A missing extra gives 0, which takes the disabled-account branch.
        dialogType = intent.getIntExtra("type",0);
        // Cancel is hidden so confirm is the only visible button.
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        if(dialogType ==1){
            titleText.setText("下线通知");
            contentText.setText("同一帐号已在其他设备登录\n（请点击确定重新登陆）");
        }else{
            titleText.setText("禁用通知");
            contentText.setText("由于违规，你已被禁用。申诉请加QQ123456789");
        }
        // Together with onKeyDown, this keeps the notice open until confirm is tapped.
        setFinishOnTouchOutside(false);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns without calling the base handler, so no key events, back included, reach the
        // default Activity handling.
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // Both buttons share one branch, so the hidden cancel would behave like confirm.
            case R.id.btn_comm_cancle:
            case R.id.btn_comm_confrim:
                if (dialogType == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("relogin", 1);
                    startActivity(intent);
                }
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Swaps in the dgq_null_act layout before the base class teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
