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
 * Mirror of LocalService; each of the two watches the other and starts it again.
 */
public class RomoteService extends Service {
    RomoteServiceConnection connection;
    RomoteBinder binder;
    private com.dalvario.zhaogongzuowang.user_info.AlarmSettings userInfoManager;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connection = new RomoteServiceConnection();
        binder = new RomoteBinder();
        userInfoManager = new com.dalvario.zhaogongzuowang.user_info.AlarmSettings(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        userInfoManager.loadSettings();
        userInfoManager.resetAlarms();
        // BIND_IMPORTANT raises LocalService's priority while this binding holds.
        bindService(new Intent(this,LocalService.class),connection,Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction and a lost link both start the same recovery.
        whenConDestroyStartAll();
    }

    class RomoteBinder extends IProcessService.Stub{

        @Override
        public String getServiceName() throws RemoteException {
            return RomoteService.class.getSimpleName();
        }
    }

    class RomoteServiceConnection implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            whenConDestroyStartAll();
        }
    }

    /**
     * Restarts LocalService and the push service, then binds again so that a further drop is
     * noticed.
     */
    private void whenConDestroyStartAll() {
        Intent localServiceIntent = new Intent(this,LocalService.class);
        startService(localServiceIntent);
        startService(new Intent(this, GetuiService.class));
        bindService(new Intent(this,LocalService.class),connection,Context.BIND_IMPORTANT);
    }
}
