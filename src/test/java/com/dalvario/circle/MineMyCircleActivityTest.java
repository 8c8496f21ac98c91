package com.dalvario.circle;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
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

/** Job 8: my circle (my wages): the points and the wage log of the user. */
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

        Intent intent = new Intent(RuntimeEnvironment.application, MineMyCircleActivity.class).putExtra("payPoints", "150");
        final Activity a = Robolectric.buildActivity(MineMyCircleActivity.class, intent).setup().get();
        assertTrue(ForumUser.shown(a, "150"));
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "每日签到奖励") && ForumUser.shown(a, "+5"));
    }
}
