/*
 * Base for list adapters that load images only while the list is still. It records the visible
 * range from the list's scroll callback and pauses the universal image loader during touch scrolls
 * and flings. On idle it resumes the loader and calls the subclass's refreshImages. While the top
 * row is first, the first five scroll callbacks also call refreshImages, so the opening screen
 * loads. Its own count, item and view methods return empty values, and subclasses such as
 * GodRankAdapter supply the real ones.
 */
package com.dalvario.dgq.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalvario.dgq.view.AutoListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class ScrollLoadAdapter extends BaseAdapter implements
        AutoListView.ScrollCallback {

    private boolean atEnd;
    private int firstVisible;

    /**
     * Each call lowers the stored position by one while it is above 0 and returns the new value.
     * For example, a stored 5 returns 4, and a second call returns 3.
     */
    public int getFirstVisiblePos() {
        if (firstVisible > 0)
            firstVisible--;
        return firstVisible;
    }

    public void setFirstVisiblePos(int firstVisible) {
        this.firstVisible = firstVisible;
    }

    public boolean isAtEnd() {
        return atEnd;
    }

    public void setAtEnd(boolean atEnd) {
        this.atEnd = atEnd;
    }

    public int getLastVisiblePos() {
        return lastVisible;
    }

    public void setLastVisiblePos(int lastVisible) {
        this.lastVisible = lastVisible;
    }

    private int lastVisible;
    private int visibleCount;
    /**
     * Counts refreshImages calls made from on_Scroll while the first visible item is 0. After five
     * such calls, that path no longer triggers loads.
     */
    private int autoLoadCount = 0;
    public boolean scrolling = false;

    public abstract void refreshImages();

    @Override
    public void on_Scroll(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {
        try {
            setFirstVisiblePos(firstVisibleItem);
            visibleCount = visibleItemCount;
            // The last position is exclusive; for example, first 4 with 6 visible gives 10, which
            // covers rows 4 to 9.
            setLastVisiblePos(firstVisibleItem + visibleItemCount);
            if (firstVisibleItem == 0 && autoLoadCount < 5) {
                refreshImages();
                autoLoadCount++;
            }
            // atEnd is set once the last item is on screen, and the next idle state clears it
            // again.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && totalItemCount > 0)
                setAtEnd(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void on_ScrollStateChanged(AbsListView view, int scrollState) {
        if (isAtEnd() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            setAtEnd(false);
        // On every idle state the visible rows are refreshed before the loader resumes below.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            refreshImages();
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                ImageLoader.getInstance().resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                ImageLoader.getInstance().pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                ImageLoader.getInstance().pause();
                break;
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return null;
    }

}
