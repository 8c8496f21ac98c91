package com.dalvario.medal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Medals: the medal centre counts the ones got; a claim needs its condition met. */
@RunWith(RobolectricTestRunner.class)
public class AllMedalActivityTest {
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

    private static Activity medals(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.application, AllMedalActivity.class).putExtra("uid", uid);
        return Robolectric.buildActivity(AllMedalActivity.class, intent).setup().get();
    }

    @Test
    public void medalCentreCountsTheMedalsGot() {
        JsonObject got = new JsonObject();
        got.addProperty("uid", 1001);
        got.addProperty("medalId", 1);
        server.store().add("user_medals", got);
        final Activity a = medals(1001);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "(1)"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_medal).getVisibility());
    }

    /** Rules: with none got the empty text shows; a claim the stand-in refuses keeps the pop-up open. */
    @Test
    public void noMedalShowsEmptyAndAnUnmetClaimIsRefused() {
        final Activity a = medals(1002);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "(0)"));
        assertEquals("TA还未获得勋章", ((TextView) a.findViewById(R.id.tv_no_medal)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.application, MedalAlertDailogActivity.class)
                .putExtra("um_id", 2).putExtra("medal_name", "热心工友").putExtra("money", 10).putExtra("is_get", 0);
        final Activity alert = Robolectric.buildActivity(MedalAlertDailogActivity.class, intent).setup().get();
        TextView status = (TextView) alert.findViewById(R.id.tv_medal_status);
        assertEquals("点我领取", status.getText().toString());
        status.performClick();
        ForumTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && ForumUser.shows(ShadowToast.getLatestToast().getView(), "暂未达到领取条件"));
        assertNull(shadowOf(alert).getNextStartedActivity());
        assertFalse(alert.isFinishing());
    }

    /** A medal pop-up with no list left for it (e.g. made again after a rotation): a tap on the status does nothing. */
    @Test
    public void aStatusTapWithNoMedalListIsIgnored() {
        com.dalvario.base.BaseApp.getInstance().remvoeDataTable("allmedal");
        Intent intent = new Intent(RuntimeEnvironment.application, MedalShowActivity.class)
                .putExtra("position", 0).putExtra("medal_type", 0).putExtra("uid", 1001);
        Activity show = Robolectric.buildActivity(MedalShowActivity.class, intent).setup().get();
        show.findViewById(R.id.tv_medal_status).performClick();
        assertNull(shadowOf(show).getNextStartedActivity());
        assertFalse(show.isFinishing());
    }
}
