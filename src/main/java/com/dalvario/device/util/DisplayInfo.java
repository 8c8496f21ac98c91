/*
 * Caches screen density, width, height, a three-level height class and whether the locale is zh_CN
 * in static fields filled when the first DisplayInfo is built. isLongScreen does not use the
 * instance and computes its answer once per process, then reuses it.
 */
package com.dalvario.device.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class DisplayInfo {

	private static float density = 1.0f;

	private static int width = 0;

	private static int height = 0;

	private static boolean isChinese = false;

	private static boolean hasSdk9 = false;

	private static int screenType = 1;// 0---高<480 1---480<=高<1024 2---高>=1024

	private static DisplayInfo instance;

	private static volatile boolean checked;
	private static volatile boolean longScreen;

	private DisplayInfo(Context context) {
		init(context);

	}

	/**
	 * The context is used only on the first call; later calls ignore it and return the instance
	 * built then.
	 */
	public static DisplayInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayInfo(context);
		}
		return instance;
	}

	/**
	 * 初始化各种数据
	 */
	public void init(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.density;
		// Width and height reflect the orientation at the moment init runs and are not refreshed
		// unless init is called again.
		width = display.getWidth();
		height = display.getHeight();
		// 判断版本
		hasSdk9 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
		// 判断屏幕大小
		if (height < 480) {
			// LOW
			screenType = 0;
		} else if (height >= 480 && height < 1024) {
			// MID
			screenType = 1;
		} else {
			// HIGH
			screenType = 2;
		}
		// 初始化本地化信息
		initLocale(context);
	}

	private void initLocale(Context context) {
		// 初始化判断语言是否为中文
		Locale locale = context.getResources().getConfiguration().locale;
		isChinese = false;
		if (locale != null) {
			// Only the exact string zh_CN matches, so zh_TW, plain zh, or zh_CN carrying a script
			// suffix such as zh_CN_#Hans all leave isChinese false.
			if ("zh_CN".equals(locale.toString())) {
				isChinese = true;
			}
		}
	}

	public  int getWidth() {
		return width;
	}

	public  int getHeight() {
		return height;
	}

	public static boolean isLongScreen(Context context){
		if(checked){
			return longScreen;
		}
		// The flag is set before measuring, so the first result is returned on every later call
		// whatever context is passed. That includes false on pre-Lollipop devices or when there is
		// no WindowManager.
		checked = true;
		longScreen = false;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			return false;
		}
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if(windowManager != null){
			Display display = windowManager.getDefaultDisplay();
			Point point = new Point();
			display.getRealSize(point);
			float maxl;
			float minl;
			// Orientation is ignored by dividing the longer side by the shorter one: 1080x2160
			// gives 2.0, which is at least 1.97, so the screen counts as long; 1080x1920 gives
			// about 1.78, so it does not.
			if(point.x < point.y){
				maxl = point.y;
				minl = point.x;
			}else{
				maxl = point.x;
				minl = point.y;
			}
			float rate = maxl / minl;
			if(rate >= 1.97f){
				longScreen = true;
			}else{
				longScreen = false;
			}
		}
		return longScreen;
	}

}
