/*
 * Starts an IMManager when the service is created and stops it when the service is destroyed, so
 * the IM connection lives as long as the service.
 */
package com.dalvario.dgq.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dalvario.dgq.chat.IMManager;

/**
 * 聊天服务，创建时初始化IM
 */
public class IMService extends Service {
	private Context context;
	private IMManager imManager;

	// 初始化IM
	private void initIM() {
		imManager = new IMManager(context);
		imManager.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initIM, which hands this context to the IMManager constructor.
		context = this;
		initIM();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("IMService", "IMonDestroy");
		imManager.stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after killing it, rerunning onCreate
		// and the IM setup.
		return START_STICKY;
	}

	private void startIMService() {
		Intent intent = new Intent(context, IMService.class);
		context.startService(intent);
	}
}
