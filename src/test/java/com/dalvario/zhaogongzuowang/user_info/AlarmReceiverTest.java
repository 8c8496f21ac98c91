package com.dalvario.zhaogongzuowang.user_info;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvario.app.util.DateUtil2;
import com.dalvario.user.application.UserApplication;
import com.dalvario.util.Service.LocalService;
import com.dalvario.util.Service.RomoteService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseApp's repeating ELITOR_CLOCK alarm reaches AlarmReceiver, which starts the services and reminds once a day. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void clockBroadcastStartsServicesAndNotifiesOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm clock = alarms.getNextScheduledAlarm();
        assertEquals(20 * 1000, clock.getIntervalMs());
        Intent broadcast = shadowOf(clock.operation).getSavedIntent();
        assertEquals("ELITOR_CLOCK", broadcast.getAction());

        app.getSharedPreferences("user_remind_info", Context.MODE_PRIVATE).edit()
                .putBoolean("remind_state", true)
                .putString("last_notify_date", DateUtil2.getCurrentDate())
                .putString("last_reminder_date", "").commit();
        // The test build gives Robolectric no merged manifest, so the broadcast is handed to the
        // receiver the manifest declares for ELITOR_CLOCK.
        new AlarmReceiver().onReceive(app, broadcast);
        ShadowLooper.idleMainLooper();

        List<String> services = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(RomoteService.class.getName()));
        assertTrue(services.toString(), services.contains(LocalService.class.getName()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("来看看有哪些赚钱好厂在招人！", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The next alarm the same day shows no second reminder.
        nm.cancelAll();
        new AlarmReceiver().onReceive(app, broadcast);
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
