package com.dalvario.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务。个推 SDK 不在本构建中，这里只是保活服务重启的推送服务本身：常驻，不接收推送。
 */
public class GetuiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after it is killed, and the intent may then be null.
        return START_STICKY;
    }
}
