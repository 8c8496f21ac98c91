package com.dalvario.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 下线通知：服务器返回 1402（账号在其他设备登录）时打开。
 * 先清掉本机登录信息，再以对话框样式显示原因（Intent 的 "TITLE"）；
 * 点“重新登录”打开登录页，点“知道了”只关闭。返回键不关闭，避免用户未看到通知。
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText, contentText, cancelButton, confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_c_alter_dialog);
        // 1402 时有的调用方已经清过，logout2 在未登录时不做任何事
        if (BaseApp.userBaseInfos != null) {
            BaseApp.userBaseInfos.logout2();
        }
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_text);
        cancelButton = (TextView) findViewById(R.id.btn_comm_cancle);
        confirmButton = (TextView) findViewById(R.id.btn_comm_confrim);
    }

    @Override
    protected void initEvents() {
        String message = getIntent().getStringExtra("TITLE");
        titleText.setText("下线通知");
        // A missing or empty "TITLE" falls back to the default text.
        contentText.setText(TextUtils.isEmpty(message) ? "同一帐号已在其他设备登录" : message);
        confirmButton.setText("重新登录");
        cancelButton.setText("知道了");
        // Together with the blocked back key, only the two buttons can close this screen.
        setFinishOnTouchOutside(false);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.btn_comm_confrim) {
            Intent intent = new Intent(this, LoginActivity.class);
            // relogin 1 表示被挤下线后的重新登录
            intent.putExtra("relogin", 1);
            startActivity(intent);
            // This screen is finished after the login page starts, so it is gone when the user
            // returns.
            finish();
        } else if (id == R.id.btn_comm_cancle) {
            finish();
        }
    }
}
