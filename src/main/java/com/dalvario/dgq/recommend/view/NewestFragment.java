/*
 * Shows newest posts in a two-column staggered grid inside a SmartRefreshLayout with
 * pull-to-refresh and load-more. loadData builds a 10-per-page request from pageIndex, an optional
 * street filter and a sex filter read from preferences. It sends the request through
 * HttpRequest.requestWithCache, whose callbacks close the spinner and pass the result to
 * handleResult, which rebuilds the adapter's items from newestList. A LocationHelper fills city,
 * district and street in the background, and later requests read street. While the fragment is
 * resumed its Handler is registered with BaseApp, and a message with what 900 scrolls to the top
 * and reloads.
 */
package com.dalvario.dgq.recommend.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.FoundScreenActivity;
import com.dalvario.dgq.base.BaseFragment;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.I1007Show;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.MyMsgType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.PostDetailApi;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.main.fragment.FoundFragment;
import com.dalvario.dgq.recommend.model.PostDetailNewest;
import com.dalvario.dgq.recommend.newest.NewestAdapter;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.widget.smartRefresh.CustomLoadLayout;
import com.dalvario.widget.smartRefresh.RefreshHead;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewestFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Started in initEvents and stopped in onDestroy.
     */
    public LocationHelper lbsLocator;
    /**
     * UI控件
     **/
    private TextView screenText;
    private SRecyclerView recyclerView;

    /**
     * 变量、常量、实例化对象
     **/
    private NewestAdapter adapter;
    private PostDetailApi newestApi;
    private List<PostDetailNewest> newestList;
    private View headView;
    private FavorLayout likeLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * city, district and street stay empty until the first location result arrives, so an earlier
     * request with the city filter on sends an empty street.
     */
    public String city = "";
    public String district = "";
    public String street = "";
    private int onlineFilter;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Set from the response's "max" field whenever handleResult sees code 0, 1000 or 2000.
     */
    private int maxId;
    private ApiConfig request;
    /**
     * The last page applied to the list, counting from 1.
     */
    private int pageIndex = 1;

    public static NewestFragment newInstance() {
        Bundle args = new Bundle();
        NewestFragment fragment = new NewestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoundFragment.setHost(new FoundFragment.FoundHost() {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume so app-wide code reaching BaseApp can send message 900 to this
        // fragment.
        BaseApp.getInstance().setHandler(handler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initEvents, which uses screenText and backButton.
        View view = inflater.inflate(R.layout.dgq_waterfall_news, null);
        initViews(view);
        initEvents();
        return view;
    }


    @Override
    protected void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        titleText = (TextView) view.findViewById(R.id.tv_back);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sm_ref_new);
        // The header gesture calls loadData with onRefresh, and the footer gesture calls it with
        // onload.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new RefreshHead(context));
        refreshLayout.setRefreshFooter(new CustomLoadLayout(context));
        refreshLayout.setHeaderHeight(55.0F);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                loadData(I1007Show.news, ListenerType.onRefresh);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(I1007Show.news, ListenerType.onload);
            }
        });
        titleText.setText("最新帖子");
        screenText = (TextView) view.findViewById(R.id.tv_topic);
        screenText.setText("筛选");
        screenText.setVisibility(View.VISIBLE);
        recyclerView = (SRecyclerView) view.findViewById(R.id.mlv_waterpull);
        // Two columns, filled vertically, so cards of different heights pack into a waterfall
        // layout.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The header is added before setupList attaches the adapter.
        initHeader();
        likeLayout = (FavorLayout) view.findViewById(R.id.fl_like_bg);
    }

    @Override
    protected void initEvents() {
        newestApi = new PostDetailApi();
        newestList = new ArrayList<>();
        setupList(I1007Show.news);
        onlineFilter = sp.get("screen_online", -1);
        // The label reads "筛选" only when all three filter preferences still hold their defaults
        // (-1, false, -1). Any stored filter makes it read "已筛选".
        if (sp.get("screen_sex", -1) == -1 && !sp.get("is_screen_city", false)
                && sp.get("screen_online", -1) == -1) {
            screenText.setText("筛选");
        } else {
            screenText.setText("已筛选");
        }
        //获取定位
        lbsLocator = new LocationHelper(new LocationHelper.LocationCallback() {

            @Override
            public void OnLBSResult(int theBestProvince, String theBestCity, String theBestDistrict, String theBestStreet, String address) {
                city = theBestCity;
                district = theBestDistrict;
                street = theBestStreet;
            }
        });
        lbsLocator.start();
        backButton.setOnClickListener(this);
        screenText.setOnClickListener(this);
    }


    /**
     * 加载列表头
     */
    private void initHeader() {
        View view = View.inflate(context, R.layout.dgq_list_gray_head, null);
        headView = view.findViewById(R.id.v_seven);
        // The gray header row sits above the posts; headView keeps a reference to its inner view.
        recyclerView.addHeader(view);

    }


    public void playLikeAnimation(int x, int y) {
        likeLayout.setOrigin(x, y);
        likeLayout.playAnimation();
    }

    private void setupList(I1007Show show) {
        adapter = new NewestAdapter(context, MyMsgType.normal, show, mScreenWidth, this);
        // The first load is a refresh. The adapter is attached right after and shows items once
        // handleResult runs.
        loadData(show, ListenerType.onRefresh);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    private void loadData(final I1007Show showType, final ListenerType type) {
        String streetName = "";
        // The street filter is sent only when the city filter is switched on; otherwise the street
        // name is empty.
        if (sp.get("is_screen_city", false)) {
            streetName = street;
        }
        // Sex filter defaults to 2 when the user never set one.
        int sex = sp.get("screen_sex", 2);
        // A refresh asks for page 1 only when the network is connected. An offline refresh sends
        // the current pageIndex, and load-more asks for the page after it.
        if (type == ListenerType.onRefresh && DensityUtil.isNetworkConnected()) {
            request = ApiRequests.getNewThreads(1, 10, streetName, sex);
        } else if (type == ListenerType.onload) {
            // Example: after pages 1 and 2 have loaded, pageIndex is 2 and load-more asks for page
            // 3.
            request = ApiRequests.getNewThreads(pageIndex + 1, 10, streetName, sex);
        } else {
            request = ApiRequests.getNewThreads(pageIndex, 10, streetName, sex);
        }
        HttpRequest.requestWithCache(request, new ExtendedResponseCallback() {
            @Override
            public void onProgress(int code, String msg, Object result) {
                // Whichever gesture started the load, its own spinner is closed: the header for
                // refresh, the footer for load-more.
                if (type == ListenerType.onRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                handleResult(newestList, result, I1007Show.news, type, code);
                // A refresh resets the page counter to 1. A load-more moves it to the page just
                // fetched.
                if (type == ListenerType.onRefresh) {
                    pageIndex = 1;
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onFinish(int code, String msg, Object result) {
                if (type == ListenerType.onRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                handleResult(newestList, result, I1007Show.news, type, code);
            }

            @Override
            public void onSuccess(int code, String msg, Object result) {
                // Only code 0 closes the spinner, moves pageIndex and applies the result; other
                // codes change nothing here.
                if (code == 0) {
                    if (type == ListenerType.onRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (type == ListenerType.onRefresh) {
                        pageIndex = 1;
                    } else {
                        pageIndex++;
                    }
                    handleResult(newestList, result, I1007Show.news, type, code);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                if (type == ListenerType.onRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Codes 0, 1000 and 2000 update maxId. A refresh clears the list unless the code is 1000, so a
     * 1000 reply keeps the current items. newestList is then given to parsePostDetails, and
     * whichever list that returns becomes the adapter's items.
     */
    private void handleResult(List<PostDetailNewest> newestList, Object result, I1007Show showType, ListenerType type, int errorCode) {
        if (errorCode == 0 || errorCode == 1000 || errorCode == 2000) {
            maxId = JsonUtil2.getInt(result, "max");
        }
        if (type == ListenerType.onRefresh && errorCode != 1000) {
            newestList.clear();
        }
        List<PostDetailNewest> lists = newestApi.parsePostDetails(newestList, result);
        adapter.setItems(lists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in initEvents.
        lbsLocator.stop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_topic://筛选
                startActivity(FoundScreenActivity.class);
                break;
        }
    }

    /**
     * Message 900 posts the scroll to the recycler view's queue, so it runs after pending layout,
     * then starts a refresh. The showType argument is not read by loadData, which always hands
     * I1007Show.news to handleResult.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 900) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                loadData(I1007Show.search, ListenerType.onRefresh);
            }
        }
    };

}
