package com.dalvario.dgq;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import com.dalvario.app.R;
import com.dalvario.dgq.view.AutoListView;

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

import static org.junit.Assert.assertEquals;

/** The dgq root screens on the legacy request classes: system messages and the help menu. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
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
    public void systemMessagesAreListed() {
        JsonObject m = new JsonObject();
        m.addProperty("id", 1);
        m.addProperty("title", "五一放假通知");
        m.addProperty("content", "五一放假三天");
        m.addProperty("datetime", "2024-04-30");
        server.store().add("system_messages", m);
        final Activity a = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "五一放假通知"));
    }

    /** The help screen's four menu entries come from the stand-in's start data. */
    @Test
    public void helpMenuShowsItsFourEntries() {
        final Activity a = Robolectric.buildActivity(SignPicsActivity.class).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "怎么发帖") && ForumUser.shown(a, "我的订单"));
    }

    /** With a full page of help rows (30), a load-more of the unpaged menu leaves 30 rows, not 60. */
    @Test
    public void helpLoadMoreKeepsOneCopyOfTheRows() {
        for (int i = 1; i <= 30; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", 100 + i);
            m.addProperty("type", 1);
            m.addProperty("title", "帮助问题" + i);
            m.addProperty("url", "help/" + (100 + i) + ".html");
            server.store().add("help_menus", m);
        }
        final Activity a = Robolectric.buildActivity(SignPicsActivity.class).setup().get();
        final AutoListView list = a.findViewById(R.id.lv_signpics_list);
        final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ForumTestSupport.waitFor(() -> rows.getCount() == 30);
        list.triggerLoad();
        ForumTestSupport.waitFor(() -> server.requests().stream().filter(r -> r.contains("jll_help/menu_list")).count() == 2);
        ForumTestSupport.settle();
        assertEquals(30, rows.getCount());
    }
}
