package com.dalvario.widget.Slide;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.dalvario.user.application.UserApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The list reports reaching its top and bottom while the user scrolls. */
@RunWith(RobolectricTestRunner.class)
public class SlideListViewTest {

    @After
    public void releaseUserApplication() {
        EventBus.getDefault().unregister(UserApplication.getInstance());
    }

    /** Scrolling back up past a partly shown first row reports the top once the row is flush with it. */
    @Test
    public void scrollingUpUntilFirstRowIsFlushReachesTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideListView list = new SlideListView(activity, null);
        final int[] tops = {0};
        list.setOnSlideListener(new SlideListView.OnSlideListener() {
            @Override
            public void onTop() {
                tops[0]++;
            }

            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onBottom() {
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 50; i++) {
            rows.add("第" + i + "行");
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        list.setSelection(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tops[0] = 0;
        list.setSelectionFromTop(0, -20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, tops[0]);
        list.setSelectionFromTop(0, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, tops[0]);
    }
}
