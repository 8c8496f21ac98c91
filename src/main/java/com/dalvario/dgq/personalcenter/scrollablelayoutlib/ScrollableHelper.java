/*
 * Reports whether the content view from a ScrollableViewProvider is scrolled to its top, and
 * passes a fling on to that view. Both public operations ask the provider for the view again on
 * each call. They then branch on its runtime type: adapter-based lists, ScrollView, RecyclerView
 * or the SDK WebView. setScrollableProvider must be called first; until then the content counts as
 * at the top and flings do nothing.
 */
package com.dalvario.dgq.personalcenter.scrollablelayoutlib;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 用于判断contentView是否滑到了顶部
 */
public class ScrollableHelper {

    /**
     * 用于通知ScrollableLayout内嵌的contentView是谁
     */
    public interface ScrollableViewProvider {
        /**
         * Called on every check and fling, so the returned view may change over time; returning
         * null makes the content count as at the top.
         */
        View getScrollableView();
    }

    private ScrollableViewProvider scrollableProvider;

    public void setScrollableProvider(ScrollableViewProvider scrollableProvider) {
        this.scrollableProvider = scrollableProvider;
    }

    private View findScrollableView() {
        if (scrollableProvider == null) {
            return null;
        }
        return scrollableProvider.getScrollableView();
    }

    public boolean isScrolledToTop() {
        // A missing provider or view is treated as at the top. A non-null view of any type other
        // than the four tested below reaches the exception, so providers must return one of those.
        View scrollableView = findScrollableView();
        if (scrollableView == null) {
            return true;
        }

        //不同控件判断自身的scroll状态
        if (scrollableView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof com.tencent.smtt.sdk.WebView) {
            return isWebViewAtTop((com.tencent.smtt.sdk.WebView) scrollableView);
        }

        throw new IllegalStateException("scrollableView must be a instance of " + "AdapterView|ScrollView|RecyclerView");
    }


    /**
     * Only LinearLayoutManager and its subclasses are understood; any other layout manager gives
     * false. A list with no laid-out child counts as at the top. Otherwise the first visible
     * position must be 0 and its decorated top, which includes item decoration insets, must be
     * exactly 0.
     */
    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstChildView = recyclerView.getChildAt(0);
                if (firstChildView == null) {
                    return true;
                }
                return position == 0 && layoutManager.getDecoratedTop(firstChildView) == 0;
            }
        }
        return false;
    }

    /**
     * Same rule as for RecyclerView, using the first visible position and the raw child top; an
     * adapter view with no children counts as at the top.
     */
    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        if (adapterView != null) {
            int position = adapterView.getFirstVisiblePosition();
            View firstChildView = adapterView.getChildAt(0);
            if (firstChildView == null) {
                return true;
            }
            return position == 0 && firstChildView.getTop() == 0;
        }
        return false;
    }

    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        if (scrollView != null) {
            // Uses <= rather than == so a negative scroll offset also counts as at the top.
            return scrollView.getScrollY() <= 0;
        }
        return false;
    }


    private static boolean isWebViewAtTop(com.tencent.smtt.sdk.WebView webView) {
        if (webView != null) {
            return webView.getScrollY() <= 0;
        }
        return false;
    }


    //下面对AbsListView做一些优化，当Android版本超过5.0时用scroller控制scroll

    @SuppressLint("NewApi")
    public void fling2(int velocity, int x0, int y0) {

        // Does nothing when there is no view or it is of another type. Below Lollipop the
        // AbsListView branch calls smoothScrollBy(x0, y0), which reads x0 as a distance in pixels
        // and y0 as a duration in milliseconds.
        View scrollableView = findScrollableView();
        if (scrollableView instanceof AbsListView) {
            final AbsListView s = (AbsListView) scrollableView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                s.fling(velocity);
            } else {
                s.smoothScrollBy(x0, y0);
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView s = (ScrollView) scrollableView;
            s.fling(velocity);
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) scrollableView;
            // The velocity goes to the vertical axis only; the horizontal velocity is 0.
            r.fling(0, velocity);
        } else if (scrollableView instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView w = (com.tencent.smtt.sdk.WebView) scrollableView;
            w.flingScroll(0, velocity);
        }
    }
}
