/*
 * Keeps one instance, built by a holder class on the first getInstance call, that fetches the
 * system WifiManager from a given Context.
 */
package com.dalvario.app.test;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiHelper {

	private WifiHelper() {
	}

	private static class Holder{
		private static WifiHelper INSTANCE= new WifiHelper();
	}

	public static WifiHelper getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * 获取WifiManager对象
	 */
	protected WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getSystemService(context.WIFI_SERVICE);
	}
}
