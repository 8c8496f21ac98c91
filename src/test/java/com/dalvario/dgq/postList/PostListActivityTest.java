package com.dalvario.dgq.postList;

import android.content.Intent;

import com.dalvario.base.BaseApp;
import com.dalvario.app.R;
import com.dalvario.dgq.EditTopicActivity;
import com.dalvario.dgq.TopicManagerActivity;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.view.ChannelDetailsActivity;
import com.dalvario.dgq.postList.view.NoticeActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.postList.view.ThemHereActivity;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.music.PlayerService;
import com.dalvario.dgq.music.SearchMusicActivity;
import com.dalvario.dgq.post.UserPostActivity;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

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

    /** The channel MainFragmentActivity opens (type 3, tid) lists its posts. */
    @Test
    public void channelListsItsPosts() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        final PostListActivity a = Robolectric.buildActivity(PostListActivity.class, i).setup().get();
        waitFor(() -> shows(a, "今天加班到十点"));
    }

    /** The channel details (PostListActivity's extras) show the channel; following is stored. */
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

    /** Channel admin: the owner goes to management, edits the description, and the stand-in stores it. */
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

    /** Job: a channel's notice, listed on its details, opens with its text. */
    @Test
    public void channelNoticeOpensWithItsText() {
        login();
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 1);
        notice.addProperty("tid", 1);
        notice.addProperty("uid", 1002);
        notice.addProperty("message", "周六厂区停电，宿舍照常供水");
        server().store().add("announcements", notice);
        Intent i = new Intent(BaseApp.getInstance(), ChannelDetailsActivity.class).putExtra("tid", 1)
                .putExtra("towntalk", "深圳打工圈").putExtra("uid", 1002);
        ChannelDetailsActivity a = Robolectric.buildActivity(ChannelDetailsActivity.class, i).setup().get();
        final ListView notices = a.findViewById(R.id.alv_post_notice_list);
        waitFor(() -> shows(notices, "周六厂区停电"));
        row(notices, "周六厂区停电").findViewById(R.id.rl_post_notice).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        final NoticeActivity n = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
        waitFor(() -> shows(n.findViewById(R.id.alv_comments_lv), "周六厂区停电，宿舍照常供水"));
    }

    /** Job: the channel's activity ranking (活跃榜) rims the avatar of its first with the medal's border. */
    @Test
    public void activityRankingRimsTheFirst() {
        login();
        JsonObject first = new JsonObject();
        first.addProperty("tid", 1);
        first.addProperty("uid", 1002);
        first.addProperty("sort", 1);
        server().store().add("towntalk_users", first);
        Intent i = new Intent(BaseApp.getInstance(), ThemHereActivity.class).putExtra("tid", 1).putExtra("fromWhere", "PostList");
        ThemHereActivity a = Robolectric.buildActivity(ThemHereActivity.class, i).setup().get();
        final ListView list = a.findViewById(R.id.lv_them_here);
        waitFor(() -> shows(list, "阿强"));
        View avatar = row(list, "阿强").findViewById(R.id.iv_dgq_them_item_avatar);
        assertTrue((int) ReflectionHelpers.getField(avatar, "borderWidth") > 0);
    }

    /** The channel's "最新" tab (position 2), where a new post is listed. */
    private static AutoListView latest(PostListActivity a) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment && f.getArguments().getInt("position") == 2) {
                return f.getView().findViewById(R.id.alv_all_post_list_one);
            }
        }
        throw new AssertionError("no latest tab");
    }

    /** The laid-out row of the list that shows the text. */
    private static View row(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000); // the host lays the pager's pages out at no height
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Job: a post's menu offers a signed-in user the report (1001 moderates no channel); the reason a row shows is the one stored. */
    @Test
    public void reportPostFromItsMenu() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        PostListActivity a = Robolectric.buildActivity(PostListActivity.class, i).setup().get();
        final AutoListView list = latest(a);
        waitFor(() -> shows(list, "今天加班到十点"));
        row(list, "今天加班到十点").findViewById(R.id.ib_comments_arrow_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof JurisdictionDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_comment_dialog);
        assertEquals(1, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        final TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.tv_jubao_seqing);
        reason.performClick();
        waitFor(() -> server().store().first("reports", "message", reason.getText().toString()) != null);
    }

    /** A closed channel no longer follows the player: a song started later leaves its music row as it was. */
    @Test
    public void closedChannelStopsFollowingThePlayer() {
        login();
        addMusicPost(90);
        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        ActivityController<PostListActivity> c = Robolectric.buildActivity(PostListActivity.class, i).setup();
        final AutoListView list = latest(c.get());
        assertClosedListIgnoresThePlayer(c, list, 90);
    }

    /** Job: a music post (song picked in the search) shows its song in the channel and plays through the
     * player service the main screen starts. */
    @Test
    public void musicPostShowsItsSongAndPlays() {
        final String url = "http://example.invalid/101.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        JsonObject song = new JsonObject();
        for (String[] kv : new String[][]{{"musicId", "101"}, {"songId", "101"}, {"musicName", "打工谣"}, {"songName", "打工谣"},
                {"artistName", "工友乐队"}, {"pic", server().url() + "/h5/music/101.jpg"}, {"songLink", url}}) {
            song.addProperty(kv[0], kv[1]);
        }
        server().store().add("musics", song);
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        settle(); // the main screen's guest sign-in, before the user's
        login();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!PlayerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        final PlayerService player = Robolectric.buildService(PlayerService.class, started).create().get();

        Intent p = new Intent(BaseApp.getInstance(), UserPostActivity.class).putExtra("tid", 1)
                .putExtra("tv_post_list_title", "深圳打工圈").putExtra("posttype", 1);
        UserPostActivity post = Robolectric.buildActivity(UserPostActivity.class, p).setup().get();
        Intent search = shadowOf(post).getNextStartedActivity();
        SearchMusicActivity s = Robolectric.buildActivity(SearchMusicActivity.class, search).setup().get();
        ((EditText) s.findViewById(R.id.et_search_music)).setText("打工");
        shadowOf(s).setCurrentFocus(s.findViewById(R.id.et_search_music));
        s.findViewById(R.id.btn_search_music).performClick();
        final ListView songs = s.findViewById(R.id.alv_search_list);
        waitFor(() -> shows(songs, "打工谣"));
        songs.performItemClick(null, 0, 0);
        waitFor(s::isFinishing);
        shadowOf(post).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        ((EditText) post.findViewById(R.id.et_post_content)).setText("下班听首歌");
        post.findViewById(R.id.tv_post_publish).performClick();
        waitFor(() -> server().store().first("threads", "textMessage", "下班听首歌") != null);

        Intent i = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        PostListActivity a = Robolectric.buildActivity(PostListActivity.class, i).setup().get();
        final AutoListView list = latest(a);
        waitFor(() -> shows(list, "打工谣"));
        row(list, "打工谣").findViewById(R.id.ll_post_common).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        CommentsActivity detail = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        detail.findViewById(R.id.iv_include_item_pause).performClick();
        waitFor(player::isPlaying);
    }
}
