/*
 * Runs the news feed screen: a recycler with two header views, a channel grid and a horizontal
 * selfie strip, placed above news rows drawn by FlowContentAdapter. Requests go through
 * FlowPresenter, which answers through the FlowView methods. showFlowItems and showError read the
 * request index this way: below 1 is a pull-to-refresh batch, 1 is the first page, and above 1 is
 * a further page. flowList is shared with the adapter, and two marker Flow objects, a refresh
 * divider and an error retry row, are inserted into it and moved as results arrive. Clicks are
 * passed to OnFlowActionListener, some only after a login check, and tracked with SensorsTracker.
 */
package com.dalvario.business_dgq.flow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.business_dgq.R;
import com.dalvario.business_dgq.base.DgqBaseLazyFragment;
import com.dalvario.business_dgq.bean.Flow;
import com.dalvario.business_dgq.bean.FlowAipaipai;
import com.dalvario.business_dgq.bean.FlowChannel;
import com.dalvario.business_dgq.bean.FlowNewsDetial;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.common.NoneDoubleClick;
import com.dalvario.common.base.BaseBiz;
import com.dalvario.common.bean.Event;
import com.dalvario.common.bean.LoginResult;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.base.BaseApp;
import com.dalvario.common.widget.RewriteGridView;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.common.widget.srecyclerview.FLowRefreshHeader;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.dalvario.user.helper.UserTokenStore;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FlowFragment extends DgqBaseLazyFragment implements FlowContentAdapter.OnItemActionListener, FlowView, NoneDoubleClick.NoneDoubleClickListener, SRecyclerView.LoadListener {
    private RewriteGridView channelGrid;//频道
    private SRecyclerView headRecyclerView;//女神自拍

    private LinearLayout joinAppLayout;//报名女神自拍
    private SRecyclerView recyclerView;
    private MultipleStatusView statusView;
    private FlowHeadAdapter headAdapter;
    private FlowChannelAdapter channelAdapter;
    private FlowContentAdapter flowAdapter;
    private NoneDoubleClick clickGuard;

    /**
     * Page requested when the list is scrolled to its end; it starts at 2 and grows by one for
     * each appended batch with an index above 1.
     */
    private int pageNum = 2;//默认一次加载从第二页开始
    /**
     * Index sent by pull to refresh; it starts at -1 and drops by one after each successful
     * refresh, giving -1, -2, -3 and so on, and onResume resets it after an hour.
     */
    private int refreshIndex = -1;
    private TextView appTipsView;

    private OnFlowActionListener listener;
    private FlowAipaipai appInfo;

    /**
     * The list object handed to FlowContentAdapter, so changes made here and followed by a notify
     * call are what the feed shows.
     */
    private List<Flow> flowList = new ArrayList<>();
    private List<FlowChannel> channelList = new ArrayList<>();
    private List<NumyphOrMangodInfo> appList = new ArrayList<>();
    /**
     * Marker items created in initPrepare, then located again through contains and remove on
     * flowList.
     */
    private Flow lastRefreshFlow, errorFlow;

    @Override
    public BaseBiz createBiz() {
        return buildBiz();
    }

    public void setListener(OnFlowActionListener listener) {
        this.listener = listener;
    }

    public static FlowFragment newInstance() {
        Bundle args = new Bundle();
        FlowFragment fragment = new FlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_flow_fragment_layout;
    }

    @Override
    protected boolean initiateEventbus() {
        return true;
    }


    /**
     * createBiz returns this object, which is the presenter that every FlowPresenter cast on
     * mvpBiz in this class expects.
     */
    public FlowPresenter buildBiz() {
        return new FlowPresenter(this, context);
    }

    @Override
    protected void initViews(View parentView) {
        recyclerView = (SRecyclerView) getViewByID(R.id.flow_srec);
        statusView = (MultipleStatusView) getViewByID(R.id.flow_mu);
        // clickGuard must exist before initHeadViews runs, because initHeadApp installs it as the
        // join button's listener.
        clickGuard = new NoneDoubleClick(this);
        initHeadViews();
    }

    private void initHeadViews() {
        //频道
        View channelsView = LayoutInflater.from(context).inflate(R.layout.dgq_flow_content_head_layout, null);
        initHeadChannels(channelsView);
        //女神自拍
        View aipaipai = LayoutInflater.from(context).inflate(R.layout.dgq_flow_content_head_app_layout, null);
        initHeadApp(aipaipai);
        flowAdapter = new FlowContentAdapter(flowList);
        flowAdapter.setItemListener(this);
        recyclerView.setRefreshHeader(new FLowRefreshHeader(context));
        recyclerView.setAdapter(flowAdapter);
        // Headers are added in order, the channel grid first and then the selfie strip.
        recyclerView.addHeader(channelsView);
        recyclerView.setLoadListener(this);
        recyclerView.addHeader(aipaipai);
        // With no item animator, inserts into and removals from flowList redraw without animation.
        recyclerView.setItemAnimator(null);
    }

    private void initHeadApp(View aipaipai) {
        headRecyclerView = aipaipai.findViewById(R.id.flow_head_rec);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        headRecyclerView.setLayoutManager(manager);
        appTipsView = aipaipai.findViewById(R.id.iv_app_tips);
        View headerView = LayoutInflater.from(context).inflate(R.layout.dgq_flow_head_rec_head, null);
        View footView = LayoutInflater.from(context).inflate(R.layout.dgq_flow_head_rec_head, null);
        headAdapter = new FlowHeadAdapter(context, appList);
        headRecyclerView.setAdapter(headAdapter);
        headRecyclerView.addHeader(headerView);
        headRecyclerView.addFooter(footView);
        headRecyclerView.setNestedScrollingEnabled(false);
        joinAppLayout = aipaipai.findViewById(R.id.ll_to_join_app);
        joinAppLayout.setOnClickListener(clickGuard);
        headRecyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View view, int position) {

                // The last appList entry is the isMore sentinel that showAipaipai appends, so
                // earlier positions open a photo (login required) and the final one opens joining;
                // with 4 photos plus the sentinel the size is 5, positions 0 to 3 are photos and 4
                // is the join tile.
                if (position < appList.size() - 1) {
                    if (UserTokenStore.isLoggedIn()) {
                        if (listener != null) {
                            listener.onFeedItemClick(position, appList);
                        }
                        SensorsTracker.trackClick("女神自拍照片");
                    } else {
                        if (listener != null) {
                            listener.onLoginRequired();
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onJoinAppClick();
                    }
                    SensorsTracker.trackClick("女神自拍有奖参加");

                }
            }
        });
    }

    private void initHeadChannels(View channelsView) {
        channelGrid = channelsView.findViewById(R.id.flow_head_grid);
        channelAdapter = new FlowChannelAdapter(channelList);
        channelGrid.setAdapter(channelAdapter);

        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check drops a click for a position the list no longer holds.
                if (channelList != null && channelList.size() > position) {
                    // jump_type 1 opens the channel whose id is jump_url, but only when that
                    // parses as a number; 2 and 3 open fixed pages and track a fixed name; any
                    // other value only shows a toast.
                    switch (channelList.get(position).jump_type) {
                        case 1:
                            if (NumberFormatUtil.isNumeric(channelList.get(position).jump_url)) {
                                if (listener != null) {
                                    listener.onChannelSelected(Integer.parseInt(channelList.get(position).jump_url));
                                }
                                trackChannelClick(channelList.get(position).jump_url);
                            }
                            break;
                        case 2:
                            if (listener != null) {
                                listener.onMoreCirclesClick();
                            }
                            trackChannelClick("更多圈子");

                            break;
                        case 3:
                            if (listener != null) {
                                listener.onHotRankClick();
                            }
                            trackChannelClick("热议榜");

                            break;
                        default:
                            BaseApp.showToast(channelList.get(position).jump_type + "不存在");
                            break;
                    }
                }
            }
        });
    }

    private void trackChannelClick(String channelName) {
        JSONObject trackParam = new JSONObject();
        // JSONObject.put declares JSONException, so a failure to build the parameters skips
        // tracking instead of crashing.
        try {
            trackParam.put("flow_channel_id", channelName);
            SensorsTracker.trackEvent("flow_channel", trackParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initPrepare() {
        // Create the markers before any load result can arrive, because showFlowItems and
        // showError use them.
        lastRefreshFlow = new Flow();
        lastRefreshFlow.setLastRefresh(true);
        errorFlow = new Flow(true);
        ((FlowPresenter) mvpBiz).locateCity();
    }

    @Override
    protected void initData() {
        // The loading state lasts until showFlowItems or showError calls showContent.
        statusView.showLoading();
        ((FlowPresenter) mvpBiz).loadMenu();
        ((FlowPresenter) mvpBiz).fetchTimestamp();
    }

    @Override
    public void refresh() {
        SensorsTracker.trackClick("信息流下拉刷新");
        // Menu and feed reload run only after RxTaskRunner.timer fires, not right when the user
        // pulls.
        RxTaskRunner.timer(1, (Consumer<Long>) aLong -> {
            ((FlowPresenter) mvpBiz).loadMenu();
            ((FlowPresenter) mvpBiz).loadPage(refreshIndex);
        });
    }

    /**
     * 自动加载所触发
     */
    @Override
    public void loading() {
        ((FlowPresenter) mvpBiz).loadPage(pageNum);
    }

    @Override
    public void showChannels(List<FlowChannel> channels) {
        // A null channel list leaves the current grid unchanged.
        if (channelList == null || channels == null) {
            return;
        }
        channelList.clear();
        channelList.addAll(channels);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * 信息流内容
     */
    @Override
    public void showFlowItems(int index, List<Flow> flows) {
        // A null batch changes nothing, not even the loading state.
        if (flows == null) {
            return;
        }
        // Every non-null batch, even an empty one, ends the loading state and asks the presenter
        // for its read counts, which come back through showDisplayCounts.
        statusView.showContent();
        ((FlowPresenter) mvpBiz).loadDisplayCounts(flows);
        // A successful load clears any retry row that showError left behind.
        if (flowList.contains(errorFlow)) {
            flowList.remove(errorFlow);
            flowAdapter.notifyItemRemoved(0);
        }
        if (index < 1) {
            flowList.addAll(0, flows);
            // Example: flowList [A, B, marker, C] with refresh flows [X, Y] becomes [X, Y, A, B,
            // C] after adding and removing, then [X, Y, marker, A, B, C], so the marker divides
            // fresh items from those already shown.
            if (flowList.contains(lastRefreshFlow)) {
                flowList.remove(lastRefreshFlow);
            }
            // The marker goes in right after the new batch, at the position equal to its size.
            flowList.add(flows.size(), lastRefreshFlow);
            // The next pull asks for the next lower index.
            refreshIndex--;
            recyclerView.refreshFlowComplete("已为您更新了美照和8条新闻");

        } else if (index > 1) {
            // Only a further page advances pageNum.
            pageNum++;
            flowList.addAll(flows);
            recyclerView.loadingComplete();
        } else {
            // Index 1 replaces the whole list, dropping both markers.
            flowList.clear();
            flowList.addAll(flows);
            recyclerView.loadingComplete();
        }

    }

    /**
     * 女神自拍
     */
    @Override
    public void showAipaipai(FlowAipaipai appData) {
        if (appData == null) {
            return;
        }
        appInfo = appData;
        appList.clear();
        // appData.list is copied in with the isMore entry appended last, which the strip's click
        // handler relies on to tell photos from the join tile.
        appList.addAll(appData.list);
        NumyphOrMangodInfo about = new NumyphOrMangodInfo();
        about.isMore = true;
        appList.add(about);
        headAdapter.notifyDataSetChanged();
        // can_join shows the join button and hides the tips text; otherwise the reverse.
        if (appData.can_join) {
            joinAppLayout.setVisibility(View.VISIBLE);
            appTipsView.setVisibility(View.GONE);
        } else {
            joinAppLayout.setVisibility(View.GONE);
            appTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDisplayCounts(Map<String, String> flows) {
        flowAdapter.putDisplays(flows);
    }

    @Override
    public void showError(int index, String message) {
        // Uses the same index ranges as showFlowItems: a failed refresh shows the message in the
        // refresh header, a failed further page just ends loading, and a failed first page stops
        // further loading and appends the retry row that the next success removes.
        if (index < 1) {
            recyclerView.refreshFlowComplete(message);
        } else if (index > 1) {
            recyclerView.loadingComplete();
        } else {
            // 首页加载失败时显示重试项
            recyclerView.loadNoMoreData();
            flowList.add(errorFlow);
            flowAdapter.notifyDataSetChanged();
        }
        // Every error path leaves the loading state.
        statusView.showContent();
    }

    @Override
    public void showNewsDetail(FlowNewsDetial detail) {
        if (flowAdapter != null) {
            flowAdapter.updateDisplays(detail);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Join-button clicks arrive here through clickGuard; appInfo stays null until showAipaipai
        // has run, so a logged-in click before then does nothing.
        if (v.getId() == R.id.ll_to_join_app) {
            if (UserTokenStore.isLoggedIn()) {
                if (appInfo != null) {
                    if (listener != null) {
                        listener.onPageRequested(appInfo.fsid);
                    }
                    SensorsTracker.trackClick("女神自拍查看更多");
                }
            } else {
                if (listener != null) {
                    listener.onLoginRequired();
                }
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * 接收事件
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Events are told apart only by code: one code starts a refresh only if the view exists
        // and the fragment is visible, and the other reloads the menu only once selfie data has
        // been loaded.
        switch (event.getCode()) {
            case 0x222222:
                if (recyclerView != null && isVisible) {
                    recyclerView.startRefresh(true);
                }
                break;
            case 0x111111:
                if (mvpBiz != null && appInfo != null) {
                    ((FlowPresenter) mvpBiz).loadMenu();
                }
                break;

        }
    }

    /**
     * Starts the detail request, whose result reaches showNewsDetail and then the adapter's
     * updateDisplays for the clicked row.
     */
    @Override
    public void onNewsClick(String url) {
        ((FlowPresenter) mvpBiz).loadNewsDetail(url);
        if (listener != null) {
            listener.onNewsClick(url);
        }
        SensorsTracker.trackClick("点击新闻");
    }

    @Override
    public void onRetryClick() {
        // Used by both the retry row and the refresh marker row, and runs a refresh as if the user
        // had pulled.
        if (recyclerView != null) {
            recyclerView.startRefresh(true);
        }
    }

    /**
     * Any non-null login result delivered on the main thread reloads the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAfter(LoginResult loginResult) {
        if (loginResult != null) {
            ((FlowPresenter) mvpBiz).loadMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long time = ((FlowPresenter) mvpBiz).getRequestTime();
        // A non-positive time skips the check; otherwise data older than 3600000 ms (one hour) is
        // dropped: the presenter keys are cleared, both counters return to their start values, and
        // page 1 is requested, which replaces flowList in showFlowItems.
        if (time > 0) {
            //超过一小时，重新获取数据
            if (System.currentTimeMillis() - time > 3600000) {
                //将key置为空
                ((FlowPresenter) mvpBiz).setNewKey("");
                ((FlowPresenter) mvpBiz).setStartKey("");
                //重置refreshIndex和pageNum
                refreshIndex = -1;
                pageNum = 2;
                //请求加载刷新
                ((FlowPresenter) mvpBiz).loadPage(1);
            }
        }

    }

    public interface OnFlowActionListener {
        void onLoginRequired();

        void onPageRequested(int type);

        void onFeedItemClick(int position, List<NumyphOrMangodInfo> list);

        void onNewsClick(String url);

        void onJoinAppClick();

        void onChannelSelected(int channelId);

        void onMoreCirclesClick();

        void onHotRankClick();
    }

}
