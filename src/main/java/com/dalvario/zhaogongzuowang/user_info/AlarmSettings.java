package com.dalvario.zhaogongzuowang.user_info;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvario.app.util.DateUtil2;
import com.dalvario.dgq.jjbHome.model.SwitchIndex;
import com.dalvario.model.JjbInit;

import java.util.Calendar;

/**
 * 本地提醒的设置：提醒开关和时间(与记工资提醒设置共用 user_remind_info)，首页配置的通知，
 * 以及提醒时间到达的日期
 */
public class AlarmSettings {
    private static final String PREFS_NAME = "user_remind_info";
    private SharedPreferences prefs;
    private boolean notifyEnabled;
    private int alarmHour;
    private int alarmMinute;
    private SwitchIndex switchIndex;

    public AlarmSettings(Context context) {
        // Shared with the salary reminder settings. MODE_MULTI_PROCESS rereads values written by
        // another process.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        loadSettings();
    }

    public void loadSettings() {
        // Defaults: enabled, at 21:00.
        notifyEnabled = prefs.getBoolean("remind_state", true);
        alarmHour = prefs.getInt("alarm_hour", 21);
        try {
            // Minutes are stored as a string such as "05". Older data holds an int, which makes
            // getString throw ClassCastException.
            alarmMinute = Integer.parseInt(prefs.getString("alarm_min", "00"));
        } catch (ClassCastException e) {
            // 旧版本以 int 保存分钟
            alarmMinute = prefs.getInt("alarm_min", 0);
        } catch (NumberFormatException e) {
            // Unparseable text falls back to minute 0.
            alarmMinute = 0;
        }
        switchIndex = JjbInit.getNotice();
    }

    /**
     * 当天过了提醒时间，就把今天记为通知日期和首页提醒日期
     */
    public void resetAlarms() {
        Calendar now = Calendar.getInstance();
        // At 21:30 this is 1290. With the alarm at 21:00, i.e. 1260, today gets recorded.
        int minutesNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minutesNow >= alarmHour * 60 + alarmMinute) {
            String today = DateUtil2.getCurrentDate();
            // commit() writes synchronously, so the dates are on disk before this returns.
            prefs.edit().putString("last_notify_date", today).putString("last_reminder_date", today).commit();
        }
    }

    public String getLastNotifyDate() {
        // Empty when never recorded.
        return prefs.getString("last_notify_date", "");
    }

    public String getLastReminderDate() {
        return prefs.getString("last_reminder_date", "");
    }

    public SwitchIndex getSwitchIndex() {
        return switchIndex;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }
}
