/*
 * Makes every scroll last 1000 ms by overriding both startScroll forms. attachToPager uses
 * reflection to place this scroller in a ViewPager's private mScroller field, so page changes
 * animate over that fixed duration.
 */
package com.dalvario.app.calender;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {

    /**
     * The fixed duration in milliseconds, used in place of any duration the caller passes.
     */
    private int scrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void attachToPager(ViewPager pager) {
        try {
            Field scroller;
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(pager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
