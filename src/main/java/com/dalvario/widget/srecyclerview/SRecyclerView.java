package com.dalvario.widget.srecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、自动加载更多、头尾布局和条目点击的 RecyclerView。
 * 设置 LoadListener 后才有刷新头和加载尾：列表在顶部时下拉超过刷新头高度松手回调 refresh()，
 * 滚到最后一条时回调 loading()；数据回来后分别调用 refreshComplete()/loadingComplete()，
 * 没有更多数据时调用 loadNoMoreData()。条目点击回调的位置是数据位置（不含头部）。
 */
public class SRecyclerView extends RecyclerView {

    public interface LoadListener {
        void refresh();

        void loading();
    }

    public interface ItemClickListener {
        void click(View v, int position);
    }

    /** 刷新头状态 */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Fixed rows use negative types so they stay apart from the wrapped adapter's types, which
     * should not be negative. Header i gets -1000 - i and footer i gets -2000 - i, and
     * onCreateViewHolder undoes this by subtraction. Header types keep clear of footer types while
     * there are fewer than 1000 headers.
     */
    private static final int TYPE_REFRESH = -100;
    private static final int TYPE_LOAD_MORE = -400;
    private static final int TYPE_HEADER_BASE = -1000;
    private static final int TYPE_FOOTER_BASE = -2000;

    /**
     * 默认的刷新头：一行提示文字，随状态变化。子类可重写两个方法换成别的样式。
     */
    public static class RefreshHeader extends FrameLayout {
        protected TextView statusText;

        public RefreshHeader(Context context) {
            super(context);
            statusText = new TextView(context);
            statusText.setTextColor(Color.parseColor("#999999"));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            onStateChanged(STATE_NORMAL);
        }

        protected void onStateChanged(int state) {
            switch (state) {
                case STATE_NORMAL:
                    statusText.setText("下拉刷新");
                    break;
                case STATE_RELEASE:
                    statusText.setText("松开刷新");
                    break;
                case STATE_REFRESHING:
                    statusText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    statusText.setText("刷新完成");
                    break;
            }
        }

        /**
         * 刷新结束时显示一条结果提示。
         */
        protected void onRefreshResult(String message) {
            statusText.setText(message);
        }
    }

    protected LinearLayoutManager layoutManager;
    private RefreshHeader refreshHeader;
    private final int refreshHeight;
    private TextView loadMoreView;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private WrapAdapter wrapAdapter;
    private LoadListener loadListener;
    private ItemClickListener itemClickListener;
    private int state = STATE_NORMAL;
    private boolean loading;
    private boolean noMore;
    private float lastY = -1;
    private ValueAnimator heightAnimator;

