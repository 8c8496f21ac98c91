package com.dalvario.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvario.base.BaseApp;

/**
 * 以关键字id(例：post_id)为键存到全局变量的SharedPreferences中，以便各个页面直接读取，有效避免了传值
 */
public class JJBSharePreferenceUtil {
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	private String prefsName = "share_prefers";
	private int prefsMode = android.content.Context.MODE_PRIVATE;



	public JJBSharePreferenceUtil(Context context){
		// The store comes from BaseApp.getInstance(), so every instance shares the "share_prefers"
		// file.
		preferences = BaseApp.getInstance().getSharedPreferences(prefsName, prefsMode);
		// One editor is kept for this object's whole life and reused by every save method.
		editor = preferences.edit();
	}
	
	/**
	 * 存储布尔类型
	 * @param key
	 * @param value
	 */
	public void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		// commit() writes to disk on the calling thread before returning. Its success flag is
		// ignored.
		editor.commit();
	}

	/**
	 * 存储int类型
	 * @param key
	 * @param value
	 */
	public void saveInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 存储字符串类型
	 * 
	 * @param key
	 *            :关键字
	 * @param value
	 *            :字符串值
	 */
	public void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 取出布尔类型
	 * @param key
	 * @param defValue
	 * @return
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * 取出int类型
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue) {
		// Returns defValue when the key has never been saved.
		return preferences.getInt(key, defValue);
	}

	/**
	 * 取出字符串类型
	 * 
	 * @param key
	 *            :关键字
	 * @return value :字符串值
	 */
	public String getString(String key, String def) {
		return preferences.getString(key, def);
	}
}
