package com.dalvario.widget.waterpull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带下拉刷新和加载更多的两列瀑布流。
 * 在顶部下拉超过刷新头高度松手回调 onRefresh()；滚到底部停下时由适配器调用 startLoadMore()，
 * 或点击尾部文字，回调 onLoadMore()。数据回来后调用 finishLoad/stopRefresh/stopLoadMore，
 * 再用 setPageSize 告知当前条目总数：为 0 或与上次相同表示没有更多。
 */
public class XListView extends PLA_AbsListView {

    /**
     * Both callbacks are expected to be answered with finishLoad, stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView refreshView;
    private final TextView footerView;
    /**
     * Pull distance needed to trigger a refresh, 55 dp. For example, that is 165 px at density 3.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * -1 means no page size has been seen since construction or the last refresh, so the next
     * setPageSize cannot match it.
     */
    private int lastPageSize = -1;
    /**
     * 1 picks the male wording for the no-more footer. Any other value picks the female wording.
     */
    private int sex;
    private float lastY = -1;
    private ValueAnimator heightAnimator;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (55 * density);
        refreshView = createStatusText(context);
        refreshView.setText("下拉刷新");
        // The header starts at height 0, hidden. Pulling grows its layout height.
        headerContainer.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView = createStatusText(context);
        footerView.setText("点击加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView);
        // Set after addFooterView, which creates the layout params changed here.
        footerView.getLayoutParams().height = (int) (45 * density);
    }

    private TextView createStatusText(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 女神（0）或男神（1）列表，影响“没有更多”的提示。
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * pageSize is the running item total, so an unchanged total means the last load added nothing.
     * For example, 20 followed by 20 marks the end.
     */
    public void setPageSize(int pageSize) {
        if (pageSize == 0 || pageSize == lastPageSize) {
            noMore = true;
            footerView.setText(sex == 1 ? "没有更多男神了" : "没有更多女神了");
        } else {
            noMore = false;
            footerView.setText("点击加载更多");
        }
        lastPageSize = pageSize;
    }

    public void startLoadMore() {
        // One load runs at a time, none runs during a refresh, and none runs after the end is
        // reached.
        if (loadingMore || refreshing || noMore || listener == null) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        listener.onLoadMore();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            refreshView.setText("下拉刷新");
            animateRefreshHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            if (!noMore) {
                footerView.setText("点击加载更多");
            }
        }
    }

    /**
     * 结束刷新和加载；失败时尾部提示点击重试。
     */
    public void finishLoad(boolean success) {
        stopRefresh();
        stopLoadMore();
        // Set after stopLoadMore so its text does not overwrite the failure text.
        if (!success) {
            footerView.setText("加载失败，点击重试");
        }
    }

    private int getRefreshHeight() {
        return refreshView.getLayoutParams().height;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams params = refreshView.getLayoutParams();
        // Clamped at 0 so pushing up past the top cannot give a negative height.
        params.height = Math.max(height, 0);
        refreshView.setLayoutParams(params);
    }

    private void animateRefreshHeight(int height) {
        // Cancelling the running animation keeps two animators from fighting over the height.
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofInt(getRefreshHeight(), height);
        heightAnimator.setDuration(250);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRefreshHeight((Integer) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, the header is left alone and scrolling works as normal.
        if (listener == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is -1 when no DOWN was recorded. The first MOVE then sets the baseline
                // with zero delta.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getScrollY() == 0 && (deltaY > 0 || getRefreshHeight() > 0)) {
                    // Half the finger travel goes to the header, so 110 px of pull opens 55 px.
                    setRefreshHeight((int) (getRefreshHeight() + deltaY / 2));
                    refreshView.setText(getRefreshHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Consuming the MOVE while the header is open stops ScrollView from also
                    // scrolling the content.
                    if (getRefreshHeight() > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getRefreshHeight() >= refreshHeight) {
                    refreshing = true;
                    // A refresh restarts paging by clearing the end flag and the last page size.
                    noMore = false;
                    lastPageSize = -1;
                    refreshView.setText("正在刷新...");
                    animateRefreshHeight(refreshHeight);
                    listener.onRefresh();
                } else if (getRefreshHeight() > 0) {
                    animateRefreshHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
