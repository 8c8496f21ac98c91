/*
 * Reads and writes backup and reminder settings in the "user_remind_info" SharedPreferences file.
 * Each accessor fetches that file again from the application context, and each setter saves with
 * commit. Unset values default to on: auto backup, Wi-Fi backup, weekly sync and the reminder all
 * read true, and the alarm hour defaults to 21. The alarm minutes are kept as a string, and ints
 * stored under the same key are also handled.
 */
package com.dalvario.app.user_info;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvario.base.BaseApp;

public class Backup_remind_info {
	private SharedPreferences preferences;
	/**
	 * The field initializer runs before the constructor body, so appContext is already set when
	 * the constructor uses it.
	 */
	Context appContext = BaseApp.getAppContext();

	public Backup_remind_info(Context context) {
		preferences = appContext.getSharedPreferences("user_remind_info",Context.MODE_PRIVATE);
	}

	/**
	 * 设置 是否自动备份到服务器
	 * 
	 */
	public void setAutoBackup(Boolean isAutoBackup, Boolean isWifiBackup) {
		SharedPreferences pre = appContext.getSharedPreferences("user_remind_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();

		// When auto backup is on, exactly one of the Wi-Fi and network flags is true. When it is
		// off, those two flags keep whatever values they held before.
		if (isAutoBackup) {
			editor.putBoolean("AUTO_BACKUP", true);

			if (isWifiBackup) {
				editor.putBoolean("AUTO_WIFI_BACKUP", true);
				editor.putBoolean("AUTO_NET_BACKUP", false);
			} else {
				editor.putBoolean("AUTO_WIFI_BACKUP", false);
				editor.putBoolean("AUTO_NET_BACKUP", true);
			}

		} else {
			editor.putBoolean("AUTO_BACKUP", false);
		}

		// commit writes synchronously and returns whether the write succeeded. That result is not
		// checked here.
		editor.commit();
	}

	public void setSyncEveryWeek(Boolean isSyncEveryWeek) {
		SharedPreferences pre = appContext.getSharedPreferences(
				"user_remind_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean("SYNC_EVERYWEEK", isSyncEveryWeek);
		editor.commit();
	}

	public Boolean isAutoBackup() {
		SharedPreferences pre = appContext.getSharedPreferences(
				"user_remind_info", Context.MODE_PRIVATE);

		return pre.getBoolean("AUTO_BACKUP", true);
	}

	public Boolean isAutoWifiBackup() {
		SharedPreferences pre = appContext.getSharedPreferences(
				"user_remind_info", Context.MODE_PRIVATE);

		return pre.getBoolean("AUTO_WIFI_BACKUP", true);
	}

	public boolean isRemindOn() {

		SharedPreferences pre = appContext.getSharedPreferences(
				"user_remind_info", Context.MODE_PRIVATE);

		return pre.getBoolean("remind_state", true);
	}

	public void setRemindOn(boolean is_on) {
		SharedPreferences pre = appContext.getSharedPreferences("user_remind_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();

		editor.putBoolean("remind_state", is_on);
		editor.commit();
	}

	public String getAlarmTime(){

		// getAlarmTime and setAlarmTime open the file with MODE_MULTI_PROCESS, while the other
		// methods use MODE_PRIVATE.
		SharedPreferences pre = appContext.getSharedPreferences("user_remind_info", Context.MODE_MULTI_PROCESS);

		// The hour comes back unpadded. With nothing stored the result is "21:00"; hour 7 with
		// stored minutes "05" gives "7:05".
		int hour = pre.getInt("alarm_hour", 21);
		String mins = "00";

		// getString throws ClassCastException when the key holds an int, which sends control to
		// the int fallback. Any other exception is printed and mins stays "00".
		try {
			mins = pre.getString("alarm_min", "00");
		}catch(ClassCastException typeError) {
			// 旧版本以 int 保存分钟
			try {
				int minutes = pre.getInt("alarm_min", 0);
				mins = String.format("", minutes);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		return hour + ":" + mins;
	}

	/**
	 * Minutes are stored exactly as given, as a string, and getAlarmTime returns them unchanged
	 * after the colon.
	 */
	public void setAlarmTime(int hour, String minutes) {
		SharedPreferences pre = appContext.getSharedPreferences("user_remind_info",Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("alarm_hour", hour);
		editor.putString("alarm_min", minutes);

		editor.commit();
	}

	/**
	 * 是否要每周上传一次工资
	 */
	public Boolean isSyncEveryWeek() {
		SharedPreferences pre = appContext.getSharedPreferences(
				"user_remind_info", Context.MODE_PRIVATE);

		return pre.getBoolean("SYNC_EVERYWEEK", true);
	}
}