    public SRecyclerView(Context context) {
        this(context, null);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 55 dp is the pull distance that arms a refresh and the height the header holds while
        // refreshing: 165 px at density 3.
        refreshHeight = (int) (55 * density);
        refreshHeader = new RefreshHeader(context);
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setTextColor(Color.parseColor("#999999"));
        loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (45 * density)));
        loadMoreView.setText("加载中...");
        setLayoutManager(new LinearLayoutManager(context));
        // Load-more is checked while scrolling down and again when scrolling stops.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only linear managers update this field. Load-more reads the current manager directly and
        // also handles staggered grids.
        if (layout instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) layout;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call wraps the new adapter in a fresh wrapper that adds the refresh, header, footer
        // and load rows around its items.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
        // The refresh and load rows exist only while a listener is set, so the whole list is
        // rebound.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 换成自定义的刷新头。
     */
    public void setRefreshHeader(RefreshHeader header) {
        this.refreshHeader = header;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addHeader(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooter(View view) {
        footerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean refreshEnabled() {
        return loadListener != null;
    }

    // ---------------- 下拉刷新 ----------------

    private int getHeaderHeight() {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        // Layout params are absent until the adapter creates the header row. MATCH_PARENT and
        // WRAP_CONTENT are negative and read as 0.
        return params == null ? 0 : Math.max(params.height, 0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        // Height changes made before the header row is created are dropped.
        if (params == null) {
            return;
        }
        params.height = Math.max(height, 0);
        refreshHeader.setLayoutParams(params);
    }

    private void animateHeaderTo(int height, long delay) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // Starts from the current height, so cancelling a running animation and retargeting
        // continues without a jump.
        heightAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        heightAnimator.setDuration(250);
        heightAnimator.setStartDelay(delay);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }

    private boolean isHeaderOnTop() {
        // Pulling applies only while the refresh header is attached as the first row with its top
        // not above the list.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0
                && getChildAdapterPosition(refreshHeader) == 0;
    }

    private void setState(int newState) {
        state = newState;
        refreshHeader.onStateChanged(newState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a listener, or while refreshing, touches get plain scrolling.
        if (!refreshEnabled() || state == STATE_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is -1 when no DOWN was seen here, e.g. a child took it. The first MOVE
                // then only sets the baseline.
                if (lastY < 0) {
                    lastY = e.getRawY();
                }
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (isHeaderOnTop() && (deltaY > 0 || getHeaderHeight() > 0)) {
                    // The header grows by half the finger travel. At density 3, arming 165 px
                    // takes 330 px of drag.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / 2));
                    setState(getHeaderHeight() >= refreshHeight ? STATE_RELEASE : STATE_NORMAL);
                    // While the header is open, the move is consumed so the list does not scroll
                    // too. Once the header is back to 0, the move scrolls normally.
                    if (getHeaderHeight() > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (isHeaderOnTop() && getHeaderHeight() > 0) {
                    // Released past the trigger, the header refreshes and holds at refreshHeight.
                    // Otherwise it springs back.
                    if (state == STATE_RELEASE) {
                        beginRefresh();
                    } else {
                        animateHeaderTo(0, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void beginRefresh() {
        setState(STATE_REFRESHING);
        // A new refresh clears noMore, so loading more works again.
        noMore = false;
        animateHeaderTo(refreshHeight, 0);
        if (loadListener != null) {
            loadListener.refresh();
        }
    }

    /**
     * 代码触发刷新：回到顶部，展开刷新头并回调 refresh()。
     *
     * @param animate 是否平滑滚动到顶部
     */
    public void startRefresh(boolean animate) {
        if (!refreshEnabled() || state == STATE_REFRESHING) {
            return;
        }
        if (animate) {
            smoothScrollToPosition(0);
        } else {
            scrollToPosition(0);
        }
        // Refresh starts at once, without waiting for the smooth scroll to reach the top.
        beginRefresh();
    }

    public void refreshComplete() {
        animateHeaderTo(0, 0);
        setState(STATE_NORMAL);
    }

    /**
     * 刷新结束，在刷新头上显示 message 一会儿再收起。
     */
    public void refreshFlowComplete(String message) {
        // State is set directly, so the header shows the message instead of its STATE_DONE text.
        // The header stays open 1200 ms and collapses in 250 ms. At 1500 ms its text returns to
        // the pulling text, unless another state was set meanwhile.
        state = STATE_DONE;
        refreshHeader.onRefreshResult(message);
        animateHeaderTo(0, 1200);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_DONE) {
                    setState(STATE_NORMAL);
                }
            }
        }, 1500);
    }

    // ---------------- 加载更多 ----------------

    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // Takes the largest of the per-span last visible positions.
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    private void checkLoadMore() {
        // An empty wrapped list never asks for more, although the load row is shown.
        if (loadListener == null || loading || noMore || state == STATE_REFRESHING || wrapAdapter == null
                || wrapAdapter.getInnerCount() == 0) {
            return;
        }
        // The last row is the load row, so this fires when it comes into view. Example with
        // refresh on, two headers, ten items and no footers: 14 rows, firing at position 13.
        if (getLastVisiblePosition() >= wrapAdapter.getItemCount() - 1) {
            // loading stays true, blocking further calls, until loadingComplete() or
            // loadNoMoreData().
            loading = true;
            loadMoreView.setText("加载中...");
            loadListener.loading();
        }
    }

    public void loadingComplete() {
        loading = false;
        // 下拉刷新触发的请求也常以此结束
        if (state == STATE_REFRESHING) {
            refreshComplete();
        }
    }

    public void loadNoMoreData() {
        loading = false;
        noMore = true;
        // noMore holds until the next refresh. This text stays until a later load starts.
        loadMoreView.setText("没有更多了");
        if (state == STATE_REFRESHING) {
            refreshComplete();
        }
    }

    // ---------------- 包装适配器 ----------------

    private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final Adapter inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter inner) {
            this.inner = inner;
            if (inner != null) {
                inner.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        // Inner positions are shifted past the rows in front of the data.
                        notifyItemRangeChanged(positionStart + getHeadCount(), itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart + getHeadCount(), itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + getHeadCount(), itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        // Moves are reported as a full change.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        int getInnerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        /** 数据之前的条目数：刷新头 + 头部布局 */
        int getHeadCount() {
            // The refresh header is counted only while a listener is set.
            return (refreshEnabled() ? 1 : 0) + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // Row order is refresh header, headers, items, footers, load row. The load row exists
            // whenever a listener is set.
            return getHeadCount() + getInnerCount() + footerViews.size() + (refreshEnabled() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int refreshCount = refreshEnabled() ? 1 : 0;
            if (position < refreshCount) {
                return TYPE_REFRESH;
            }
            position -= refreshCount;
            if (position < headerViews.size()) {
                return TYPE_HEADER_BASE - position;
            }
            position -= headerViews.size();
            if (position < getInnerCount()) {
                return inner.getItemViewType(position);
            }
            position -= getInnerCount();
            if (position < footerViews.size()) {
                return TYPE_FOOTER_BASE - position;
            }
            return TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == TYPE_REFRESH) {
                fixed = refreshHeader;
                // The refresh header starts at height 0, hidden until pulled. This must come
                // before the WRAP_CONTENT default below.
                if (fixed.getLayoutParams() == null) {
                    fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            } else if (viewType == TYPE_LOAD_MORE) {
                fixed = loadMoreView;
            } else if (viewType <= TYPE_FOOTER_BASE) {
                fixed = footerViews.get(TYPE_FOOTER_BASE - viewType);
            } else if (viewType <= TYPE_HEADER_BASE) {
                fixed = headerViews.get(TYPE_HEADER_BASE - viewType);
            }
            if (fixed != null) {
                // Fixed rows are single view instances. When a new holder is made for one, e.g.
                // after notifyDataSetChanged, the view is first taken from its old parent, since a
                // view can have only one parent.
                if (fixed.getParent() != null) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                if (fixed.getLayoutParams() == null) {
                    fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new FixedHolder(fixed);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Fixed rows have nothing to bind.
            if (holder instanceof FixedHolder) {
                return;
            }
            final int innerPosition = position - getHeadCount();
            inner.onBindViewHolder(holder, innerPosition);
            if (itemClickListener != null) {
                // Replaces any click listener the wrapped adapter put on itemView.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so later inserts are taken into
                        // account. A row being removed reports -1, giving a negative value that is
                        // skipped.
                        int current = holder.getAdapterPosition() - getHeadCount();
                        if (current >= 0 && itemClickListener != null) {
                            itemClickListener.click(v, current);
                        }
                    }
                });
            }
        }

        @Override
        public long getItemId(int position) {
            int innerPosition = position - getHeadCount();
            if (innerPosition >= 0 && innerPosition < getInnerCount()) {
                return inner.getItemId(innerPosition);
            }
            // Fixed rows have no stable id.
            return NO_ID;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // 瀑布流里头尾占满整行
            if (holder instanceof FixedHolder) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
