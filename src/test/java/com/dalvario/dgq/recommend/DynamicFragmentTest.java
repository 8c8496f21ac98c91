package com.dalvario.dgq.recommend;

import android.support.v4.app.FragmentActivity;

import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.recommend.view.DynamicFragment;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalvario.dgq.ForumTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
    @BeforeClass
    public static void startServer() {
        ForumTestSupport.startServer();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** The friends' feed lists the posts of the people the user follows. */
    @Test
    public void friendsFeedListsFollowedUsersPosts() {
        login();
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", 1001);
        follow.addProperty("fid", 1002);
        server().store().add("user_follows", follow);
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DynamicFragment.newInstance()).commitNow();
        waitFor(() -> shows(host, "今天加班到十点，有一起的吗？"));
    }
}
