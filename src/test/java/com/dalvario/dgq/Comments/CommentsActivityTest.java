package com.dalvario.dgq.Comments;

import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ForumTestSupport;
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
import org.robolectric.shadows.ShadowDialog;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {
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

    /** The extras the post list adapters put for post 1 of channel 1. */
    private static CommentsActivity open() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), CommentsActivity.class)
                .putExtra("thid", 1).putExtra("tid", 1).putExtra("uid", 1002).putExtra("author", "阿强")
                .putExtra("message", "今天加班到十点，有一起的吗？").putExtra("towntalk", "深圳打工圈");
        return Robolectric.buildActivity(CommentsActivity.class, i).setup().get();
    }

    private static void reply(CommentsActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_comment)).setText(text);
        a.findViewById(R.id.btn_send).performClick();
    }

    /** The post shows its comment; a reply, a like of the post and of the comment, and a report are stored. */
    @Test
    public void readReplyLikeReport() {
        final CommentsActivity a = open();
        waitFor(() -> shows(a, "我也在加班"));

        reply(a, "我也是，一起加油");
        waitFor(() -> server().store().first("thread_posts", "thid", "1", "uid", "1001") != null);
        assertEquals("我也是，一起加油", server().store().first("thread_posts", "uid", "1001").get("message").getAsString());
        waitFor(() -> shows(a, "2楼")); // the floor after the thread's first reply

        a.findViewById(R.id.ll_include_item_bottom_good).performClick();
        waitFor(() -> server().store().first("thread_goods", "thid", "1", "uid", "1001") != null);

        android.widget.ListView comments = a.findViewById(R.id.pull_refresh_list_comments);
        for (int row = 0; row < comments.getAdapter().getCount(); row++) {
            android.view.View v = comments.getAdapter().getView(row, null, comments);
            if (shows(v, "我也在加班")) {
                v.findViewById(R.id.ll_zambia).performClick();
            }
        }
        waitFor(() -> server().store().first("thread_post_goods", "pid", "1", "uid", "1001") != null);

        a.findViewById(R.id.ib_arrow).performClick();
        a.jubao("色情");
        waitFor(() -> server().store().first("reports", "thid", "1") != null);
    }

    /** Reply validation: empty or emoji-only text is not sent; a second like is not sent again. */
    @Test
    public void emptyOrEmojiReplyAndSecondLikeAreNotSent() {
        final CommentsActivity a = open();
        waitFor(() -> shows(a, "我也在加班"));
        int before = server().store().all("thread_posts").size();
        reply(a, "   ");
        reply(a, "\uD83D\uDE00\uD83D\uDE00");
        settle();
        assertEquals(before, server().store().all("thread_posts").size());

        a.findViewById(R.id.ll_include_item_bottom_good).performClick();
        waitFor(() -> server().store().first("thread_goods", "thid", "1", "uid", "1001") != null);
        int likes = server().requests().size();
        a.findViewById(R.id.ll_include_item_bottom_good).performClick();
        settle();
        assertEquals(1, server().store().where("thread_goods", "thid", "1").size());
        assertFalse(server().requests().subList(likes, server().requests().size()).toString().contains("jll_thread_good/add"));
    }

    /** Picks the operation of the menu the stand-in listed, once a menu holding it shows. */
    private static void choose(String action) {
        waitFor(() -> row(action) >= 0);
        android.widget.ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_comment_dialog);
        menu.performItemClick(null, row(action), row(action));
    }

    private static int row(String action) {
        if (!(ShadowDialog.getLatestDialog() instanceof JurisdictionDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return -1;
        }
        android.widget.ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_comment_dialog);
        for (int row = 0; row < menu.getAdapter().getCount(); row++) {
            if (action.equals(((Jurisdiction) menu.getAdapter().getItem(row)).action)) {
                return row;
            }
        }
        return -1;
    }

    /** From the menus the stand-in grants a channel owner, a moderator silences the replier, deletes the
     * reply, then the post (the screen closes only through the post list's handler, absent here). */
    @Test
    public void moderateReplyAndPost() {
        JsonObject owner = new JsonObject();
        owner.addProperty("tid", 1);
        owner.addProperty("uid", 1001);
        owner.addProperty("role_key", "quanZhu");
        server().store().add("user_roles", owner);
        final CommentsActivity a = open();
        waitFor(() -> shows(a, "我也在加班"));
        android.widget.ListView comments = a.findViewById(R.id.pull_refresh_list_comments);
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2, 2);
        choose("user_gag");
        waitFor(() -> server().store().first("user_gags", "dgq_uid", "1003") != null);

        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2, 2);
        choose("post_delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> server().store().first("thread_posts", "pid", "1") == null);
        waitFor(() -> !shows(a, "我也在加班"));

        a.findViewById(R.id.ib_arrow).performClick();
        choose("thread_delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> server().store().first("threads", "thid", "1") == null);
    }

    /** A reply deleted by a moderator stays gone after a pull to refresh (the refresh starts the list anew). */
    @Test
    public void deletedReplyStaysGoneAfterRefresh() {
        JsonObject owner = new JsonObject();
        owner.addProperty("tid", 1);
        owner.addProperty("uid", 1001);
        owner.addProperty("role_key", "quanZhu");
        server().store().add("user_roles", owner);
        final CommentsActivity a = open();
        waitFor(() -> shows(a, "我也在加班"));
        com.dalvario.dgq.view.AutoListView comments = a.findViewById(R.id.pull_refresh_list_comments);
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 2, 2);
        choose("post_delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> server().store().first("thread_posts", "pid", "1") == null);
        waitFor(() -> !shows(a, "我也在加班"));

        int before = server().requests().size();
        comments.triggerRefresh();
        waitFor(() -> server().requests().subList(before, server().requests().size()).toString().contains("jll_thread_post/list"));
        settle();
        assertFalse(shows(a, "我也在加班"));
    }

    /** Job: a music post's song that the server cannot give leaves its play button as it was. */
    @Test
    public void songThatFailsToLoadIsNotShownPlaying() {
        addMusicPost(90);
        login();
        Intent i = new Intent(BaseApp.getInstance(), CommentsActivity.class).putExtra("thid", 90).putExtra("tid", 1).putExtra("uid", 1002);
        final CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, i).setup().get();
        waitFor(() -> shows(a, "打工谣"));
        a.findViewById(R.id.iv_include_item_pause).performClick();
        waitFor(() -> a.findViewById(R.id.iv_include_item_pause).getVisibility() == android.view.View.VISIBLE);
    }
}
