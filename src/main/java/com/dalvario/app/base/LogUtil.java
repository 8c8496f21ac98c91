package com.dalvario.app.base;

import com.dalvario.common.utils.ServerSetting;

import android.util.Log;

import com.dalvario.util.DebugUtil;

/**
 * 全局输出日志,此类专门负责Debug模式的日志输出，所有的项目日志都应该使用这个类来输出 
 *
 */
public class LogUtil {
	
	/**
	 * Fixed once at class load. debugOrRelease queries DebugUtil on every call instead.
	 */
	private final static boolean debugEnabled = DebugUtil.isDebug();

	public static void logError(String tag, String message) {
		if (debugEnabled) {
			Log.e(tag, message);
		}
	}

	/**
	 * 用于切换debug 或 release 的接口
	 * @param trueStr debug为true下的返回值
	 * @param falseStr debug为false(即release)下的返回值
	 * @return 参数依赖于 DebugUtil.isDebug()
     */
	public static String debugOrRelease(String trueStr, String falseStr){
		return DebugUtil.isDebug() ? trueStr : falseStr;
	}

	public static String getProtocol(){
		// 设了服务器地址时用它的协议，否则一律 HTTPS
		return ServerSetting.protocol("https://");
	}
	
}
