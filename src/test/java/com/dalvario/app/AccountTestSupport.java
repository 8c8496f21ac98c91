package com.dalvario.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.Toasts;
import com.dalvario.stubserver.Accounts;
import com.dalvario.stubserver.Store;
import com.dalvario.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account job tests share: waiting on the app's requests, the screen a screen opened, the
 * shown toast, the SMS code the stand-in issued, and signing in. The app's preference singletons
 * outlive one test, so a test that calls non-open endpoints signs in first (fresh login headers).
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** Runs the main looper until the condition holds (5 s at most), then asserts it. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    /**
     * Waits for the activity to start one of the class and gives its intent (a screen that finishes
     * as task root also starts the main screen, so the latest start is not always the one wanted).
     */
    public static Intent started(final Activity a, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the latest toast (the app's CenterToast shows it in its own TextView). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        return Toasts.latest();
    }

    /** The code the stand-in issued for the mobile (it sends no SMS: it keeps the code in its store). */
    public static String smsCode(final StubServer server, final String mobile) throws Exception {
        await(() -> server.store().first(Accounts.SMS_CODES, "mobile", mobile) != null);
        return server.store().first(Accounts.SMS_CODES, "mobile", mobile).get("code").getAsString();
    }

    /**
     * Signs the app in as a user the stand-in holds, the way a login answer leaves it: a new jjb
     * user (mobile may be "") with a session, and the forum user 1001 of start.json with a new session.
     */
    public static JsonObject loginAs(StubServer server, String mobile) throws Exception {
        Store store = server.store();
        String uid = String.valueOf(store.nextId("jjb_users") + 500);
        JsonObject u = new JsonObject();
        u.addProperty("id", uid);
        u.addProperty("jjbUid", uid);
        u.addProperty("dgqUid", "1001");
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "");
        u.addProperty("isReg", 1);
        u = store.add("jjb_users", u);
        JsonObject s = new JsonObject();
        s.addProperty("Userid", uid);
        s.addProperty("Logintime", "1700000000");
        s.addProperty("Checkcode", "c" + uid);
        s.addProperty("uid", uid);
        store.add(Accounts.SESSIONS, s);
        JsonObject dgq = new JsonObject();
        dgq.addProperty("Userid", "1001");
        dgq.addProperty("Logintime", "1700000000");
        dgq.addProperty("Checkcode", "d" + uid);
        dgq.addProperty("uid", "1001");
        store.add(Accounts.SESSIONS, dgq);
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.put("jjbuserid", uid);
        prefs.put("jjblogintime", "1700000000");
        prefs.put("jjbcheckcode", "c" + uid);
        prefs.put("dgquserid", "1001");
        prefs.put("dgqlogintime", dgq.get("Logintime").getAsString());
        prefs.put("dgqcheckcode", dgq.get("Checkcode").getAsString());
        prefs.put("loginInfonew", store.first("user_center", "uid", "1001").toString());
        BaseApp.userBaseInfos.loadUserInfo();
        UserManager.getInstance().saveUser(u.toString());
        return u;
    }

    /** Leaves the app as a guest: no forum login (what an earlier test of the JVM stored is dropped). */
    public static void asGuest() {
        PreferenceStore.getInstance().put("loginInfonew", "");
        BaseApp.userBaseInfos.loadUserInfo();
    }
}
