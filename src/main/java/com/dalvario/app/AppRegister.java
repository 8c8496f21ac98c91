/*
 * Broadcast receiver that, for every broadcast delivered to it, creates a WeChat SDK API handle
 * and registers this app's id with WeChat.
 */
package com.dalvario.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
