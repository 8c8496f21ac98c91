/*
 * ViewPager with swiping off by default. While scanScrollEnabled is false it neither intercepts
 * nor handles touches, so pages change only when code selects them; setScanScroll(true) restores
 * normal swiping.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @description 自定义viewpager类，实现禁止左右滑动
 * @className CustomViewPager
 */


public class CustomViewPager extends ViewPager {

    private boolean scanScrollEnabled = false; // 是否可以滚动，默认不可以

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves the touch unconsumed, so it passes back up to the parent
            // views.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScanScroll(boolean scanScroll) {
        scanScrollEnabled = scanScroll;
    }

}
