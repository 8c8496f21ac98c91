package com.dalvario.dgq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Logs the forum tests in as the stand-in's user 1001 (start.json session) and waits for answers. */
public final class ForumUser {
    /**
     * The same user as the uid in the login JSON and the userid keys.
     */
    public static final int UID = 1001;

    private ForumUser() {
    }

    public static void login() {
        PreferenceStore p = PreferenceStore.getInstance();
        p.put("loginInfonew", "{\"uid\":1001,\"id\":1001,\"nickname\":\"工友小王\",\"sex\":1,\"rank\":3,"
                + "\"userInfo\":{\"rank\":3,\"hometown\":\"湖南\",\"rankInfo\":{\"rank\":3}}}");
        // The same userid, logintime and checkcode go under each of the three prefixes.
        for (String app : new String[]{"dgq", "jjb", "dgd"}) {
            p.put(app + "userid", "1001");
            p.put(app + "logintime", "1700000000");
            p.put(app + "checkcode", "5e551011001");
        }
        BaseApp.userBaseInfos.loadUserInfo();
    }

    /** Runs the main looper until the condition holds (at most 30 s), then asserts it. */
    public static void await(Callable<Boolean> condition) {
        try {
            // At most 1500 rounds of 20 ms sleep, about 30 s; ends early once the condition holds.
            for (int i = 0; i < 1500 && !condition.call(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // One more idle and check after the loop, so a timeout fails here as an assertion.
            ShadowLooper.idleMainLooper();
            assertTrue(condition.call());
        } catch (Exception e) {
            // A failed assertTrue is an Error and passes through; only exceptions from the
            // condition or the sleep are wrapped.
            throw new AssertionError(e);
        }
    }

    /** True when a visible text of the screen contains the given one. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        // Unlike ForumTestSupport.shows, list adapters are not read, only attached children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** As shows, after a frame has passed (list rows are laid out on one). */
    public static boolean shown(Activity activity, String text) {
        // Advances the looper 16 ms, one frame, before looking.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return shows(activity, text);
    }
}
