package com.dalvario.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.Accounts;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.app.AccountTestSupport.await;
import static com.dalvario.app.AccountTestSupport.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app started with the server setting shows what the stand-in holds, and a
 * 1401 answer (login no longer valid) takes the code's path: ResponseGsonResponseBodyConverter posts a
 * ResultCode on the EventBus, MainFragmentActivity.logOut signs the forum user out (userBaseInfos.logout2).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {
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
    public void meTabShowsTheUserTheStandInHolds() throws Exception {
        loginAs(server, "13900139001");
        JsonObject f = new JsonObject();
        f.addProperty("nickname", "服务器里的小王");
        server.store().update("user_center", f, "uid", "1001");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> shows(main, "服务器里的小王"));
        assertTrue(shows(main, "150"));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("jll_users/get_user_center_info")));
    }

    @Test
    public void answer1401SignsTheForumUserOut() throws Exception {
        loginAs(server, "13900139002");
        assertTrue(BaseApp.isLogin());
        JsonObject expired = new JsonObject();
        expired.addProperty("state", "expired");
        server.store().update(Accounts.SESSIONS, expired, "Userid", "1001",
                "Checkcode", PreferenceStore.getInstance().get("dgqcheckcode", ""));
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rl_dgq_main_mine).performClick();
        await(() -> !BaseApp.isLogin());
        assertEquals("", PreferenceStore.getInstance().get("dgquserid", ""));
    }

    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
