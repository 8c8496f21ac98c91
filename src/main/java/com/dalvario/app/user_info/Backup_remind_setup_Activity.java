/*
 * Lets the user switch the daily salary reminder and the weekly sync on or off, and pick the
 * reminder time on hour and minute wheels. Switch states are loaded from and saved to
 * Backup_remind_info. Each change to the reminder is reported through SalaryBiz.reportUserSwitch,
 * with 0 for off or 1 for on, together with a time. The wheels write an "HH:MM" string into
 * alarmTimeEdit, and the confirm button splits that text to store the hour and minutes. If the
 * notification prompt has never been shown and system notifications are off, opening the screen
 * forces the reminder off and shows a red dot.
 */
package com.dalvario.app.user_info;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.wheel.widget.OnWheelChangedListener;
import com.dalvario.app.wheel.widget.OnWheelClickedListener;
import com.dalvario.app.wheel.widget.OnWheelScrollListener;
import com.dalvario.app.wheel.widget.WheelView;
import com.dalvario.app.wheel.widget.adapters.NumericWheelAdapter;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.NotificationUtil;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class Backup_remind_setup_Activity extends
        CustomBaseActivity<BackupRemindSetupBiz> implements android.view.View.OnClickListener ,BackupRemindSetupView{
    private ImageView remindEverydayImage;
    private ImageView syncEveryweekImage;
    private RelativeLayout syncEveryweekLayout;
    private RelativeLayout remindEverydayLayout;
    private FrameLayout remindTimeLayout;
    private LinearLayout timePickerLayout;
    private EditText alarmTimeEdit;
    private Button confirmButton;
    Backup_remind_info remindInfo;
    private View backView;
    private ImageView backButton;
    private boolean remindOn; // 用户是否要提醒工资
    private boolean syncEveryweek = true;
    private Context activityContext;
    /**
     * True while a wheel is being dragged. The change listener skips text updates during that
     * time, and onScrollingFinished writes the text once at the end.
     */
    private Boolean wheelScrolling = false;
    /**
     * Tracks whether timePickerLayout is open and is toggled by taps on remindTimeLayout or
     * alarmTimeEdit. The confirm button and turning the reminder off hide the picker without
     * changing this flag.
     */
    private Boolean timePickerShown = false;
    /**
     * The code passed to reportUserSwitch: 1 while the reminder is on, 0 when it is off.
     */
    private int remindType = 1;
    /**
     * Stays true below KITKAT, where the system notification check is skipped.
     */
    boolean notificationEnabled = true;
    /**
     * Shown when opening the screen forced the reminder off; hidden when the notification dialog
     * is shown.
     */
    private ImageView redDotImage;


    @Override
    public BackupRemindSetupBiz createBiz() {
        // Hands this activity to the biz object as its BackupRemindSetupView.
        return new BackupRemindSetupBiz(this);
    }

    @Override
    protected void initViews() {
        remindEverydayImage = (ImageView) findViewById(R.id.btn_remind_everday);
        syncEveryweekImage = (ImageView) findViewById(R.id.btn_sync_everyweek);
        syncEveryweekLayout = (RelativeLayout) findViewById(R.id.RL_sync_everyweek);
        remindEverydayLayout = (RelativeLayout) findViewById(R.id.RL_remind_everyday);
        remindTimeLayout = (FrameLayout) findViewById(R.id.FL_remind_time);
        timePickerLayout = (LinearLayout) findViewById(R.id.RL_time_picker);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        alarmTimeEdit = (EditText) findViewById(R.id.alarm_time);
        backView = (View) findViewById(R.id.v_back);
        backButton = (ImageView)findViewById(R.id.btn_backup_remind_setup_back);
        redDotImage = (ImageView) findViewById(R.id.iv_yd);
    }

    @Override
    protected void initEvents() {
        activityContext = this;
        // remindInfo must exist before initTimeWheels runs further down, because that method reads
        // the saved alarm time from it.
        remindInfo = new Backup_remind_info(activityContext);

        // The picker starts hidden, which matches the initial false value of timePickerShown.
        timePickerLayout.setVisibility(View.GONE);
        // TYPE_NULL keeps the soft keyboard from opening, so the time can only be changed through
        // the wheels.
        alarmTimeEdit.setInputType(InputType.TYPE_NULL);

        remindOn = remindInfo.isRemindOn();
        syncEveryweek = remindInfo.isSyncEveryWeek();

        // While the reminder is off the time row is hidden, so the picker cannot be opened.
        if (remindOn) {
            remindEverydayImage.setImageResource(R.drawable.jjb_on);
            remindTimeLayout.setVisibility(View.VISIBLE);
        } else {
            remindEverydayImage.setImageResource(R.drawable.jjb_off);
            remindTimeLayout.setVisibility(View.GONE);
        }

        if (syncEveryweek) {
            syncEveryweekImage.setImageResource(R.drawable.jjb_on);
        } else {
            syncEveryweekImage.setImageResource(R.drawable.jjb_off);
        }

        remindTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dgq_mgr.insertOpLog("532", OpType.onClick);
                // Same toggle as in alarmTimeEdit's listener, so tapping either the row or the
                // field opens or closes the picker.
                if (timePickerShown == false) {

                    timePickerShown = true;
                    timePickerLayout.setVisibility(View.VISIBLE);
                    alarmTimeEdit.requestFocus();

                } else {
                    timePickerShown = false;
                    timePickerLayout.setVisibility(View.GONE);
                    alarmTimeEdit.clearFocus();
                }
            }
        });

        alarmTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (timePickerShown == false) {

                    timePickerShown = true;
                    timePickerLayout.setVisibility(View.VISIBLE);
                    alarmTimeEdit.requestFocus();

                } else {
                    timePickerShown = false;
                    timePickerLayout.setVisibility(View.GONE);
                    alarmTimeEdit.clearFocus();
                }
            }
        });

        remindEverydayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dgq_mgr.insertOpLog("531", OpType.onClick);
                // Turning the reminder off hides both the time row and the picker, and saves the
                // off state right away.
                if (remindOn) {
                    remindOn = false;
                    remindInfo.setRemindOn(false);
                    remindType = 0;
                    remindEverydayImage.setImageResource(R.drawable.jjb_off);
                    remindTimeLayout.setVisibility(View.GONE);
                    timePickerLayout.setVisibility(View.GONE);

                } else {
                    // ToSetNotificationDialog appears only while the stored flag is false, and the
                    // flag is set to true right after the dialog is shown. Below KITKAT the whole
                    // check is skipped.
                    if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                        boolean showNotificationSwitchDialog
                                = PreferenceStore.getInstance().get("notification_system_switch_remind_detail",false);
                        if (!NotificationUtil.isNotificationEnabled(context) && !showNotificationSwitchDialog){
                            new ToSetNotificationDialog(context).show();
                            redDotImage.setVisibility(View.GONE);
                            PreferenceStore.getInstance().put("notification_system_switch_remind_detail",true);
                        }
                    }
                    // The reminder is switched on whether or not the dialog was shown.
                    remindOn = true;
                    remindInfo.setRemindOn(true);
                    remindType = 1;
                    remindEverydayImage.setImageResource(R.drawable.jjb_on);
                    remindTimeLayout.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject obj = new JSONObject();
                    // The value sent is remindOn after the toggle, so true means the reminder is
                    // now on.
                    obj.put("closeAlarm",remindOn);
                    SensorsTracker.trackEvent("alarmEvent",obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reports the new switch state with the saved alarm time from remindInfo, not with
                // the current text of alarmTimeEdit.
                SalaryBiz.getInstance(activityContext).reportUserSwitch(remindType, remindInfo.getAlarmTime());
            }
        });

        syncEveryweekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (syncEveryweek) {
                    syncEveryweek = false;
                    syncEveryweekImage.setImageResource(R.drawable.jjb_off);
                } else {
                    syncEveryweek = true;
                    syncEveryweekImage.setImageResource(R.drawable.jjb_on);
                }
                // Weekly sync is saved on every toggle and, unlike the reminder switch, is not
                // reported to SalaryBiz.
                remindInfo.setSyncEveryWeek(syncEveryweek);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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

        // This call needs remindInfo, which is created above, because it reads the saved alarm
        // time.
        this.initTimeWheels();

        if (remindInfo.isSyncEveryWeek() == true){
        } else {
            syncEveryweekImage.setImageResource(R.drawable.jjb_off);
        }

        confirmButton.setOnClickListener(this);
        // This block applies only until the notification dialog has been shown once. While that
        // flag is false, each opening with notifications off forces the reminder off, reports 0
        // and shows redDotImage.
        if (!PreferenceStore.getInstance().get("notification_system_switch_remind_detail",false)){
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                notificationEnabled = NotificationUtil.isNotificationEnabled(context);
            }
            if (!notificationEnabled){
                remindInfo.setRemindOn(false);
                SalaryBiz.getInstance(activityContext).reportUserSwitch(0, remindInfo.getAlarmTime());
                remindOn = false;
                remindInfo.setRemindOn(false);
                remindType = 0;
                remindEverydayImage.setImageResource(R.drawable.jjb_off);
                remindTimeLayout.setVisibility(View.GONE);
                redDotImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Handles the confirm button: hides the picker, saves the time shown in alarmTimeEdit and
     * reports it.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.button_confirm: {
                saClick("", confirmButton);
                timePickerLayout.setVisibility(View.GONE);
                remindTimeLayout.requestFocus();

                // The text comes from the wheels. For example, "08:30" splits into "08" and "30";
                // Integer.parseInt("08") gives 8, and "30" is stored as the minutes string.
                String alarmTimeString = this.alarmTimeEdit.getText().toString();
                String[] alarmTimeList = alarmTimeString.split(":");
                if(null!=alarmTimeList && alarmTimeList.length > 0)
                {
                    String hour = alarmTimeList[0];
                    // Falls back to hour 20 when NumberFormatUtil does not treat the hour part as
                    // numeric.
                    int alarmTimeHour = 20;
                    if(NumberFormatUtil.isNumeric(hour))
                        alarmTimeHour = Integer.parseInt(hour);
                    String min = alarmTimeList[1];
                    remindInfo.setAlarmTime(alarmTimeHour, min);
                }
                // Always reports type 1 with the text as shown, whatever the state of the reminder
                // switch.
                SalaryBiz.getInstance(activityContext).reportUserSwitch(1, alarmTimeString);
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected int getLayoutID() {
        return R.layout.jjb_backup_remind_setup_activity;
    }



    /**
     * Adds an empty changing listener to the wheel
     *
     * @param wheel
     *            the wheel
     * @param label
     *            the wheel label
     */
    private void bindWheel(final WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView dontuse, int oldValue, int newValue) {
            }
        });
    }

    /**
     * Initializes wheels
     */
    private void initTimeWheels() {

        WheelView hours = (WheelView) findViewById(R.id.hour);
        // The wheel index equals the hour: items 0 to 23 stand for hours 0 to 23, so
        // setCurrentItem(21) selects 21.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23);
        hours.setViewAdapter(hourAdapter,"");
        hours.setVisibleItems(3);

        WheelView mins = (WheelView) findViewById(R.id.mins);
        // Minutes run from 0 to 59. With cyclic off, scrolling stops at either end instead of
        // wrapping around.
        NumericWheelAdapter minsAdapter = new NumericWheelAdapter(this, 0, 59, "");
        mins.setViewAdapter(minsAdapter,"");
        mins.setCyclic(false);
        mins.setVisibleItems(3);

        String time = remindInfo.getAlarmTime();
        LogUtils.i("","time format ===== "+time);
        if (time.equalsIgnoreCase("")) {
            hours.setCurrentItem(21);
            mins.setCurrentItem(0);
            alarmTimeEdit.setText("21:00");
        } else {

            // A saved time "7:05" splits into "7" and "05", and the wheels go to 7 and 5. Because
            // 5 is below 10, the field shows "7:" followed by "0" and 5, that is "7:05". The hour
            // is not padded here, unlike in the wheel listeners below.
            String[] timeList = time.split(":");
            if (timeList.length > 1) {
                hours.setCurrentItem(Integer.valueOf(timeList[0]));
                mins.setCurrentItem(Integer.valueOf(timeList[1]));
                if (mins.getCurrentItem() < 10) {
                    alarmTimeEdit.setText(timeList[0] + ":0" + mins.getCurrentItem());
                } else {
                    alarmTimeEdit.setText(timeList[0] + ":" + timeList[1]);
                }
            } else {
                hours.setCurrentItem(21);
                mins.setCurrentItem(0);
                alarmTimeEdit.setText("21:00");
            }

        }

        // Adding listeners
        bindWheel(mins, "min");
        bindWheel(hours, "hour");
        // Runs on every item change of either wheel, but does nothing while wheelScrolling is
        // true. Example: hours 7 and minutes 5 give "07:05"; hours 14 and minutes 30 give "14:30".
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView dontuse, int oldValue, int newValue) {
                if (wheelScrolling == false) {
                    String hour_str = Integer.toString(hours.getCurrentItem());
                    String mins_str = Integer.toString(mins.getCurrentItem());

                    if (mins.getCurrentItem() < 10) {

                        if (hours.getCurrentItem() < 10) {
                            hour_str = "0" + hour_str;
                            mins_str = "0" + mins_str;
                        } else {
                            mins_str = "0" + mins_str;
                        }

                        alarmTimeEdit.setText(hour_str + ":" + mins_str);

                    } else {
                        if (hours.getCurrentItem() < 10) {
                            hour_str = "0" + hour_str;
                        }
                        alarmTimeEdit.setText(hour_str + ":" + mins_str);

                    }
                    Log.i("", "oldValue == " + oldValue + "  newValue == " + newValue);


                }
            }
        };
        hours.addChangingListener(listener);
        mins.addChangingListener(listener);

        // Tapping an item scrolls that wheel to it with animation.
        OnWheelClickedListener wheelSingleScrollListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(wheelSingleScrollListener);
        mins.addClickingListener(wheelSingleScrollListener);

        OnWheelScrollListener wheelScrolledListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Suppresses the change listener's text updates for the length of the drag.
                wheelScrolling = true;
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Clears the flag, then rebuilds the text with the same zero-padding as the change
                // listener, so the field matches the final positions.
                wheelScrolling = false;
                String hour_str = Integer.toString(hours.getCurrentItem());
                String mins_str = Integer.toString(mins.getCurrentItem());

                if (mins.getCurrentItem() < 10) {

                    if (hours.getCurrentItem() < 10) {
                        hour_str = "0" + hour_str;
                        mins_str = "0" + mins_str;
                    } else {
                        mins_str = "0" + mins_str;
                    }

                    alarmTimeEdit.setText(hour_str + ":" + mins_str);

                } else {
                    if (hours.getCurrentItem() < 10) {
                        hour_str = "0" + hour_str;
                    }
                    alarmTimeEdit.setText(hour_str + ":" + mins_str);

                }
            }
        };

        // Both wheels share this listener and therefore share wheelScrolling, so scrolling either
        // wheel suppresses text updates from both.
        hours.addScrollingListener(wheelScrolledListener);
        mins.addScrollingListener(wheelScrolledListener);
    }

}
