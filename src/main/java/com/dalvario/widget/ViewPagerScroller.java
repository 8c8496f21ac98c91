/*
 * A Scroller that swaps in a fixed 1000 ms duration for every scroll. applyTo places it into a
 * ViewPager's private mScroller field by reflection, so the pager's page changes use it. If the
 * field cannot be found or set, the exception is printed and the pager keeps its own scroller.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 以固定时长滚动的Scroller，可替换ViewPager的默认Scroller
 */
public class ViewPagerScroller extends Scroller {

    private int scrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the caller passes in is ignored.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void applyTo(ViewPager viewPager) {

        try {
            // 通过反射获取ViewPager的mScroller字段
            Field scroller;

            // The reflection depends on the support ViewPager having a field with this exact name.
            scroller = ViewPager.class.getDeclaredField(
                    "mScroller" );

            // 使该字段可访问
            scroller.setAccessible( true );

            // 用当前Scroller替换ViewPager的mScroller

            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
