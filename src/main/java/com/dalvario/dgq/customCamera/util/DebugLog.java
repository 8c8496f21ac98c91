/*
 * Writes debug messages to logcat while debugEnabled is set, under the fixed tag or one the caller
 * supplies.
 */
package com.dalvario.dgq.customCamera.util;

import android.util.Log;

import com.dalvario.common.utils.TextUtil;

public class DebugLog {
	private static final String TAG = "HG";
	public static boolean debugEnabled = true;
	
	private static String tagOrDefault( String tag ) {
		// Tags that TextUtil treats as empty fall back to the default.
		return TextUtil.isEmpty(tag) ? TAG : tag;
	}
	
	public static void debug( String msg ) {
		if(debugEnabled) {
			Log.d(TAG, "debug: " + msg);
		}
	}
	
	public static void debugWithTag( String tag, String msg ) {
		if(debugEnabled) {
			Log.d(tagOrDefault(tag), "debug: " + msg);
		}
	}
}
