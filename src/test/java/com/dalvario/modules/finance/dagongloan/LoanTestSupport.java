package com.dalvario.modules.finance.dagongloan;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import org.robolectric.Robolectric;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the worker-loan job tests: the loan user 7 of the guest jjb user, logged in to
 * the loan server (session "dgd7"), and its orders in the stand-in.
 */
public final class LoanTestSupport {
    /**
     * The loan user's id. It must match the id, the session's Userid and the dgduserid preference
     * set in login.
     */
    public static final String UID = "7";

    private LoanTestSupport() {
    }

    /**
     * Set by start(), so server() returns null until start() has run.
     */
    private static StubServer server;

    /** Starts (or reloads) the stand-in with the seed data; call before each case. */
    public static StubServer start() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
        return server;
    }

    public static StubServer server() {
        return server;
    }

    /** The loan user and its session, as the entrance login stores them. */
    public static void login() {
        JsonObject u = new JsonObject();
        u.addProperty("id", 7);
        // This links loan user 7 to the jjb uid of the app user. The app user must already be
        // logged in.
        u.addProperty("jjb_uid", UserManager.getInstance().user.jjbUid);
        server().store().add("dgd_users", u);
        // Logintime and Checkcode must agree with the preferences put below.
        server().store().add("sessions", json("{Userid:'7',Logintime:'1700000000',Checkcode:'dgd7',uid:7}"));
        PreferenceStore p = PreferenceStore.getInstance();
        p.put("dgduserid", 7);
        p.put("dgdlogintime", "1700000000");
        p.put("dgdcheckcode", "dgd7");
    }

    /** Stores an order of the user in the stand-in (and the app's cache, as the entrance does); returns it. */
    public static JsonObject order(String fields) {
        // Defaults for every order. Fields given replace keys of the same name: "{principal:500}"
        // gives principal 500 and keeps loanDays 14.
        JsonObject o = json("{uid:7,principal:1000,loanDays:14,orderStatus:'审核中',factory_name:'龙华电子'}");
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : json(fields).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        // The returned stored copy is the one cached, not the input.
        JsonObject stored = server().store().add("dgd_orders", o);
        OrderNumberCache.saveOrderCache(null, stored.toString());
        return stored;
    }

    /** Enters the loans as the main screen does (from=1) and returns the screen the entrance opens. */
    public static Intent enter() {
        Intent entrance = new Intent().putExtra("from", 1);
        return next(Robolectric.buildActivity(DgdEntranceActivity.class, entrance).setup().get());
    }

    public static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Waits for the next screen the activity starts and returns its intent; the main screen a task
     * root opens as it finishes (BaseActivity.finish) is skipped.
     */
    public static Intent next(final Activity activity) {
        // A one-element array, so the lambda can hand the intent back.
        final Intent[] next = new Intent[1];
        ForumTestSupport.waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            // Intents popped while waiting are dropped, the main screen among them.
            return next[0] != null && !MainFragmentActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** True when a request to the path reached the stand-in. */
    public static boolean requested(String path) {
        for (String r : server().requests()) {
            if (r.contains(path)) {
                return true;
            }
        }
        return false;
    }
}
