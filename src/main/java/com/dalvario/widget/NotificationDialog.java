/*
 * A dialog that asks the user to turn on notifications. The cancel button only dismisses it, while
 * the confirm button opens the system notification settings through NotificationUtil and then
 * dismisses it. Binding the listeners records an analytics click event, and so does each button
 * press.
 */
package com.dalvario.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.util.NotificationUtil;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationDialog extends CustomDialog implements View.OnClickListener {
    public NotificationDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }
    private TextView cancelButton, confirmButton;

    @Override
    protected void initView() {
        // initListener dereferences both views, so the layout must contain these ids and initView
        // must have run before initListener.
        cancelButton = (TextView) this.findViewById(R.id.tvCancle);
        confirmButton = (TextView) this.findViewById(R.id.tvConfim);

    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // This event fires whenever the listeners are bound, not when the user taps.
        SensorsTracker.trackClick("首页消息推送通知弹窗");

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A click from any other view matches neither case and leaves the dialog open.
        switch (view.getId()){
            case  R.id.tvCancle:
                SensorsTracker.trackClick("首页消息推送通知-不开启");
                this.dismiss();
                break;
            case R.id.tvConfim:
                // The settings screen is opened with the context field inherited from
                // CustomDialog, before the dialog is dismissed.
                NotificationUtil.openNotificationSettings(context);
                SensorsTracker.trackClick("首页消息推送通知-去开启");
                this.dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notification_dialog_layout;
    }
}
