/*
 * Makes the auto-loading list report the full height of all its rows, for use inside a scrolling
 * parent.
 */
package com.dalvario.dgq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AutoListViewWithScrollView extends AutoListView {


    public AutoListViewWithScrollView(Context context) {
        super(context);
    }

    public AutoListViewWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoListViewWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with the largest size a MeasureSpec can hold makes ListView measure
        // every row instead of filling the available space.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
