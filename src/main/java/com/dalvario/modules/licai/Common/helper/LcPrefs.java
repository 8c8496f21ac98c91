/*
 * Lazily created single instance over the private SharedPreferences file "jjb_lc", with typed put
 * and get methods. One editor is created in the constructor and reused. Each put commits at once,
 * synchronously, and each get returns the caller's default when the key is absent.
 */
package com.dalvario.modules.licai.Common.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class LcPrefs {

	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private String prefName = "jjb_lc";
	private int prefMode = Context.MODE_PRIVATE;
	private static LcPrefs instance = null;
	private LcPrefs(Context context){
		prefs = context.getSharedPreferences(prefName, prefMode);
		editor = prefs.edit();
	}
	
	/**
	 * 初始化获取单例LcPrefs
	 * @param context
	 * @return
	 */
	public static LcPrefs getInstance (Context context){
		// Only the first call uses its context; later calls return the same instance and ignore
		// the argument.
		if(instance == null){
			instance = new LcPrefs(context);
		}
		return instance;
	}
	
	public void putBoolean(String prefKey,boolean prefValue){
		editor.putBoolean(prefKey, prefValue);
		editor.commit();
	}

	public void putInt(String prefKey,int prefInt){
		editor.putInt(prefKey, prefInt);
		editor.commit();
	}
	
	public void putString(String prefKey,String prefStr){
		editor.putString(prefKey, prefStr);
		editor.commit();
	}
	
	public boolean getBoolean(String prefKey,boolean defValue){
		return prefs.getBoolean(prefKey, defValue);
	}
	
	public int getInt(String prefKey,int defValue){
		return prefs.getInt(prefKey, defValue);
	}
	
	public String getString(String prefKey,String defValue){
		return prefs.getString(prefKey, defValue);
	}
}
