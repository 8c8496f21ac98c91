package com.dalvario.dgq.post;

import android.content.Intent;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.dgq.postList.view.PostListActivity;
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
public class UserPostActivityTest {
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

    private static UserPostActivity open() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), UserPostActivity.class)
                .putExtra("tid", 1).putExtra("tv_post_list_title", "深圳打工圈").putExtra("posttype", 0);
        return Robolectric.buildActivity(UserPostActivity.class, i).setup().get();
    }

    /** Job 6: a text post goes through PostBiz, is stored, and comes back in the channel's list. */
    @Test
    public void textPostIsStoredAndListed() {
        UserPostActivity a = open();
        ((EditText) a.findViewById(R.id.et_post_content)).setText("龙华有招普工的吗");
        a.findViewById(R.id.tv_post_publish).performClick();
        waitFor(() -> server().store().first("threads", "textMessage", "龙华有招普工的吗") != null);
        assertEquals("1", server().store().first("threads", "textMessage", "龙华有招普工的吗").get("tid").getAsString());

        Intent list = new Intent(BaseApp.getInstance(), PostListActivity.class).putExtra("tid", 1);
        final PostListActivity l = Robolectric.buildActivity(PostListActivity.class, list).setup().get();
        waitFor(() -> shows(l, "龙华有招普工的吗"));
    }

    /** Post validation: fewer than three characters (after trimming) are not sent. */
    @Test
    public void shortPostIsNotSent() {
        UserPostActivity a = open();
        int before = server().store().all("threads").size();
        ((EditText) a.findViewById(R.id.et_post_content)).setText(" 好 ");
        a.findViewById(R.id.tv_post_publish).performClick();
        settle();
        assertEquals(before, server().store().all("threads").size());
        assertFalse(a.isFinishing());
    }
}
