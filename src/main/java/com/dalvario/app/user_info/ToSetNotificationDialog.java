/*
 * Bottom-style dialog that invites the user to turn on notifications. initView looks up the close
 * icon and the set button, initListener makes the dialog the click handler for both, and onClick
 * tells them apart by view id.
 */
package com.dalvario.app.user_info;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.util.NotificationUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 引导开启推送的弹窗
 * @文件名 ToSetNotificationDialog.java
 */
public class ToSetNotificationDialog extends CustomDialog implements View.OnClickListener {

    public ToSetNotificationDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_set_notification_dialog;
    }

    private ImageView dismissButton;
    private TextView setButton;

    @Override
    protected void initView() {
        dismissButton = (ImageView) findViewById(R.id.iv_dismiss);
        setButton = (TextView) findViewById(R.id.tv_set);
    }

    @Override
    protected void initListener() {
        dismissButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.tv_set:
                // The analytics event is sent before the settings screen opens, and the dialog
                // closes in both branches.
                SensorsTracker.trackClick("设置-推送引导弹窗-去打开");
                NotificationUtil.openNotificationSettings(context);
                dismiss();
                break;
        }
    }
}
