package com.dalvario.util.Service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.dalvario.getui.GetuiService;
import com.dalvario.zhaogongzuowang.IProcessService;

/**
 * Paired with RomoteService: each binds to the other and restarts it when the link drops.
 */
public class LocalService extends Service {
    LocalBinder binder;
    LocalServiceConnection serviceConnection;
    com.dalvario.zhaogongzuowang.user_info.AlarmSettings userInfoManager;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A stub answering the service's name, so that the peer can bind to it.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        serviceConnection = new LocalServiceConnection();
        userInfoManager = new com.dalvario.zhaogongzuowang.user_info.AlarmSettings(getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings are reloaded and alarms reset on every start, including restarts under
        // START_STICKY.
        userInfoManager.loadSettings();
        userInfoManager.resetAlarms();
        // BIND_IMPORTANT marks the peer as important to this service for as long as the binding
        // holds.
        bindService(new Intent(this,RomoteService.class),serviceConnection,Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When destroyed, restarts the peer and the push service, then binds again.
        Intent intent = new Intent(this, RomoteService.class);
        startService(intent);

        startService(new Intent(this, GetuiService.class));
        bindService(new Intent(this, RomoteService.class), serviceConnection, Context.BIND_IMPORTANT);
    }

    class LocalServiceConnection implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The peer's process has died or been stopped: start it again, restart the push
            // service, and bind again.
            Intent intent = new Intent(LocalService.this, RomoteService.class);
            startService(intent);
            startService(new Intent(LocalService.this, GetuiService.class));
            bindService(new Intent(LocalService.this, RomoteService.class), serviceConnection, Context.BIND_IMPORTANT);
        }
    }

    class LocalBinder extends IProcessService.Stub{

        @Override
        public String getServiceName() throws RemoteException {
            return LocalService.class.getSimpleName();
        }
    }
}
