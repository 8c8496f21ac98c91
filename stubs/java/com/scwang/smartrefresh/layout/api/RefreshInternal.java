// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served here.
// What a header or footer view implements so the layout can show it while the user pulls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    /** The view shown above (header) or below (footer) the content. */
    View getView();

    /**
     * Called while the view slides in or out. percent is offset / height (above 1 once pulled
     * past the trigger point); offset is in pixels.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the refresh or load-more starts, with the view fully shown. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** Called when it ends; returns how many milliseconds to keep the view shown before hiding. */
    int onFinish(RefreshLayout layout, boolean success);
}
