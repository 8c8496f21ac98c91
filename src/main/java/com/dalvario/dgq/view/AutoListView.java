/*
 * Extends ListView with an optional pull-down refresh header, an auto-loading footer, and
 * reporting of scroll direction and pixel offset. Touch events move the header through NONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by changing its top padding, and releasing
 * past the threshold calls the refresh listener. Scroll callbacks track the last visible position,
 * and reaching the end while idle calls the load listener and shows the footer spinner. Callers
 * report results through finishLoad, setPageSize, setLastPageSize or setEndMark, which reset the
 * header and set the footer text and endReached. Every constructor passes DISABLE, so
 * setRefreshMode must be called to attach anything.
 */
package com.dalvario.dgq.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.PostsPageID;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.widget.smartRefresh.AutoPlayView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class AutoListView extends ListView implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private int maxID;

    public int getMaxID() {
        return maxID;
    }

    public void setMaxID(int maxID) {
        this.maxID = maxID;
    }

    /**
     * With loadType 0 the loading footer shows the string resource "more". Any other value shows a
     * fixed loading message instead (see showLoading).
     */
    private int loadType;
    private String lastText;

    /**
     * Sets loadType to 1, which switches the loading footer to the fixed message, and stores the
     * given text in lastText.
     */
    public void setLastTextToLiCai(String lastText) {
        loadType = 1;
        this.lastText = lastText;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * Needs the footer inflated by initView, which every constructor runs.
     */
    public void setBottomBackground(int id) {
        bottomLayout.setBackgroundResource(id);
    }

    private ImageView headPeopleImage;
    private AnimationDrawable headAnimation;

    /**
     * Header states. onTouchEvent also treats a value of 4 like REFRESHING and ignores drags and
     * releases in that state.
     */
    protected static final int RELEASE_TO_REFRESH = 0; // 松开刷新状态
    protected static final int PULL_TO_REFRESH = 1; // 下拉刷新状态
    protected static final int REFRESHING = 2; // 正在刷新状态
    protected static final int NONE = 3; // 正常状态

    private LayoutInflater inflater;
    private AutoPlayView playView;
    private FrameLayout headContent;
    private LinearLayout headView;
    private LinearLayout bottomLayout;
    private TextView statusText;
    private ProgressBar progressBar;
    public PostsPageID pageID;
    private Context mContext;
    private LinearLayout footerView;
    /**
     * One past the last visible position, set by onScroll. It equals totalItemCount only while the
     * last row is on screen.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Set when an automatic load starts and cleared only by finishLoad, so only one automatic load
     * runs at a time.
     */
    private boolean loadingMore;
    /**
     * Expected length of a full page, fixed at 30 by the constructors. It is used to tell a full
     * page from a short last page.
     */
    private int pageSize;
    /**
     * Holds -1 while the footer offers click-to-load and 0 otherwise. AutoLoadClick reads it.
     */
    private int endMarkState;
    /**
     * Once true, scrolling to the bottom no longer starts a load.
     */
    private boolean endReached;
    private int headState;
    /**
     * Y position where the current pull began. Pull distance is measured from here.
     */
    private int startY;
    private boolean pullingDown;
    private boolean touching;
    /**
     * Measured height of the header content. The header's top padding runs from -headHeight
     * (hidden) to 0 or above.
     */
    private int headHeight;
    private int headWidth;
    /**
     * initView sets these from the refresh mode. They gate touch-driven refresh and bottom
     * loading.
     */
    private boolean headerEnabled;
    private boolean footerEnabled;
    private RefreshListener refreshListener;
    private LoadListener loadListener;

    private int lastFirstItem; //之前的item的位置
    private int scrollDirection; //滚动方向

    private ScrollCallback scrollCallback;
    private ScrollChangeListener scrollChangeListener;

    private ScrollYListener scrollYListener;

    /**
     * Caches the top and height of each row seen as the first visible child, keyed by list
     * position, to estimate the scroll offset.
     */
    private SparseArray itemHeights;

    private int firstVisibleItem;
    private int currentFirstItem;


    public AutoListView(Context context) {
        super(context);
        pageSize = 30;
        lastFirstItem = 0;
        scrollDirection = 1;
        itemHeights = new SparseArray(0);
        initView(context, ALVRefreshMode.DISABLE, null, false);
    }

    public AutoListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        pageSize = 30;
        lastFirstItem = 0;
        scrollDirection = 1;
        itemHeights = new SparseArray(0);
        initView(context, ALVRefreshMode.DISABLE, null, false);
    }

    public AutoListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        pageSize = 30;
        lastFirstItem = 0;
        scrollDirection = 1;
        itemHeights = new SparseArray(0);
        initView(context, ALVRefreshMode.DISABLE, null, false);
    }

    /**
     * Inflates a new header and footer each time it runs and wires the footer text click. It adds
     * any given headerView inside the header layout, then hides the header content before
     * attaching views for the chosen mode.
     */
    private void initView(Context context, ALVRefreshMode refreshMode, View headerView, boolean canHeadRefresh) {
        mContext = context;
        setFadingEdgeLength(0);
        pageID = new PostsPageID();
        inflater = LayoutInflater.from(context);

        headView = (LinearLayout) inflater.inflate(R.layout.dgq_listview_head_new, null);

        if (headerView != null) {
            headView.addView(headerView);
        }
        headContent = (FrameLayout) headView.findViewById(R.id.head_contentLayout);
        playView = (AutoPlayView) headView.findViewById(R.id.playView);

        footerView = (LinearLayout) inflater.inflate(R.layout.dgq_listview_footer, null);
        statusText = (TextView) footerView.findViewById(R.id.tv_status);
        progressBar = (ProgressBar) footerView.findViewById(R.id.loading);
        bottomLayout = (LinearLayout) footerView.findViewById(R.id.xlistview_footer_content);

        statusText.setOnClickListener(new AutoLoadClick());
        headPeopleImage = (ImageView) headView.findViewById(R.id.iv_head_people_anim);
        // The cast requires the header image's drawable to be an AnimationDrawable.
        headAnimation = (AnimationDrawable) headPeopleImage.getDrawable();

        // The header has not been laid out yet, so it is measured by hand to read its height.
        measureHeadView(headView);
        headHeight = headContent.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        // Negative top padding equal to the content height pushes the refresh content above the
        // list's top edge.
        headView.setPadding(0, headHeight * -1, 0, 0);
        headView.invalidate();
        switch (refreshMode) {
            case HEAD:
                // Every shown caller passes false for canHeadRefresh, so the header is enabled
                // whenever it is added.
                headerEnabled = !canHeadRefresh;
                addHeaderView(headView, null, false);
                break;
            case FOOT:
                footerEnabled = !canHeadRefresh;
                try {
                    addFooterView(footerView, null, false);
                } catch (Exception ignored) {
                }
                break;
            case BOTH:
                headerEnabled = !canHeadRefresh;
                footerEnabled = true;
                addHeaderView(headView, null, false);
                addFooterView(footerView, null, false);
                break;
            case DISABLE:
                break;
        }
        // The list listens to its own scroll events. Other code receives them through
        // ScrollCallback, ScrollYListener and ScrollChangeListener.
        setOnScrollListener(this);
        headState = NONE;
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // This is an exclusive end: 10 rows from position 20 give 30, which equals totalItemCount
        // only when the last row is showing.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
        if (scrollCallback != null) {
            scrollCallback.on_Scroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        updateScrollPosition(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * The state is forwarded first, then the list checks whether to load the next page.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        notifyScrollState(absListView, scrollState);
        checkLoadMore(absListView, scrollState);
    }

    private void checkLoadMore(AbsListView absListView, int scrollState) {
        if (!footerEnabled) {
            return;
        }
        try {
            // A load starts only after scrolling stops with the last row visible. endReached and
            // loadingMore prevent repeated or extra requests.
            if (lastVisibleItem == totalItemCount
                    && scrollState == SCROLL_STATE_IDLE) {
                if (!endReached && !loadingMore) {
                    // Set before triggerLoad runs. If no load listener is set, nothing loads, but
                    // the flag stays true until finishLoad.
                    loadingMore = true;
                    triggerLoad();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Pull distance is one third of finger travel from startY. The event is always passed on to
     * ListView, so normal scrolling keeps working.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (headerEnabled) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only when the first position is at the top.
                    if (firstVisibleItem == 0 && !touching) {
                        touching = true;
                        startY = (int) motionEvent.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing short of the threshold hides the header. Releasing past it shows
                    // the header fully and then calls the refresh listener.
                    if (headState != REFRESHING && headState != 4) {
                        if (headState == PULL_TO_REFRESH) {
                            headState = NONE;
                            updateHeadState();
                        }
                        if (headState == RELEASE_TO_REFRESH) {
                            headState = REFRESHING;
                            updateHeadState();
                            triggerRefresh();
                        }
                    }
                    touching = false;
                    pullingDown = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) motionEvent.getY();
                    // A drag that reaches the top partway through the gesture starts tracking from
                    // its current Y.
                    if (!touching && firstVisibleItem == 0) {
                        touching = true;
                        startY = tempY;
                    }
                    if (headState != REFRESHING && touching &&
                            headState != 4) {
                        // setSelection(0) keeps the list pinned to the top while pulling. With
                        // headHeight 120, a 360 px drag gives 120 and reaches RELEASE_TO_REFRESH.
                        // Dragging back below that returns to PULL_TO_REFRESH, and dragging to or
                        // above the start returns to NONE.
                        if (headState == RELEASE_TO_REFRESH) {
                            setSelection(0);
                            if ((tempY - startY) / 3 < headHeight &&
                                    tempY - startY > 0) {
                                headState = PULL_TO_REFRESH;
                                updateHeadState();
                            } else if (tempY - startY <= 0) {
                                headState = NONE;
                                updateHeadState();
                            }
                        }
                        if (headState == PULL_TO_REFRESH) {
                            setSelection(0);
                            if ((tempY - startY) / 3 >= headHeight) {
                                headState = RELEASE_TO_REFRESH;
                                pullingDown = true;
                                updateHeadState();
                            } else if (tempY - startY <= 0) {
                                headState = NONE;
                                updateHeadState();
                            }
                        }
                        // Checked after the other states, so a downward move from NONE enters
                        // PULL_TO_REFRESH and gets its padding in the same event.
                        if (headState == NONE &&
                                tempY - startY > 0) {
                            headState = PULL_TO_REFRESH;
                            updateHeadState();
                        }
                        if (headState == PULL_TO_REFRESH) {
                            Log.i("tempY------>", tempY + "");
                            Log.i("startY------>", startY + "");
                            // The header follows the finger at one third speed. A 150 px drag with
                            // headHeight 120 gives padding -70, so 50 px of the header shows.
                            headView.setPadding(0, -1 * headHeight + (tempY - startY) / 3, 0, 0);
                        }
                        if (headState == RELEASE_TO_REFRESH) {
                            // Past the threshold the padding is zero or positive, which pushes the
                            // header further down.
                            headView.setPadding(0, (tempY - startY) / 3 - headHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Handles only REFRESHING (header fully shown, animations running) and NONE (header hidden,
     * animations stopped). The pull states set their padding directly in onTouchEvent.
     */
    private void updateHeadState() {
        switch (headState) {
            case REFRESHING:
                headView.setPadding(0, 0, 0, 0);
                if (headAnimation != null) {
                    headAnimation.start();
                }
                if (playView != null) {
                    playView.startPlay();
                }
                break;
            case NONE:
                headView.setPadding(0, -1 * headHeight, 0, 0);
                if (headAnimation != null) {
                    headAnimation.stop();
                }
                if (playView != null) {
                    playView.stopPlay();
                }
                break;
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnScrollYListener(ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    /**
     * Rebuilds the header and footer and adds them for the given mode. This call is what enables
     * refreshing or loading.
     */
    public void setRefreshMode(ALVRefreshMode refreshMode) {
        initView(mContext, refreshMode, null, false);
    }

    public void setPageSize(int pageSize) {
        // Reduces a total count to the size of the last page. With pageSize 30, 65 gives 5 (end
        // reached), 60 gives 30 (more may follow) and 0 gives 0. A negative total keeps its sign,
        // so -1 gives -1 (click-to-load).
        int i = pageSize == 0 ? 0 : pageSize % this.pageSize == 0 ? this.pageSize : pageSize % this.pageSize;
        setLastPageSize(i);
    }

    /**
     * Codes: -2 ends loading and hides the footer, -1 shows click-to-load, 0 shows loading, and 1
     * ends loading with the full-list text. Other values change nothing.
     */
    public void setEndMark(int type) {
        switch (type) {
            default:
                break;

            case -2:
                endReached = true;
                endMarkState = 0;
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                break;

            case -1:
                endReached = false;
                endMarkState = -1;
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.click_more);
                break;

            case 0:
                showLoading();
                break;

            case 1:
                endReached = true;
                endMarkState = 0;
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.load_full);
                break;
        }
    }

    /**
     * A value of 0 or a short page marks the end. Exactly pageSize means more may follow, and -1
     * offers click-to-load. Any other value leaves the footer unchanged.
     */
    public void setLastPageSize(int lastPageSize) {
        if (lastPageSize == 0) {
            endReached = true;
            endMarkState = 0;
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.load_full);
        } else if (lastPageSize > 0 && lastPageSize < pageSize) {
            endReached = true;
            endMarkState = 0;
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.load_full);
        } else if (lastPageSize == pageSize) {
            showLoading();
        } else if (lastPageSize == -1) {
            endReached = false;
            endMarkState = -1;
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.click_more);
        }
    }

    /**
     * Clears endReached so that scrolling can trigger the next load.
     */
    private void showLoading() {
        endReached = false;
        endMarkState = 0;
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (loadType == 0) {
            statusText.setText(R.string.more);
        } else {
            statusText.setText("数据加载中,请稍后...");
        }
    }

    /**
     * Hides the footer text and spinner, and also clears endReached, which re-enables automatic
     * loading.
     */
    private void hideFooterView() {
        endReached = false;
        endMarkState = 0;
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        statusText.setText(R.string.more);
    }

    public void hideFooter() {
        hideFooterView();
    }

    /**
     * headState becomes NONE at once, so new pulls are accepted, while the header collapses one
     * second later. The Timer runs its task off the UI thread, so the view update is posted back
     * to the UI thread. If scheduling throws, the header resets immediately.
     */
    private void scheduleHeadReset() {
        headState = NONE;
        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    post(new Runnable() {
                        public void run() {
                            updateHeadState();
                        }
                    });
                }
            }, 1000);
        } catch (Exception exception) {
            exception.printStackTrace();
            updateHeadState();
        }
    }

    private void resetLoadMore() {
        loadingMore = false;
        hideFooterView();
    }

    /**
     * The owner calls this when a refresh or load completes. When hasMore is true it calls
     * addPageID on pageID. When false, setLastPageSize(-1) switches the footer to click-to-load.
     */
    public void finishLoad(boolean hasMore) {
        if (headState != NONE) {
            scheduleHeadReset();
        }
        if (loadingMore) {
            resetLoadMore();
        }
        if (hasMore) {
            pageID.addPageID();
        } else {
            setLastPageSize(-1);
        }
    }

    public void triggerRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * The loading footer appears only when there is a listener to call.
     */
    public void triggerLoad() {
        if (loadListener != null) {
            showLoading();
            loadListener.onLoad();
        }
    }

    public void notifyScrollY(int i) {
        if (scrollYListener != null) {
            scrollYListener.onScrollY(i);
        }
    }

    /**
     * Builds the width spec with a zero parent size. The height spec is exact when the layout
     * gives a positive height, otherwise unspecified so the view reports its natural height. Any
     * failure is printed and leaves the view unmeasured.
     */
    private void measureHeadView(View view) {
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
            int height = layoutParams.height;
            int heightSpec;
            if (height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            view.measure(widthSpec, heightSpec);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setAdapter(BaseAdapter baseadapter) {
        super.setAdapter(baseadapter);
    }

    // 更新位置
    public void updateScrollPosition(AbsListView absListView, int firstItem, int visibleItemCount, int total) {
        // Direction is reported only when it changes: 0 when the first visible position grows, 1
        // when it shrinks. The direction starts at 1.
        if (firstItem != lastFirstItem) {
            if (firstItem > lastFirstItem && scrollDirection == 1) {
                notifyScrollY(0);
                scrollDirection = 0;
            } else if (firstItem < lastFirstItem && scrollDirection == 0) {
                notifyScrollY(1);
                scrollDirection = 1;
            }
            lastFirstItem = firstItem;

        }
        currentFirstItem = firstItem;
        // The offset is the sum of cached heights above the first visible row minus that row's
        // top. With heights 100 and 80 cached for positions 0 and 1, and position 2 at top -30, it
        // gives 210. Rows never cached count as 0.
        View item = absListView.getChildAt(0);
        if (item != null) {
            ItemHeight itemHeight = (ItemHeight) itemHeights.get(currentFirstItem);
            if (itemHeight == null)
                itemHeight = new ItemHeight();
            itemHeight.top = item.getTop();
            itemHeight.height = item.getHeight();
            // Overwrites any earlier entry for this position.
            itemHeights.append(currentFirstItem, itemHeight);
            int scrollY = 0;
            for (int i = 0; i < currentFirstItem; i++) {
                ItemHeight itemHeight1 = (ItemHeight) itemHeights.get(i);
                if (itemHeight1 != null)
                    scrollY += itemHeight1.height;
            }

            ItemHeight itemHeight2 = (ItemHeight) itemHeights.get(currentFirstItem);
            if (itemHeight2 == null)
                itemHeight2 = new ItemHeight();
            scrollY -= itemHeight2.top;
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollChanged(scrollY);
            }
        }
    }

    public void setScrollChangeY(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    // 当滚动状态改变
    public void notifyScrollState(AbsListView absListView, int scrollState) {
        if (scrollCallback != null) {
            scrollCallback.on_ScrollStateChanged(absListView, scrollState);
        }
    }

    public void set_OnScrollListener(ScrollCallback scroll) {
        this.scrollCallback = scroll;
    }

    /**
     * Cache entry holding a row's height and its top relative to the list. The top is negative
     * when the row is partly scrolled off.
     */
    class ItemHeight {
        int height;
        int top;

        ItemHeight() {
            height = 0;
            top = 0;
        }
    }

    public interface ScrollYListener {
        /**
         * Receives 0 when scrolling toward later rows and 1 when scrolling toward earlier rows.
         */
        void onScrollY(int up_or_down);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int scroll);
    }

    public interface ScrollCallback {
        void on_Scroll(AbsListView view, int first_visible_item_position, int visible_children_count, int children_count);

        void on_ScrollStateChanged(AbsListView view, int scrollState);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadListener {
        void onLoad();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only reports the click to the analytics helper.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false, so the long press is not consumed.
        return false;
    }

    /**
     * A click on the footer text loads only in the click-to-load state (endMarkState -1), and it
     * does not set loadingMore.
     */
    class AutoLoadClick implements OnClickListener {
        AutoLoadClick() {
        }

        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            if (endMarkState == -1)
                triggerLoad();
        }
    }
}
