/*
 * A process-wide singleton around the SharedPreferences file "dgq_sp", opened in multi-process
 * mode, with typed put, get and remove calls. It keeps one editor for its lifetime, and every
 * write goes through that editor and commits at once.
 */
package com.dalvario.dgq.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvario.base.BaseApp;

public class PreferenceStore {
	private static PreferenceStore instance;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private String prefsName = "dgq_sp";
	private int prefsMode = Context.MODE_MULTI_PROCESS;

	@SuppressLint("CommitPrefEdits")
	private PreferenceStore() {
		prefs = BaseApp.getInstance().getSharedPreferences(prefsName,
				prefsMode);
		// This single editor is shared by every put and remove, so their edits go through one
		// pending batch.
		editor = prefs.edit();
	}

	
	//单例模式
	public synchronized static PreferenceStore getInstance() {
		// Synchronized, so two threads cannot each create an instance.
		if (null == instance) {
			instance = new PreferenceStore();
		}

		return instance;
	}

	public void put(String key, boolean value) {
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread; its boolean result is ignored here
		// and in the other writes.
		editor.commit();
	}

	public void put(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void put(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	public void put(String key, String value) {
		editor.putString(key, value);
		editor.commit();

	}

	public boolean get(String key, boolean value) {
		return prefs.getBoolean(key, value);
	}

	public int get(String key, int defaultvalue) {
		return prefs.getInt(key, defaultvalue);
	}

	public long get(String key, long defaultvalue) {
		return prefs.getLong(key, defaultvalue);
	}

	public String get(String key, String defaultvalue) {
		return prefs.getString(key, defaultvalue);
	}
	
	public String getStringValue(String key, String defaultvalue) {
		// This key is stored as an int, so it is read with getInt and turned into text, and
		// defaultvalue is ignored. An unset id gives "0".
		if("dgduserid".equals(key)){
			int id =prefs.getInt(key, 0);
			return String.valueOf(id);
		}
		return prefs.getString(key, defaultvalue);
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Each put already commits; this commits anything still pending on the shared editor.
	 */
	public void commit() {
		editor.commit();
	}


	/**
	 * 清除MD5缓存
	 */
	public void clearMd5Cache(){
		//安全信息扫描
		PreferenceStore.getInstance().put("JjbMd5AllApp","");
		//通讯录
		PreferenceStore.getInstance().put("dgdMd5UserContact", "");
		//通话记录
		PreferenceStore.getInstance().put("dgdMd5Calls", "");
	}
}
