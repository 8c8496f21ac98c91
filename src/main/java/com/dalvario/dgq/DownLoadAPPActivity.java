/*
 * Shows two swipeable pages of download-app listings, each a pull-to-refresh AutoListView with its
 * own header, two tab labels and a sliding cursor under the selected tab. Setup runs as initViews
 * (header, pages, cursor) then initEvents (lists, pager, listeners). initTrialList and
 * initDeepList each build a fresh adapter over a shared list and trigger a refresh. That refresh
 * goes through loadList to the HTTP request and, on success, to onListLoaded, which fills the
 * shared list. These list builders run at creation, on every resume and on every page selection.
 */
package com.dalvario.dgq;

import com.dalvario.dgq.httpclient.JsonUtil2;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.adapter.DownLoadAppAdapter;
import com.dalvario.dgq.data.parser.DownLoadService;
import com.dalvario.dgq.entity.DownLoadInfo;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.tabs.TabClickListener;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.LoadListener;
import com.dalvario.dgq.view.AutoListView.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载app界面
 */
public class DownLoadAPPActivity extends BaseActivity implements OnClickListener {
    private Context context;
    private ImageView backButton;
    private TextView backTextView;
    private TextView topicTextView;
    private TextView trialTab, deepTab;
    private ImageView cursorImage;
    private ViewPager viewPager;
    private List<View> pageViews;
    private View trialPageView, deepPageView;
    /**
     * cursorWidth and cursorOffset are set in initCursor; currentPage holds the last selected
     * page, so the cursor animation knows where to start.
     */
    private int cursorWidth, cursorOffset = 0, currentPage = 0;
    private DownLoadAppAdapter trialAdapter, deepAdapter;
    /**
     * These lists are handed to the adapters by reference, so onListLoaded fills them in place and
     * the adapters only need notifyDataSetChanged.
     */
    private List<DownLoadInfo> trialList, deepList;
    private AutoListView trialListView, deepListView;
    /**
     * Inflated by initHeader and attached only to the trial list; updateTabs later rewrites its
     * texts for whichever tab is selected.
     */
    private View headView = null;
    private TextView headerTitleText;
    private TextView headerSubText;
    private DownLoadService downLoadService;
    private DataLoader listDataLoader;
    private DataLoader apiRequester;
    String sourceKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_down_load_app);
        context = this;
        initViews();
        initEvents();
    }

    /**
     * On first start this runs right after onCreate, whose initEvents already built both lists, so
     * each list is rebuilt and refreshed a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initTrialList();
        initDeepList();
    }

    @Override
    protected void initViews() {
        // Must come before addHeaderView below, otherwise headView and the header text fields
        // would still be null.
        initHeader();
        backButton = (ImageView) findViewById(R.id.btn_back);
        backTextView = (TextView) findViewById(R.id.tv_back);
        topicTextView = (TextView) findViewById(R.id.tv_topic);
        backTextView.setText("应用推荐");
        trialTab = (TextView) findViewById(R.id.tv_down_load_trial);
        deepTab = (TextView) findViewById(R.id.tv_down_load_deep);
        cursorImage = (ImageView) findViewById(R.id.iv_down_load_cursor);
        viewPager = (ViewPager) findViewById(R.id.vp_down_load_joined);
        pageViews = new ArrayList<View>();
        LayoutInflater mLi = LayoutInflater.from(this);
        // Both pages inflate the same layout, so each list view is looked up inside its own page
        // view rather than through findViewById on the activity.
        trialPageView = mLi.inflate(R.layout.dgq_posted_listview, null);
        deepPageView = mLi.inflate(R.layout.dgq_posted_listview, null);
        pageViews.add(trialPageView);
        pageViews.add(deepPageView);

        trialListView = (AutoListView) trialPageView
                .findViewById(R.id.pull_refresh_list);
        deepListView = (AutoListView) deepPageView
                .findViewById(R.id.pull_refresh_list);

        trialListView.setRefreshMode(ALVRefreshMode.BOTH);
        deepListView.setRefreshMode(ALVRefreshMode.BOTH);

        trialListView.addHeaderView(headView);
        // The deep page gets its own header instance, since one view can only have one parent; its
        // first text is hidden and its second shows reg_notify_txt2.
        View deepHeadView = View.inflate(context,
                R.layout.dgq_down_load_head_view, null);
        deepHeadView.findViewById(R.id.tv_down_load_txt).setVisibility(View.GONE);
        ((TextView) deepHeadView.findViewById(R.id.tv_down_load_txt1))
                .setText(getResources().getString(R.string.reg_notify_txt2));
        deepListView.addHeaderView(deepHeadView);

        headerTitleText.setText(getResources().getString(
                R.string.reg_notify_txt));
        headerSubText.setText(getResources().getString(R.string.reg_notify_txt1));

        // Runs after the pages exist, and before initEvents creates TabPageChangeListener, whose
        // field initializers read cursorWidth and cursorOffset.
        initCursor();
    }

    @Override
    protected void initEvents() {
        downLoadService = new DownLoadService();
        apiRequester = new DataLoader(context);
        listDataLoader = new DataLoader(context);
        sourceKey = BaseApp.userBaseInfos.deviceInfo;
        // The lists must exist before initTrialList and initDeepList, because the adapters capture
        // these references.
        deepList = new ArrayList<>();
        trialList = new ArrayList<>();

        initTrialList();
        initDeepList();

        // The index passed to each TabClickListener matches the page position in pageViews: 0 for
        // trial, 1 for deep.
        trialTab.setOnClickListener(new TabClickListener(0, viewPager, context,
                ""));
        deepTab.setOnClickListener(new TabClickListener(1, viewPager, context,
                ""));

        trialTab.setTextColor(getResources().getColor(R.color.dgq_top_all));
        deepTab.setTextColor(getResources().getColor(R.color.dgq_color_888888));

        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new TabPageChangeListener());

        backButton.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        topicTextView.setOnClickListener(this);
    }

    /**
     * 设置头部
     */
    private void initHeader() {
        headView = View.inflate(context, R.layout.dgq_down_load_head_view, null);
        headerTitleText = (TextView) headView
                .findViewById(R.id.tv_down_load_txt);
        headerSubText = (TextView) headView
                .findViewById(R.id.tv_down_load_txt1);
    }

    @Override
    public void onClick(View v) {
        // Both back controls close the screen; topicTextView is also registered, but no case
        // matches it, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 试用
     */
    private void initTrialList() {
        // A new adapter and new listeners replace the previous ones on every call; the adapter
        // gets type 0 and sourceKey.
        trialAdapter = new DownLoadAppAdapter(context, trialList,
                R.layout.dgq_down_load_app_item_list, trialListView, 0,
                sourceKey);
        trialListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadList(trialAdapter, trialListView, trialList,
                        ListenerType.onRefresh, 0);
            }
        });
        trialListView.setOnLoadListener(new LoadListener() {
            @Override
            public void onLoad() {
                loadList(trialAdapter, trialListView, trialList,
                        ListenerType.onload, 0);
            }
        });
        // Starts the refresh that calls loadList with onRefresh; the adapter is set right after,
        // over the same list.
        trialListView.triggerRefresh();
        trialListView.setAdapter(trialAdapter);
    }

    /**
     * 深度
     */
    private void initDeepList() {
        deepAdapter = new DownLoadAppAdapter(context, deepList,
                R.layout.dgq_down_load_app_item_list, deepListView, 1,
                sourceKey);
        deepListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadList(deepAdapter, deepListView, deepList,
                        ListenerType.onRefresh, 1);
            }
        });
        deepListView.setOnLoadListener(new LoadListener() {
            @Override
            public void onLoad() {
                loadList(deepAdapter, deepListView, deepList,
                        ListenerType.onload, 1);
            }
        });
        deepListView.triggerRefresh();
        deepListView.setAdapter(deepAdapter);
    }

    /**
     * The request depends only on sourceKey; listenerType and type are passed through unchanged to
     * onListLoaded.
     */
    protected void loadList(DownLoadAppAdapter adapter,
                            AutoListView listView, List<DownLoadInfo> list,
                            ListenerType listenerType, int type) {
        ApiConfig request = ApiRequests.getDownLoadApps(sourceKey);
        HttpRequest.request(request, new ResponseCallback() {
            @Override
            public void onSuccess(int requestCode, String info, Object data) {
                // Only a requestCode of 0 ends the loading state and applies data; any other code
                // on this path changes nothing here.
                if (requestCode == 0) {
                    listView.finishLoad(true);
                    onListLoaded(adapter, listView, list, listenerType, data,
                            type);
                }
            }

            @Override
            public void onFailure(int requestCode, String info, Object data) {
                // On failure the list keeps its current items, and the server message is shown as
                // a toast.
                listView.finishLoad(false);
                showShortToast(info);
            }
        });
    }

    protected void onListLoaded(DownLoadAppAdapter adapter,
                                AutoListView listView, List<DownLoadInfo> list,
                                ListenerType listenerType, Object result, int type) {
        // A refresh clears the list so the new response replaces it; a load-more keeps the items
        // and appends to them.
        if (listenerType == ListenerType.onRefresh) {
            list.clear();
        }
        downLoadService.parseApps(list, result);
        // The total field from the response is passed to setLastPageSize on the list view.
        int total = JsonUtil2.getInt(result, "total");
        listView.setLastPageSize(total);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化游标
     */
    private void initCursor() {
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.jjb_detail_cursor).getWidth();
        // Centres the cursor inside one half of the screen: with mScreenWidth 1080 and a 100-pixel
        // cursor, (540 - 100) / 2 = 220.
        cursorOffset = (mScreenWidth / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        // The cursor view spans half the screen width and is 4 pixels high; the matrix shifts its
        // image by cursorOffset inside that span.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mScreenWidth / 2, 4);
        cursorImage.setLayoutParams(params);
        cursorImage.setImageMatrix(matrix);
    }

    /**
     * Created in initEvents, after initCursor, so the initial cursorStart uses the measured width
     * and offset.
     */
    class TabPageChangeListener implements OnPageChangeListener {
        int cursorStart = (cursorWidth + 2 * cursorOffset);
        int cursorEnd = cursorStart * 2;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    initTrialList();
                    break;
                case 1:
                    initDeepList();
                    break;
            }
            // cursorWidth + 2 * cursorOffset is one tab step, about half the screen: 100 + 2 * 220
            // = 540 in the example above.
            cursorStart = (cursorWidth + 2 * cursorOffset);
            // Built before currentPage is updated, so it slides from the old tab to the new one,
            // for example from 0 to 540 when going from page 0 to page 1.
            Animation animation = new TranslateAnimation((cursorStart)
                    * currentPage, cursorStart * position, 0, 0);
            updateTabs(position);
            currentPage = position;
            // fillAfter keeps the cursor at its end position after the 300 ms animation, since the
            // layout itself never moves.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Header changes are made inside the loop, so the last tab (index 1) decides them.
         * Selecting page 1 hides the header title and shows reg_notify_txt2; selecting page 0
         * shows reg_notify_txt and reg_notify_txt1.
         */
        void updateTabs(int index) {
            TextView[] tvArr = { trialTab, deepTab };
            for (int i = 0; i < tvArr.length; i++) {
                if (i == index) {
                    tvArr[i].setTextColor(getResources().getColor(
                            R.color.dgq_color_399cff));
                    headerTitleText.setVisibility(View.GONE);
                    headerSubText.setText(getResources().getString(
                            R.string.reg_notify_txt2));
                } else {
                    tvArr[i].setTextColor(getResources().getColor(
                            R.color.dgq_color_888888));
                    headerTitleText.setVisibility(View.VISIBLE);
                    headerTitleText.setText(getResources().getString(
                            R.string.reg_notify_txt));
                    headerSubText.setText(getResources().getString(
                            R.string.reg_notify_txt1));
                }
            }
        }
    }

    /**
     * Serves a fixed list of page views and uses each view itself as the page key, so
     * isViewFromObject is an identity check.
     */
    public class ViewListPagerAdapter extends PagerAdapter {

        private List<View> pageViews;
        private int pageCount = 0;

        public ViewListPagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is added at child index 0 and returned unchanged, matching the identity
            // check in isViewFromObject.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Records the page count so the next getItemPosition calls can report every existing page
         * as changed.
         */
        @Override
        public void notifyDataSetChanged() {
            pageCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Returns POSITION_NONE once for each page counted at the last notify, so ViewPager drops
         * and re-instantiates all pages; after that it falls back to the default result.
         */
        @Override
        public int getItemPosition(Object object) {
            if (pageCount > 0) {
                pageCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The content view is replaced with the dgq_null_act layout before the base class teardown
        // runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
