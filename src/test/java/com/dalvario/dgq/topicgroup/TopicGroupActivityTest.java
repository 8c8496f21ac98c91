package com.dalvario.dgq.topicgroup;

import android.content.Intent;

import com.dalvario.dgq.ReadAllCompanyActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicGroupActivityTest {
    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    /** Each case starts from jobs.json (the app reads the stand-in's address once, at the first start). */
    @Before
    public void reloadStore() {
        ForumTestSupport.startServer();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** The channel groups (FrontCoverRouter), then a group's channels (group_id). */
    @Test
    public void groupsAndTheirChannels() {
        login();
        final TopicGroupActivity a = Robolectric.buildActivity(TopicGroupActivity.class).setup().get();
        waitFor(() -> shows(a, "同城"));
        Intent i = new Intent(BaseApp.getInstance(), GroupTopicActivity.class).putExtra("group_id", 1).putExtra("group_name", "同城");
        final GroupTopicActivity g = Robolectric.buildActivity(GroupTopicActivity.class, i).setup().get();
        waitFor(() -> shows(g, "深圳打工圈"));
    }

    /** Searching channels (query) lists the matching channels; "read all companies" the companies. */
    @Test
    public void searchListsMatchingChannels() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), SearchTopicAllActivity.class).putExtra("query", "深圳");
        final SearchTopicAllActivity a = Robolectric.buildActivity(SearchTopicAllActivity.class, i).setup().get();
        waitFor(() -> shows(a, "深圳打工圈"));
        com.google.gson.JsonObject company = new com.google.gson.JsonObject();
        company.addProperty("tid", 2);
        company.addProperty("towntalk", "深圳龙华电子厂");
        company.addProperty("Ttype", 2);
        server().store().add("towntalks", company);
        Intent c = new Intent(BaseApp.getInstance(), ReadAllCompanyActivity.class).putExtra("query", "深圳");
        final ReadAllCompanyActivity r = Robolectric.buildActivity(ReadAllCompanyActivity.class, c).setup().get();
        waitFor(() -> shows(r, "深圳龙华电子厂"));
        assertFalse(shows(r, "深圳打工圈"));
    }
}
