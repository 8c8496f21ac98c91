package com.dalvario.dgq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 上下拉刷新容器：包住一个可滚动的子控件（ListView、GridView、ScrollView 等）。
 * 子控件滚到顶后继续下拉露出头部，松手超过头部高度时回调 onHeaderRefresh；
 * 滚到底后继续上拉露出尾部，同样松手后回调 onFooterRefresh。刷新结束后调用对应的 complete 方法收起。
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * The header and the footer each keep their own state.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView headerView;
    private TextView footerView;
    private int indicatorHeight;
    private int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int headerState = STATE_NONE;
    private int footerState = STATE_NONE;
    private Scroller scroller;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = createIndicator(context, "下拉刷新");
        footerView = createIndicator(context, "上拉加载更多");
    }

    private TextView createIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#999999"));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
        // The negative margin hides the header above the top. A negative scrollY reveals it. The
        // footer sits hidden below in the same way.
        headerParams.topMargin = -indicatorHeight;
        addView(headerView, 0, headerParams);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
        footerParams.bottomMargin = -indicatorHeight;
        addView(footerView, footerParams);
    }

    private View getContentView() {
        // Expects exactly one content child from XML. After onFinishInflate the children are
        // header, content, footer. With fewer than three, nothing can be pulled.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // While refreshing, nothing is intercepted and touches go to the content.
        if (content == null || headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because this view itself scrolls, so local Y would
                // shift under the finger.
                downY = ev.getRawY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Pulling starts only past the touch slop, when the content cannot scroll further
                // that way, and when a listener is set.
                if (dy > touchSlop && !content.canScrollVertically(-1) && onHeaderRefreshListener != null) {
                    dragging = true;
                } else if (dy < -touchSlop && !content.canScrollVertically(1) && onFooterRefreshListener != null) {
                    dragging = true;
                }
                lastY = ev.getRawY();
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent. ACTION_DOWN always resets it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Halved for resistance: a 40px finger move scrolls 20px.
                float delta = (event.getRawY() - lastY) / 2;
                lastY = event.getRawY();
                int target = (int) (getScrollY() - delta);
                scrollTo(0, target);
                updateStates();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
        }
        return true;
    }

    private void updateStates() {
        int scrollY = getScrollY();
        if (scrollY < 0) {
            // Release is armed once the full indicator height, 50dp, is showing.
            headerState = -scrollY >= indicatorHeight ? STATE_RELEASE : STATE_PULL;
            headerView.setText(headerState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
        } else if (scrollY > 0) {
            footerState = scrollY >= indicatorHeight ? STATE_RELEASE : STATE_PULL;
            footerView.setText(footerState == STATE_RELEASE ? "松开加载" : "上拉加载更多");
        }
    }

    private void release() {
        if (headerState == STATE_RELEASE) {
            headerState = STATE_REFRESHING;
            headerView.setText("正在刷新...");
            // Stays open while refreshing, until the matching complete method scrolls back.
            smoothScrollTo(-indicatorHeight);
            onHeaderRefreshListener.onHeaderRefresh(this);
        } else if (footerState == STATE_RELEASE) {
            footerState = STATE_REFRESHING;
            footerView.setText("正在加载...");
            smoothScrollTo(indicatorHeight);
            onFooterRefreshListener.onFooterRefresh(this);
        } else {
            headerState = STATE_NONE;
            footerState = STATE_NONE;
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        // Animates over 250ms. computeScroll applies each frame.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Must be called once the refresh finishes. Until then, touches are not intercepted.
     */
    public void onHeaderRefreshComplete() {
        headerState = STATE_NONE;
        headerView.setText("下拉刷新");
        smoothScrollTo(0);
    }

    public void onFooterRefreshComplete() {
        footerState = STATE_NONE;
        footerView.setText("上拉加载更多");
        smoothScrollTo(0);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }
}
