package com.dalvario.circle;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My circle (my wages), from the shop page's total: the points and the wage log of the user. */
@RunWith(RobolectricTestRunner.class)
public class MineMyCircleActivityTest {
    private StubServer server;

    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    @Before
    public void login() {
        ForumTestSupport.startServer();
        server = ForumTestSupport.server();
        ForumTestSupport.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void showsThePointsAndTheWageLog() {
        JsonObject log = new JsonObject();
        log.addProperty("uid", 1001);
        log.addProperty("xid", 1);
        log.addProperty("taskName", "每日签到奖励");
        log.addProperty("money", 5);
        log.addProperty("addtime", 1700000000);
        server.store().add("money_logs", log);

        // the user as the login keeps it (start.json: 150 points); the shop page's total opens my wages
        PreferenceStore.getInstance().put("loginInfonew", server.store().first("user_center", "uid", "1001").toString());
        BaseApp.userBaseInfos.loadUserInfo();
        Intent shop = new Intent(RuntimeEnvironment.application, WebviewCreditActivity.class)
                .putExtra("html_str", "<p>工钱商城</p>").putExtra("isgGqcc", true);
        Activity credit = Robolectric.buildActivity(WebviewCreditActivity.class, shop).setup().get();
        assertTrue(ForumUser.shown(credit, "150"));
        credit.findViewById(R.id.ll_my_total_money).performClick();
        Intent intent = shadowOf(credit).getNextStartedActivity();
        final Activity a = Robolectric.buildActivity(MineMyCircleActivity.class, intent).setup().get();
        assertTrue(ForumUser.shown(a, "150"));
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "每日签到奖励") && ForumUser.shown(a, "+5"));
    }
}
