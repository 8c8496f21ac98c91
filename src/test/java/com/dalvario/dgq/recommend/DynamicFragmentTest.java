package com.dalvario.dgq.recommend;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dalvario.app.R;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.recommend.view.DynamicFragment;
import com.dalvario.stubserver.Accounts;
import com.dalvario.user.application.UserApplication;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {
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

    /** Play on a music post after the session has expired: the refused requests end the play quietly; no error
     * reaches RxJava's handler, which crashes the app. */
    @Test
    public void playWithAnExpiredSessionDoesNotCrash() {
        login();
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", 1001);
        follow.addProperty("fid", 1002);
        server().store().add("user_follows", follow);
        server().store().remove("threads", "thid", "1"); // the feed shows one post of each friend: 1002's is the song
        addMusicPost(90);
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DynamicFragment.newInstance()).commitNow();
        waitFor(() -> shows(host, "打工谣"));
        JsonObject expired = new JsonObject();
        expired.addProperty("state", "expired");
        server().store().update(Accounts.SESSIONS, expired, "Userid", "1001");
        final List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ListView list = host.findViewById(R.id.alv_dynamic);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            for (int n = 0; n < list.getChildCount(); n++) {
                if (shows(list.getChildAt(n), "打工谣")) {
                    list.getChildAt(n).findViewById(R.id.iv_include_item_pause_dynamic).performClick();
                }
            }
            waitFor(() -> asked("jll_users_follow/add", ""));
            settle();
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
