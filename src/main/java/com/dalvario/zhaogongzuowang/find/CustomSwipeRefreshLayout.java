/*
 * Lets the owner decide when a pull-down may start a refresh, through a callback that reports
 * whether the content can still scroll up.
 */
package com.dalvario.zhaogongzuowang.find;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可通过回调自定义子视图是否还能向上滚动的 SwipeRefreshLayout
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout{
    private CanChildScrollUpCallback canScrollUpCallback;

    public interface CanChildScrollUpCallback{
        boolean canScrollUp();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomSwipeRefreshLayout(Context context, CanChildScrollUpCallback canScrollUpCallback){
        super(context);
        this.canScrollUpCallback = canScrollUpCallback;
    }
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs, CanChildScrollUpCallback canScrollUpCallback){
        super(context, attrs);
        this.canScrollUpCallback = canScrollUpCallback;
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canScrollUpCallback){
        this.canScrollUpCallback = canScrollUpCallback;
    }

    @Override
    public boolean canChildScrollUp() {
        // A callback, once set, fully replaces the framework's own check on the child; with none,
        // or after setting null, the default check applies again.
        return canScrollUpCallback != null ? canScrollUpCallback.canScrollUp() : super.canChildScrollUp();
    }
}
