/*
 * Handles three broadcasts: package added, package removed and connectivity change. A newly
 * installed package name is sent with code 804 to two handlers, each identified to HandlerUtil by
 * a name string. When the network is connected after a connectivity broadcast, code 202 goes to
 * the topic handler. A removal is only printed.
 */
package com.dalvario.dgq.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalvario.app.test.HandlerUtil;
import com.dalvario.dgq.base.DensityUtil;

/**
 * 应用程序安装广播接收
 */
public class AppInstallReceiver extends BroadcastReceiver {

	private Handler regHandler = null;
	private Handler downAppHandler = null;
	private Handler topicHandler = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		// 应用安装
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			String packageName = intent.getDataString();
			if (packageName != null) {
				// The data string has the form "package:com.foo", so everything after the first
				// colon gives "com.foo".
				String packageNames = packageName.substring(
						packageName.indexOf(":") + 1, packageName.length());
				// 注册列表检测到新程序安装
				HandlerUtil.sendMessageToHandler(regHandler, "regHandler", 804, packageNames);
				// 下载列表检测到新程序安装
				HandlerUtil.sendMessageToHandler(downAppHandler, "downAppAdapater", 804, packageNames);
			}

		}
		// 应用卸载
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			String packageName = intent.getDataString();
			System.out.println("卸载了:" + packageName + "包名的程序");
		}

		// 网络连接改变
		if (intent.getAction().equals(
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			// Nothing is sent when the connectivity change leaves the device offline.
			if (DensityUtil.isNetworkConnected()) {
				HandlerUtil.sendMessageToHandler(topicHandler, "topicFragmentHandler", 202, null);
			}
		}
	}
}
