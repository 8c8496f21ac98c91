package com.dalvario.widget.waterpull;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流列表的基础：头部布局在上，适配器的条目依次放进当前较矮的一列，尾部布局在下。
 * 滚动时像 AbsListView 一样回调 OnScrollListener（条目序号含头尾，与 ListView 的计数方式一致）。
 */
public class PLA_AbsListView extends ScrollView {

    /**
     * Scroll states mirror those of AbsListView: idle, finger dragging, and coasting after the
     * finger lifts.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Placement in fillItems compares columnHeights[0] and [1] directly, so only the array sizes
     * follow this constant.
     */
    private static final int COLUMN_COUNT = 2;

    protected final LinearLayout headerContainer;
    protected final LinearLayout footerContainer;
    private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
    /**
     * Sum of the measured item heights in each column. It is reset on every fill and decides which
     * column gets the next item.
     */
    private final int[] columnHeights = new int[COLUMN_COUNT];
    /**
     * itemViews and itemTypes are parallel lists indexed by adapter position. They hold the views
     * of the last fill so the next fill can offer them back for reuse.
     */
    private final List<View> itemViews = new ArrayList<View>();
    private final List<Integer> itemTypes = new ArrayList<Integer>();
    private ListAdapter adapter;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Scroll Y seen by the previous idle check.
     */
    private int lastCheckedScrollY = -1;

    /**
     * Any data change, including invalidation, rebuilds every item from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    /**
     * Polls every 50 ms after the finger lifts. IDLE is reported only once two polls 50 ms apart
     * see the same scrollY.
     */
    private final Runnable idleChecker = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedScrollY) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                lastCheckedScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public PLA_AbsListView(Context context) {
        this(context, null);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the content to at least the viewport height so a short list still fills the
        // view.
        setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout columnRow = new LinearLayout(context);
        columnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 splits the row width evenly between the columns.
            columnRow.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(columnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(footerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void addFooterView(View view) {
        footerContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The old adapter is unregistered first so its changes stop rebuilding this view.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Before the first layout the width is 0, so this falls back to the screen width. For example,
     * 1080 px with no padding gives 540 per column.
     */
    private int getColumnWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width / COLUMN_COUNT;
    }

    /**
     * 重新取出全部条目并分到两列，已有的条目视图按序号交给 getView 复用。
     */
    private void fillItems() {
        // Snapshot taken before clearing so the old views can be offered to getView by position.
        List<View> oldViews = new ArrayList<View>(itemViews);
        List<Integer> oldTypes = new ArrayList<Integer>(itemTypes);
        itemViews.clear();
        itemTypes.clear();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columns[i].removeAllViews();
            columnHeights[i] = 0;
        }
        if (adapter == null) {
            return;
        }
        int columnWidth = getColumnWidth();
        for (int position = 0; position < adapter.getCount(); position++) {
            int type = adapter.getItemViewType(position);
            // 同一位置、同一类型的旧视图才交给 getView 复用
            View convertView = position < oldViews.size() && oldTypes.get(position) == type
                    ? oldViews.get(position) : null;
            // columns[0] is passed only as the parent argument. The view is added below to
            // whichever column is shorter.
            View child = adapter.getView(position, convertView, columns[0]);
            // addView throws if the child already has a parent, so any view the adapter hands back
            // still attached is detached first.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            // Ties go to the left column, so the first item always lands in column 0.
            int column = columnHeights[0] <= columnHeights[1] ? 0 : 1;
            columns[column].addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measured before layout at the exact column width with unbounded height so the next
            // placement sees this item's height. For example, heights 300, 200 and 150 put the
            // third item in column 1, making the totals 300 and 350.
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            columnHeights[column] += child.getMeasuredHeight();
            itemViews.add(child);
            itemTypes.add(type);
        }
        // Posted so the visible range is computed after the new children are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                notifyScroll();
            }
        });
    }

    /**
     * The listener hears only real state changes.
     */
    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScroll();
    }

    /**
     * 计算可见条目：头部布局、数据条目、尾部布局依次计数。
     */
    private void notifyScroll() {
        if (onScrollListener == null) {
            return;
        }
        List<View> all = new ArrayList<View>();
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            all.add(headerContainer.getChildAt(i));
        }
        all.addAll(itemViews);
        for (int i = 0; i < footerContainer.getChildCount(); i++) {
            all.add(footerContainer.getChildAt(i));
        }
        int first = -1;
        int last = -1;
        Rect visible = new Rect();
        for (int i = 0; i < all.size(); i++) {
            View view = all.get(i);
            if (view.getVisibility() == VISIBLE && view.getHeight() > 0 && view.getLocalVisibleRect(visible)) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        int visibleCount = first < 0 ? 0 : last - first + 1;
        onScrollListener.onScroll(this, Math.max(first, 0), visibleCount, all.size());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so ScrollView still scrolls, and the state is derived from the action
        // afterwards.
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no move stays IDLE. Only a drag turns into FLING, which the idle
                // checker later ends.
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                }
                lastCheckedScrollY = getScrollY();
                // Removing before posting keeps a single checker pending across repeated lifts.
                removeCallbacks(idleChecker);
                postDelayed(idleChecker, 50);
                break;
        }
        return handled;
    }
}
