package com.dalvario.dgq.gesturePassword;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.setting.view.SetupActivity;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.gesturePassword.activity.GestureEditActivity;
import com.dalvario.dgq.gesturePassword.activity.GestureVerifyActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.dalvario.app.AccountTestSupport.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set the gesture lock from the settings hub, the lock BaseActivity shows on resume, verify; the pattern rules. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void setLockThenResumeAsksForItAndVerifyUnlocks() throws Exception {
        loginAs(server, "13300133000");
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.RL_password).performClick();
        Intent edit = shadowOf(setup).getNextStartedActivity();
        assertEquals(GestureEditActivity.class.getName(), edit.getComponent().getClassName());

        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class, edit).setup().get();
        draw(editor, 1, 2, 3, 5);
        assertEquals("再次绘制解锁图案", tip(editor));
        draw(editor, 1, 2, 3, 5);
        assertTrue(editor.isFinishing());
        assertEquals(310, shadowOf(editor).getResultCode());
        assertEquals("1235", PreferenceStore.getInstance().get("gesturePsd", ""));
        shadowOf(setup).receiveResult(edit, 310, shadowOf(editor).getResultIntent());
        assertFalse(new JJBSharePreferenceUtil(setup).getBoolean("default_close_gesture", true));

        BaseApp.getInstance().isLocked = true;
        Activity resumed = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Intent lock = shadowOf(resumed).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("lockout", false));

        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class, lock).setup().get();
        draw(verify, 1, 4, 7, 8);
        assertTrue(tip(verify).contains("还可再试4次"));
        assertFalse(verify.isFinishing());
        draw(verify, 1, 2, 3, 5);
        assertTrue(verify.isFinishing());
        assertFalse(new JJBSharePreferenceUtil(verify).getBoolean("lockApp", true));
    }

    @Test
    public void patternRules() {
        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        draw(editor, 1, 2, 3);
        assertEquals("最少连接4个点，请重新绘制", tip(editor));
        draw(editor, 1, 5, 9, 6);
        draw(editor, 1, 5, 9, 8);
        assertEquals("与上次绘制不一致，请重新绘制", tip(editor));
        assertFalse(editor.isFinishing());

        PreferenceStore.getInstance().put("gesturePsd", "1598");
        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            draw(verify, 3, 2, 1, 4);
        }
        assertEquals("", PreferenceStore.getInstance().get("gesturePsd", ""));
        assertEquals("com.dalvario.dgq.gesturePassword.activity.CheckingMobile",
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    private static String tip(Activity a) {
        return ((TextView) a.findViewById(R.id.text_tip)).getText().toString();
    }

    /** Draws through the numbered points (1..9, row by row) on the gesture layer, as a finger does, once the last one is cleared. */
    private static void draw(Activity a, int... points) {
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        View line = ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(1);
        int block = a.getResources().getDisplayMetrics().widthPixels / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = ((points[i] - 1) % 3) * block + block / 2f;
            float y = ((points[i] - 1) / 3) * block + block / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == points.length - 1) {
                line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
