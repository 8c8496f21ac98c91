package com.dalvario.dgq.personalcenter.scrollablelayoutlib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可折叠的滑动布局：第一个子View是头部，其后是内容（一般是ViewPager）。
 * 上滑时先把头部滑出去（最多滑到 头部高度-differenceHeight），滑到顶后把手势交给内容；
 * 下滑时只有内容已在顶部（ScrollableHelper判断）才把头部拉回来。
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * 滑动回调，currentY 为当前滑动距离，maxY 为最大滑动距离
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;

    private View headView;
    private ViewPager childViewPager;
    private OnScrollListener onScrollListener;

    /**
     * Highest scroll offset: header height minus differenceHeight, never below 0.
     */
    private int maxY = 0;
    /**
     * Mirrors the clamped offset set in scrollTo; isSticked compares it with maxY.
     */
    private int curY;
    private int differenceHeight = 0;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean decided;
    private int lastScrollerY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 头部折叠后保留的高度（如标题栏高度）
     */
    public void setDifferenceHeight(int differenceHeight) {
        this.differenceHeight = differenceHeight;
        // maxY depends on this value, so a new measure pass is needed.
        requestLayout();
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isSticked() {
        return curY == maxY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
        // If there are several ViewPager children, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                childViewPager = (ViewPager) getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView != null) {
            // Measured with no height limit so its full height is known. Example: header 600 px
            // and differenceHeight 150 give maxY 450.
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, headView.getMeasuredHeight() - differenceHeight);
        }
        // 内容区可以多出头部能滑走的高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                decided = false;
                verticalDrag = false;
                // A new touch stops any running fling.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    // The direction is fixed once movement passes touchSlop on either axis, and it
                    // holds until the next down.
                    if (dx > touchSlop || dy > touchSlop) {
                        decided = true;
                        verticalDrag = dy > dx;
                        if (childViewPager != null) {
                            childViewPager.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                if (verticalDrag) {
                    // Positive when the finger moves up, matching the scroll direction.
                    float deltaY = lastY - y;
                    // 头部未折叠完时上滑，或内容已在顶部时下滑，由本布局滑动
                    if ((deltaY > 0 && curY < maxY) || (deltaY < 0 && curY > 0 && helper.isScrolledToTop())) {
                        // For upward moves, adding 0.5 before the cast rounds: 2.6 becomes 3. For
                        // downward moves the cast truncates toward zero, so -2.6 becomes -2.
                        scrollBy(0, (int) (deltaY + 0.5f));
                        lastY = y;
                        // Returning without calling super keeps this move from the children while
                        // the header scrolls.
                        return true;
                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL only releases the tracker; no fling starts.
                if (verticalDrag && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // Negated so that a positive value means scrolling the content up, the same
                    // sense as deltaY.
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        // computeScroll applies the differences from this starting offset.
                        lastScrollerY = getScrollY();
                        // The bounds are left open because scrollTo does the clamping.
                        scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Every event not consumed above reaches the children, and this layout always reports it
        // as handled.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Only the step since the last frame is applied, so clamping in scrollTo does not put
            // the scroller out of step.
            int delta = currY - lastScrollerY;
            lastScrollerY = currY;
            if (delta > 0) {
                // 向上：先折叠头部，剩下的速度交给内容
                if (curY < maxY) {
                    scrollBy(0, delta);
                } else {
                    scroller.forceFinished(true);
                    // Once the header is fully collapsed, the rest of the fling goes to the
                    // content through the helper.
                    helper.fling2((int) scroller.getCurrVelocity(), 0, delta);
                }
            } else if (delta < 0 && helper.isScrolledToTop()) {
                scrollBy(0, delta);
                // Stops at 0 so that the fling does not keep running with nothing left to move.
                if (curY == 0) {
                    scroller.forceFinished(true);
                }
            }
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path ends here. y is clamped to [0, maxY], and the listener receives the
        // clamped value.
        if (y >= maxY) {
            y = maxY;
        } else if (y <= 0) {
            y = 0;
        }
        curY = y;
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
        super.scrollTo(x, y);
    }
}
