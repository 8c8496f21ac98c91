package com.dalvario.zhaogongzuowang.Hongbao;

import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.ForumUser;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;
import com.dalvario.zhaogongzuowang.Hongbao.view.ExchangeFeeActivity;
import com.dalvario.zhaogongzuowang.Hongbao.view.ExchangeLogActivity;
import com.dalvario.zhaogongzuowang.Hongbao.view.InvitationDetialActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.dalvario.modules.Toasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging invitation money for phone credit (InvitationHomeActivity's "我的话费"). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFeeActivityTest {
    /**
     * The server is shared by all tests; seed() reloads its data before each test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @Before
    public void seed() {
        // Reloading the fixture drops records added by earlier tests.
        server.store().load("stubs/server/data/jobs.json");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("uid", ForumUser.UID);
        wallet.addProperty("totalMoney", 80);
        // lastMoney is the balance the screen shows, 60 here; the tests wait until it appears.
        wallet.addProperty("lastMoney", 60);
        server.store().add("invite_wallets", wallet);
        // Logs in after seeding, so the first load already sees this wallet.
        ForumUser.login();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** The balance picks the 50 tier; the exchange is sent and the stand-in does not pay out. */
    @Test
    public void exchangeSendsTheTierAndShowsTheAnswer() {
        ExchangeFeeActivity fee = Robolectric.buildActivity(ExchangeFeeActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shows(fee, "60"));
        ((EditText) fee.findViewById(R.id.ed_mobile)).setText("138 0013 8000");
        fee.findViewById(R.id.tv_to_exchange).performClick();
        // Wait for the toast with the server's answer; the POST is checked only after the toast
        // appears.
        ForumUser.await(() -> "暂不支持提现".equals(Toasts.latest()));
        boolean sent = false;
        // Requests are kept as text that starts with the method.
        for (String r : server.requests()) {
            sent |= r.startsWith("POST") && r.contains("invite_share_v2/exchange");
        }
        assertTrue(server.requests().toString(), sent);

        fee.findViewById(R.id.exchange_log).performClick();
        assertEquals(ExchangeLogActivity.class.getName(),
                shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
    }

    /** The exchange log and the invitation details (InvitationHomeActivity's "明细") list the user's own records. */
    @Test
    public void logAndDetailsListTheUsersRecords() {
        JsonObject log = new JsonObject();
        log.addProperty("uid", ForumUser.UID);
        log.addProperty("money", 50);
        log.addProperty("mobile", "13800138000");
        log.addProperty("status", 2);
        log.addProperty("createTime", "2026-12-01");
        server.store().add("withdrawals", log);
        // A copy under another uid and number; the log must leave it out.
        JsonObject other = log.deepCopy();
        other.addProperty("uid", 1002);
        other.addProperty("mobile", "13900139000");
        server.store().add("withdrawals", other);
        JsonObject invited = new JsonObject();
        // Invitations belong to the user through the inviter field, not uid.
        invited.addProperty("inviter", ForumUser.UID);
        invited.addProperty("type", 1);
        invited.addProperty("mobileFriendly", "137****7000");
        invited.addProperty("total1", "5元");
        invited.addProperty("createTime", "2026-11-20");
        server.store().add("invitations", invited);

        ExchangeLogActivity logs = Robolectric.buildActivity(ExchangeLogActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shows(logs, "50元话费") && ForumUser.shows(logs, "13800138000"));
        assertTrue(!ForumUser.shows(logs, "13900139000"));

        InvitationDetialActivity details = Robolectric.buildActivity(InvitationDetialActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shows(details, "137****7000"));
    }

    /** An 11-digit number first, then a balance of at least the tier. */
    @Test
    public void exchangeChecksNumberAndBalance() {
        ExchangeFeeActivity fee = Robolectric.buildActivity(ExchangeFeeActivity.class).setup().get();
        ForumUser.await(() -> ForumUser.shows(fee, "60"));
        ((EditText) fee.findViewById(R.id.ed_mobile)).setText("1380013");
        fee.findViewById(R.id.tv_to_exchange).performClick();
        assertEquals("请输入正确的手机号", Toasts.latest());

        ((EditText) fee.findViewById(R.id.ed_mobile)).setText("13800138000");
        android.widget.ListView list = (android.widget.ListView) fee.findViewById(R.id.exchange_free_list);
        // The position counts list headers; +2 picks the third tier, above the balance of 60.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        fee.findViewById(R.id.tv_to_exchange).performClick();
        assertEquals("余额不足", Toasts.latest());
    }
}
