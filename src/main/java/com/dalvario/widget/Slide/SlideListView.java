/*
 * A ListView that installs its own scroll listener and reports three things to one
 * OnSlideListener: each scroll, arriving at the top and reaching the bottom. Top reports are
 * latched by needsTopCheck, so they fire once per arrival. Bottom reports repeat on every scroll
 * callback made while the last row sits flush with the list's bottom edge.
 */
package com.dalvario.widget.Slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 *@描述：列表滑动监听，回调滑动到顶部和底部
 */
public class SlideListView extends ListView {

    /**
     * Armed whenever the first visible item is not row 0, and cleared right after onTop fires.
     */
    private boolean needsTopCheck = true;

    private OnSlideListener slideListener;

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}

	public SlideListView(Context context, AttributeSet attrs) {
		this(context,attrs, 0);
	}

    public interface OnSlideListener{
        /**
         * 在顶部
         */
        void onTop();

        /**
         * 滑动
         * @param view
         * @param firstVisibleItem
         * @param visibleItemCount
         * @param totalItemCount
         */
        void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * 在底部
         */
        void onBottom();
    }


    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    private void initScrollListener() {
        // AbsListView keeps a single scroll listener, so a later setOnScrollListener call from
        // outside replaces this one and all callbacks stop.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (slideListener != null) {
                    slideListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // An empty list reports firstVisibleItem 0, and getChildAt(0) is then null, so
                // nothing fires.
                if (firstVisibleItem == 0) {
                    if (needsTopCheck) {
                        View firstVisibleChild = getChildAt(0);
                        // Only an exactly flush top child counts; a partly scrolled first row
                        // keeps needsTopCheck set, so onTop fires once the row comes flush.
                        if (firstVisibleChild != null && firstVisibleChild.getTop() == 0) {
                            if (slideListener != null) {
                                slideListener.onTop();
                            }
                            needsTopCheck = false;
                        }
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    needsTopCheck = true;
                    View lastVisibleChild = getChildAt(getChildCount() - 1);
                    if (lastVisibleChild != null && lastVisibleChild.getBottom() == getHeight()) {
                        if (slideListener != null) {
                            slideListener.onBottom();
                        }
                    }

                } else {
                    needsTopCheck = true;
                }
            }
        });
    }

}
