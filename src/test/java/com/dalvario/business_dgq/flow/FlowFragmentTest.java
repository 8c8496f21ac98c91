package com.dalvario.business_dgq.flow;

import android.support.v4.app.FragmentActivity;

import com.dalvario.dgq.ForumUser;
import com.dalvario.stubserver.StubServer;
import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The news feed, hosted as NewTopicFragment hosts it; the news server is the stand-in's news mount. */
@RunWith(RobolectricTestRunner.class)
public class FlowFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.startForTests("stubs/server/data/jobs.json");
    }

    @After
    public void releaseUserApplication() {
        // The default bus is process-wide and outlives each test. Unregistering the application
        // here keeps the next test from registering a subscriber the bus already holds.
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void feedShowsTheNewsOfTheNewsServer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowFragment flow = FlowFragment.newInstance();
        // Set before the add, as a pager would set it for the page it shows; no pager hosts the
        // fragment here.
        flow.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously, so its view exists before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, flow).commitNow();
        // the channels of hot_menu, then the first news of newspool with its source
        ForumUser.await(() -> ForumUser.shows(host, "推荐") && ForumUser.shows(host, "社保新规解读"));
        assertTrue(ForumUser.shows(host, "工友资讯"));
    }
}
