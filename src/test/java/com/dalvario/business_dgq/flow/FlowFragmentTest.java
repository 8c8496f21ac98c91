package com.dalvario.business_dgq.flow;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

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

import static org.junit.Assert.assertEquals;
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
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    @Test
    public void feedShowsTheNewsOfTheNewsServer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowFragment flow = FlowFragment.newInstance();
        flow.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, flow).commitNow();
        // the channels of hot_menu, then the first news of newspool with its source
        ForumUser.await(() -> ForumUser.shows(host, "推荐") && ForumUser.shows(host, "社保新规解读"));
        assertTrue(ForumUser.shows(host, "工友资讯"));
    }

    /** A pull-refresh that brings fewer than 8 news puts the "last refreshed" row right after them. */
    @Test
    public void pullRefreshOfAShortBatchPutsTheMarkerAfterIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowFragment flow = FlowFragment.newInstance();
        flow.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, flow).commitNow();
        ForumUser.await(() -> ForumUser.shows(host, "社保新规解读"));
        flow.refresh();
        ForumUser.await(() -> ForumUser.shows(host, "已为您更新了美照"));
        RecyclerView.Adapter rows = ((RecyclerView) host.findViewById(com.dalvario.business_dgq.R.id.flow_srec)).getAdapter();
        StringBuilder feed = new StringBuilder();
        for (int i = 0; i < rows.getItemCount(); i++) {
            int type = rows.getItemViewType(i);
            if (type >= 0) { // the feed's own rows; 3 is the marker
                feed.append(type == 3 ? 'M' : 'N');
            }
        }
        assertEquals("NNMNN", feed.toString());
    }
}
