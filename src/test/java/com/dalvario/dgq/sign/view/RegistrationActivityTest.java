package com.dalvario.dgq.sign.view;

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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Daily check-in: stored once a day, the running total shown. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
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

    private void signedOn(String date) {
        JsonObject s = new JsonObject();
        s.addProperty("uid", 1001);
        s.addProperty("date", date);
        s.addProperty("signDate", Integer.parseInt(date.substring(8)));
        server.store().add("sign_ins", s);
    }

    @Test
    public void checkInIsStoredAndTheTotalShown() {
        signedOn("2024-01-02");
        final RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        final TextView button = (TextView) a.findViewById(R.id.tv_to_sign);
        final TextView points = (TextView) a.findViewById(R.id.sign_tv_money);
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "总签到1天"));
        assertEquals("签到", button.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast()); // the lottery pages came with the total
        assertEquals("150", points.getText().toString());

        button.performClick();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "累计签到2天"));
        assertEquals(2, server.store().where("sign_ins", "uid", "1001").size());
        assertEquals("积分兑换", button.getText().toString());
        assertEquals("151", points.getText().toString()); // the check-in's reward added to the points
    }

    /** Rule: once signed today, the button turns to the exchange and a tap signs no second time. */
    @Test
    public void signedTodayCannotSignAgain() {
        signedOn(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        final RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        final TextView button = (TextView) a.findViewById(R.id.tv_to_sign);
        ForumTestSupport.waitFor(() -> "工钱兑换".equals(button.getText().toString()));
        button.performClick();
        ForumTestSupport.settle();
        assertEquals(1, server.store().where("sign_ins", "uid", "1001").size());
    }
}
