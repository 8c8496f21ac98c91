// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served here.
// A FrameLayout around one content view (declared in XML). Pulling down while the content is at
// its top shows the header; released past the header height it starts a refresh and calls the
// OnRefreshListener. Pulling up at the bottom does the same with the footer and the
// OnLoadMoreListener. finishRefresh / finishLoadMore end the state and slide the views away.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private static final float DRAG_RATE = 0.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private int headerHeight;
    private int footerHeight;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = STATE_NONE;
    private int offset;
    private float downY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        if (header != null) {
            header.getView().getLayoutParams().height = headerHeight;
            header.getView().requestLayout();
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        if (header != null) {
            addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        }
        applyOffset(offset, false);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
        }
        applyOffset(offset, false);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Setting a listener here leaves load-more off unless setEnableLoadMore(true) was called.
        // SmartRefreshLayout 1.1 itself turns load-more on when a listener is set, unless
        // load-more was switched off by hand.
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            int delay = header != null ? header.onFinish(this, true) : 0;
            animateTo(0, Math.max(0, delay));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            int delay = footer != null ? footer.onFinish(this, true) : 0;
            animateTo(0, Math.max(0, delay));
        }
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScroll(int direction) {
        View content = getContent();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev.getY() - downY);
            default:
                return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
        }
    }

    private boolean startDragIfPulled(float dy) {
        if (state == STATE_PULL_DOWN || state == STATE_PULL_UP) {
            return true;
        }
        if (state != STATE_NONE) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) {
            state = STATE_PULL_DOWN;
            downY += touchSlop;
            return true;
        }
        if (dy < -touchSlop && enableLoadMore && !contentCanScroll(1)) {
            state = STATE_PULL_UP;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!startDragIfPulled(ev.getY() - downY)) {
                    return false;
                }
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (state == STATE_PULL_DOWN) {
                    applyOffset((int) Math.max(0, dy), true);
                } else {
                    applyOffset((int) Math.min(0, dy), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == STATE_PULL_DOWN) {
            if (offset >= headerHeight && refreshListener != null) {
                startRefresh();
            } else {
                state = STATE_NONE;
                animateTo(0, 0);
            }
        } else if (state == STATE_PULL_UP) {
            if (-offset >= footerHeight && loadMoreListener != null) {
                startLoadMore();
            } else {
                state = STATE_NONE;
                animateTo(0, 0);
            }
        }
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        animateTo(headerHeight, 0);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        animateTo(-footerHeight, 0);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight, footerHeight * 2);
        }
        loadMoreListener.onLoadMore(this);
    }

    private void animateTo(int target, long delay) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    /** Moves the content by value pixels (down is positive) and slides the header or footer with it. */
    private void applyOffset(int value, boolean dragging) {
        offset = value;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.getView().setTranslationY(Math.max(0, value) - headerHeight);
            if (value >= 0) {
                notifyMoving(header, dragging, value, headerHeight);
            }
        }
        if (footer != null) {
            footer.getView().setTranslationY(Math.min(0, value) + footerHeight);
            if (value <= 0) {
                notifyMoving(footer, dragging, -value, footerHeight);
            }
        }
    }

    private void notifyMoving(RefreshInternal view, boolean dragging, int distance, int height) {
        float percent = height == 0 ? 0f : distance / (float) height;
        view.onMoving(dragging, percent, distance, height, height * 2);
    }
}
