package com.dalvario.dgq.like2;

import android.app.Activity;
import android.content.Intent;

import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.ForumUser;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.replyme.CommentMineActivity;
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

/** Likes and replies to me. */
@RunWith(RobolectricTestRunner.class)
public class WhoLikeMeActivityTest {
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
    public void whoLikedMeIsListed() {
        JsonObject like = new JsonObject();
        like.addProperty("uid", 1003);
        like.addProperty("fid", 1001);
        server.store().add("user_likes", like);
        final Activity a = Robolectric.buildActivity(WhoLikeMeActivity.class).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "小芳"));
    }

    /** A like from this day a year ago shows its date, not today's time. */
    @Test
    public void aLikeFromLastYearShowsItsDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, -1);
        JsonObject like = new JsonObject();
        like.addProperty("uid", 1003);
        like.addProperty("fid", 1001);
        like.addProperty("addTime", c.getTimeInMillis() / 1000);
        server.store().add("user_likes", like);
        final String date = new java.text.SimpleDateFormat("M-d").format(c.getTime());
        final Activity a = Robolectric.buildActivity(WhoLikeMeActivity.class).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "小芳"));
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, date));
    }

    /** The "I liked" tab lists each user I liked (rows merge by uid), a like given on the profile with its time. */
    @Test
    public void everyoneILikedIsListed() {
        JsonObject like = new JsonObject();
        like.addProperty("uid", 1001);
        like.addProperty("fid", 1003);
        server.store().add("user_likes", like);
        Intent profile = new Intent(RuntimeEnvironment.application, PersionalCenterActivity.class).putExtra("uid", 1002);
        final Activity p = Robolectric.buildActivity(PersionalCenterActivity.class, profile).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(p, "阿强"));
        p.findViewById(com.dalvario.app.R.id.ll_like_ta).performClick();
        ForumTestSupport.waitFor(() -> server.store().first("user_likes", "uid", "1001", "fid", "1002") != null);
        long at = server.store().first("user_likes", "fid", "1002").get("addTime").getAsLong() * 1000;
        final String time = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(at));

        final Activity a = Robolectric.buildActivity(WhoLikeMeActivity.class).setup().get();
        a.findViewById(com.dalvario.app.R.id.tv_like_tab1).performClick();
        final android.widget.ListView mine = a.findViewById(com.dalvario.app.R.id.alv_like_me_list1);
        ForumTestSupport.waitFor(() -> ForumTestSupport.shows(mine, "阿强") && ForumTestSupport.shows(mine, "小芳")
                && ForumTestSupport.shows(mine, time));
    }

    @Test
    public void aReplyToMyPostIsListed() {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", 1);
        reply.addProperty("thid", 1);
        reply.addProperty("markUid", 1001);
        reply.addProperty("threadUid", 1001);
        reply.addProperty("actionUid", 1003);
        reply.addProperty("actionContent", "我也在加班呢");
        reply.addProperty("time", 1700000300);
        reply.addProperty("read", 0);
        server.store().add("sys_posts", reply);
        final Activity a = Robolectric.buildActivity(CommentMineActivity.class).setup().get();
        ForumTestSupport.waitFor(() -> ForumUser.shown(a, "我也在加班呢"));
    }
}
