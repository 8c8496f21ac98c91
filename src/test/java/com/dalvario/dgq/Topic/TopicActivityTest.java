package com.dalvario.dgq.Topic;

import android.content.Intent;
import android.widget.ListView;

import com.dalvario.app.R;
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
import org.robolectric.android.controller.ActivityController;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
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

    /** A hashtag topic (FrontCoverRouter "topic", tpid) shows its title and its posts. */
    @Test
    public void topicShowsItsPosts() {
        login();
        Intent i = new Intent(BaseApp.getInstance(), TopicActivity.class).putExtra("tpid", 1);
        final TopicActivity a = Robolectric.buildActivity(TopicActivity.class, i).setup().get();
        waitFor(() -> shows(a, "加班那些事") && shows(a, "今天加班到十点"));
        assertFalse(shows(a, "求推荐龙华附近的厂"));
    }

    /** A closed topic no longer follows the player: a song started later leaves its music row as it was. */
    @Test
    public void closedTopicStopsFollowingThePlayer() {
        login();
        addMusicPost(90);
        Intent i = new Intent(BaseApp.getInstance(), TopicActivity.class).putExtra("tpid", 1);
        ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, i).setup();
        final ListView list = c.get().findViewById(R.id.alv_topic);
        assertClosedListIgnoresThePlayer(c, list, 90);
    }

    /** The list of all topics. */
    @Test
    public void moreTopicsListsThem() {
        login();
        final HuaTiMoreActivity a = Robolectric.buildActivity(HuaTiMoreActivity.class).setup().get();
        waitFor(() -> shows(a, "加班那些事"));
    }
}
