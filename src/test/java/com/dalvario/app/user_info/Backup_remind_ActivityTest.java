package com.dalvario.app.user_info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvario.app.BookTestSupport;
import com.dalvario.app.R;
import com.dalvario.user.application.UserApplication;
import com.dalvario.dgq.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The backup settings reached from the backup reminder screen switch auto backup. */
@RunWith(RobolectricTestRunner.class)
public class Backup_remind_ActivityTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void autoBackupSwitchesOffAndBackOn() throws Exception {
        BookTestSupport.openBook(0);
        Activity remind = Robolectric.buildActivity(Backup_remind_Activity.class,
                new Intent(RuntimeEnvironment.application, Backup_remind_Activity.class)).setup().get();
        remind.findViewById(R.id.RL_backup_setting).performClick();
        Intent setup = shadowOf(remind).getNextStartedActivity();
        assertEquals(Backup_setup_Activity.class.getName(), setup.getComponent().getClassName());

        Activity first = Robolectric.buildActivity(Backup_setup_Activity.class, setup).setup().get();
        first.findViewById(R.id.btn_auto_backup).performClick();
        assertEquals(3, PreferenceStore.getInstance().get("backupStatus", 2));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.RL_auto_net_backup).getVisibility());

        // Opened again while switched off, one tap switches it on.
        Activity again = Robolectric.buildActivity(Backup_setup_Activity.class, setup).setup().get();
        again.findViewById(R.id.btn_auto_backup).performClick();
        assertEquals(2, PreferenceStore.getInstance().get("backupStatus", 2));
        assertEquals(View.VISIBLE, again.findViewById(R.id.RL_auto_net_backup).getVisibility());
    }
}
