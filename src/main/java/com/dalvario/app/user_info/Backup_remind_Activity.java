/*
 * A menu screen that links to the backup settings and the reminder settings. initViews looks up
 * the rows and sets the title. initEvents, which needs those views, wires the back actions and the
 * two rows; each row logs the click and launches its own settings activity. The reminder row shows
 * a red dot when showNotificationDot finds the stored flag unset and notifications disabled.
 * Tapping that row hides the dot and stores the flag through setNotificationSwitch, so the dot
 * stays hidden on later visits.
 */
package com.dalvario.app.user_info;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.NotificationUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Backup_remind_Activity extends CustomBaseActivity {
    /**
     * Set to this in initEvents so the anonymous click listeners can build their intents from it.
     */
    private Context activityContext;
    private View backView;
    private RelativeLayout backupSettingLayout;
    private RelativeLayout remindSettingLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView remindRedDot;

    @Override
    protected void initViews() {
        backView = (View) findViewById(R.id.v_back);
        backupSettingLayout = (RelativeLayout) findViewById(R.id.RL_backup_setting);
        remindSettingLayout = (RelativeLayout) findViewById(R.id.RL_remind_setting);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        remindRedDot = (ImageView) findViewById(R.id.remind_red_dot);
        titleText.setText("备份提醒");
    }

    @Override
    protected void initEvents() {
        // This must be set before any row can be clicked, because the row listeners read
        // activityContext when they build intents.
        activityContext = this;
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The blank back area also reports through saClick, while backButton below only
                // makes the auto-track call before finishing.
                saClick("", backView);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

        // click listener
        backupSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                saClick("", backupSettingLayout);
                dgq_mgr.insertOpLog("", OpType.onClick);
                Intent intent = new Intent();
                intent.setClass(activityContext, Backup_setup_Activity.class);
                startActivity(intent);
            }
        });

        remindSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dot is cleared and the flag stored only on the first tap while the dot is
                // visible. Later taps go straight to logging and navigation.
                if (remindRedDot.getVisibility() != View.GONE){
                    remindRedDot.setVisibility(View.GONE);
                    setNotificationSwitch();
                }

                saClick("", remindSettingLayout);
                dgq_mgr.insertOpLog("", OpType.onClick);
                Intent intent = new Intent();
                intent.setClass(activityContext, Backup_remind_setup_Activity.class);
                startActivity(intent);
            }
        });
        // The dot state is decided once per initEvents call, from the stored flag and the current
        // system notification setting.
        if (showNotificationDot()){
            remindRedDot.setVisibility(View.VISIBLE);
        }else {
            remindRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the stored flag is false and notifications are off. Below KITKAT
     * notificationSwitch stays true, so the dot is never shown there. Example on KITKAT or later:
     * flag false and notifications disabled give !false && !false, which is true.
     */
    public boolean showNotificationDot(){
        boolean needShowDot = PreferenceStore.getInstance().get("",false);
        boolean notificationSwitch = true;
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            notificationSwitch = NotificationUtil.isNotificationEnabled(context);
        }
        return !needShowDot && !notificationSwitch;
    }

    /**
     * Writes true to the same PreferenceStore key that showNotificationDot reads, so that method
     * returns false from then on whatever the notification state.
     */
    public void setNotificationSwitch(){
        PreferenceStore.getInstance().put("",true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_backup_remind_activity;
    }
}
