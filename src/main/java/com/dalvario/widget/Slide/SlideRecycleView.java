/*
 * A SRecyclerView that, on each scroll callback, reads the visible child count, the item count and
 * the first visible position from the inherited layoutManager, forwards dx and dy, then checks the
 * edges. A downward scroll that reaches the end shows a toast and calls onBottom once, until
 * canLoadMore is re-armed. Any other scroll re-arms it and, if the first child is flush at the
 * top, shows a toast and calls onTop.
 */
package com.dalvario.widget.Slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dalvario.widget.srecyclerview.SRecyclerView;

/**
 *@描述：RecyclerView滑动监听，回调滑动到顶部和底部
 */
public class SlideRecycleView extends SRecyclerView {
    private Context context;
    /**
     * Latch for onBottom: cleared after it fires, and set again by any callback with dy <= 0.
     */
    private boolean canLoadMore = true;//是否允许加载的标志位
    private int itemCount;
    private int firstVisiblePosition;
    private int childCount;//子view的数量

    private OnSlideRecycleListener slideListener;

    public SlideRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept for the toasts shown from the scroll listener.
        this.context = context;
        initScrollListener();
    }


    public SlideRecycleView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }
    public interface OnSlideRecycleListener{
        /**
         * 在顶部
         */
        void onTop();

        /**
         * 滑动
         * @param dx
         * @param dy
         */

        void onScroll( RecyclerView view, int dx, int dy);

        /**
         * 在底部
         */
        void onBottom();
    }


    public void setOnSlideListener(OnSlideRecycleListener listener) {
        this.slideListener = listener;
    }

    private void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (slideListener != null) slideListener.onScroll(recyclerView, dx, dy);

                    if (dy > 0)//向下滚动
                    {
                        // For example, 5 children from position 15 of 20 items gives 20 >= 20, the
                        // end; >= also counts an overshoot.
                        if (canLoadMore && childCount + firstVisiblePosition >= itemCount)//判断是否在最底部
                        {
                            Toast.makeText(context, "到底了",
                                    Toast.LENGTH_SHORT).show();
                            if (slideListener != null) slideListener.onBottom();
                            canLoadMore = false;
                        }
                    }else {
                        canLoadMore = true;
                        View firstVisibleChild = getChildAt(0);
                        if (firstVisibleChild != null && firstVisibleChild.getTop() == 0) {
                            Toast.makeText(context, "在顶部",
                                    Toast.LENGTH_SHORT).show();
                            if (slideListener != null) slideListener.onTop();
                        }
                    }
            }
        });
    }

}
