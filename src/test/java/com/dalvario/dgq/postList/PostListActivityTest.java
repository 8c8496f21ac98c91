package com.dalvario.dgq.postList;

import android.content.Intent;

import com.dalvario.base.BaseApp;
import com.dalvario.app.R;
import com.dalvario.dgq.EditTopicActivity;
import com.dalvario.dgq.TopicManagerActivity;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.view.ChannelDetailsActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.postList.view.PostListActivity;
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
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PostListActivityTest {

    @BeforeClass
    public static void startServer() {
        com.dalvario.dgq.ForumTestSupport.startServer();
    }

    /** Each case starts from jobs.json (the app reads the stand-in's address once, at the first start). */
    @Before
    public void reloadStore() {
        com.dalvario.dgq.ForumTestSupport.startServer();
    }

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** Job 1: the channel MainFragmentActivity opens (type 3, tid) lists its posts. */
    @Test
    public void channelListsItsPosts() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        final PostListActivity a = Robolectric.buildActivity(PostListActivity.class, i).setup().get();
        waitFor(() -> shows(a, "今天加班到十点"));
    }

    /** Job 2: the channel details (PostListActivity's extras) show the channel; following is stored. */
    @Test
    public void channelDetailsFollow() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), ChannelDetailsActivity.class).putExtra("tid", 1)
                .putExtra("towntalk", "深圳打工圈").putExtra("uid", 1002).putExtra("mark", 0).putExtra("desc", "深圳工友交流");
        final ChannelDetailsActivity a = Robolectric.buildActivity(ChannelDetailsActivity.class, i).setup().get();
        waitFor(() -> shows(a, "深圳工友交流"));
        a.findViewById(R.id.rl_attention_circle).performClick();
        waitFor(() -> server().store().first("towntalk_users", "tid", "1", "uid", "1001") != null);
    }

    /** Paging: the channel's newest tab loads 30 posts, then the last 7 with the end mark shown. */
    @Test
    public void newestTabPagesToTheEndMark() {
        login();
        for (int n = 0; n < 35; n++) {
            com.google.gson.JsonObject t = new com.google.gson.JsonObject();
            t.addProperty("thid", 100 + n);
            t.addProperty("tid", 1);
            t.addProperty("uid", 1002);
            t.addProperty("type", 0);
            t.addProperty("textMessage", "第" + n + "帖");
            server().store().add("threads", t);
        }
        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        final PostListActivity a = Robolectric.buildActivity(PostListActivity.class, i).setup().get();
        PostFragment newest = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment && f.getArguments().getInt("position") == 2) {
                newest = (PostFragment) f;
            }
        }
        final PostFragment tab = newest;
        waitFor(() -> tab.getDatas().size() == 30);
        AutoListView list = tab.getView().findViewById(R.id.alv_all_post_list_one);
        final String end = a.getString(R.string.load_full);
        assertFalse(shows(list, end));
        list.triggerLoad();
        waitFor(() -> tab.getDatas().size() == 37);
        assertTrue(asked("jll_thread/list", "page=2"));
        assertTrue(shows(list, end));
    }

    /** Follow toggle: a followed channel (mark 1) asks first; confirming removes the follow, cancelling keeps it. */
    @Test
    public void unfollowAsksThenRemoves() {
        login();
        com.google.gson.JsonObject member = new com.google.gson.JsonObject();
        member.addProperty("uid", 1001);
        member.addProperty("tid", 1);
        server().store().add("towntalk_users", member);
        Intent i = new Intent(BaseApp.getInstance(), ChannelDetailsActivity.class).putExtra("tid", 1)
                .putExtra("towntalk", "深圳打工圈").putExtra("uid", 1002).putExtra("mark", 1);
        ChannelDetailsActivity a = Robolectric.buildActivity(ChannelDetailsActivity.class, i).setup().get();
        a.findViewById(R.id.rl_attention_circle).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.alert_btn_bottom_left).performClick();
        settle();
        assertNotNull(server().store().first("towntalk_users", "tid", "1", "uid", "1001"));
        a.findViewById(R.id.rl_attention_circle).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_bottom_right).performClick();
        waitFor(() -> server().store().first("towntalk_users", "tid", "1", "uid", "1001") == null);
    }

    /** Job 2, channel admin: the owner goes to management, edits the description, and the stand-in stores it. */
    @Test
    public void ownerEditsDescription() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), ChannelDetailsActivity.class).putExtra("tid", 1)
                .putExtra("towntalk", "深圳打工圈").putExtra("uid", 1001).putExtra("desc", "深圳工友交流");
        ChannelDetailsActivity a = Robolectric.buildActivity(ChannelDetailsActivity.class, i).setup().get();
        a.findViewById(R.id.rl_attention_circle).performClick();
        Intent manage = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicManagerActivity.class.getName(), manage.getComponent().getClassName());
        TopicManagerActivity m = Robolectric.buildActivity(TopicManagerActivity.class, manage).setup().get();
        m.findViewById(R.id.rl_edit_topic_desc).performClick();
        Intent edit = shadowOf(m).getNextStartedActivity();
        final EditTopicActivity e = Robolectric.buildActivity(EditTopicActivity.class, edit).setup().get();
        ((android.widget.EditText) e.findViewById(R.id.et_edittopic_desc)).setText("深圳宝安龙华工友交流");
        e.findViewById(R.id.bt_save_edit).performClick();
        waitFor(e::isFinishing);
        assertEquals("深圳宝安龙华工友交流", server().store().first("towntalks", "tid", "1").get("desc").getAsString());
        assertEquals(526, shadowOf(e).getResultCode());
    }
}
