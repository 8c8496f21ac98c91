package com.dalvario.dgq.easemob.applib.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天提醒设置：新消息通知、声音、振动、扬声器。没有保存过的项取 null，由调用方给默认值。
 */
public class SettingsManager {

	private static final String PREFS_NAME = "hx_chat_settings";
	private static final String KEY_NOTIFICATION = "notification";
	private static final String KEY_VIBRATE_AND_PLAY_TONE = "vibrate_and_play_tone";
	private static final String KEY_PLAY_TONE = "play_tone";
	private static final String KEY_VIBRATE = "vibrate";
	private static final String KEY_SPEAKER = "speaker";

	private static SettingsManager instance;
	private final SharedPreferences preferences;

	private SettingsManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		// The first context wins; later init calls are ignored.
		if (instance == null) {
			instance = new SettingsManager(context);
		}
	}

	/**
	 * init 之后才能使用
	 */
	public static SettingsManager getInstance() {
		// Null until init has run.
		return instance;
	}

	private Boolean getValue(String key) {
		// Null means the key was never written, so callers can apply their own default. The true
		// fallback is never reached because contains is checked first.
		return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, true)) : null;
	}

	private void setValue(String key, boolean value) {
		// apply writes to disk asynchronously, but getters see the new value at once.
		preferences.edit().putBoolean(key, value).apply();
	}

	public Boolean getVibrateAndPlayTone() {
		return getValue(KEY_VIBRATE_AND_PLAY_TONE);
	}

	public Boolean getPlayTone() {
		return getValue(KEY_PLAY_TONE);
	}

	public Boolean getVibrate() {
		return getValue(KEY_VIBRATE);
	}

	public Boolean getSpeaker() {
		return getValue(KEY_SPEAKER);
	}

	public boolean isNotificationEnabled() {
		// Unlike the Boolean getters, these default to true when nothing was saved.
		return preferences.getBoolean(KEY_NOTIFICATION, true);
	}

	public void setVibrateAndPlayToneEnabled(boolean value) {
		setValue(KEY_VIBRATE_AND_PLAY_TONE, value);
	}

	public boolean isVibrateAndPlayToneEnabled() {
		return preferences.getBoolean(KEY_VIBRATE_AND_PLAY_TONE, true);
	}

	public void setPlayToneEnabled(boolean value) {
		setValue(KEY_PLAY_TONE, value);
	}

	public boolean isPlayToneEnabled() {
		return preferences.getBoolean(KEY_PLAY_TONE, true);
	}

	public void setVibrateEnabled(boolean value) {
		setValue(KEY_VIBRATE, value);
	}

	public boolean isVibrateEnabled() {
		return preferences.getBoolean(KEY_VIBRATE, true);
	}
}
