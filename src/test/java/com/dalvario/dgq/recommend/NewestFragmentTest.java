package com.dalvario.dgq.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dalvario.app.R;
import com.dalvario.dgq.FoundScreenActivity;
import com.dalvario.dgq.ForumTestSupport;
import com.dalvario.dgq.recommend.view.NewestFragment;
import com.dalvario.user.application.UserApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.dalvario.dgq.ForumTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewestFragmentTest {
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

    /** The newest feed lists the posts; the filter screen's choice (women) reloads it with sex 0. */
    @Test
    public void newestFeedAndItsFilter() {
        login();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewestFragment feed = NewestFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor(() -> shows(host, "今天加班到十点") && shows(host, "求推荐龙华附近的厂"));

        feed.getView().findViewById(R.id.tv_topic).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FoundScreenActivity.class.getName(), next.getComponent().getClassName());
        FoundScreenActivity filter = Robolectric.buildActivity(FoundScreenActivity.class, next).setup().get();
        filter.findViewById(R.id.tv_found_screen_user_woman).performClick();
        filter.findViewById(R.id.tv_found_screen_confirm).performClick();
        assertTrue(filter.isFinishing());
        waitFor(() -> asked("jll_thread/new_thread", "sex=0"));
    }

    /** Paging: loading more after the first refresh asks for page 2, not page 1 again. */
    @Test
    public void loadMoreAsksTheNextPage() {
        login();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewestFragment feed = NewestFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor(() -> shows(host, "今天加班到十点"));
        SmartRefreshLayout layout = feed.getView().findViewById(R.id.sm_ref_new);
        ((OnLoadMoreListener) ReflectionHelpers.getField(layout, "loadMoreListener")).onLoadMore(layout);
        waitFor(() -> asked("jll_thread/new_thread", "page=2"));
    }
}
