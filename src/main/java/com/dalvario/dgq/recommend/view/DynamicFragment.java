/*
 * Shows a friend-activity feed in an AutoListView that supports both pull-to-refresh and
 * load-more. Both gestures, and the first load, go through RecommendDynamicBiz.loadDynamic, which
 * receives the list view, the shared dataList and the adapter. The fragment implements
 * RecommendView, so loadList turns the response string into rows of dataList, adding two special
 * rows on a refresh. A login prompt replaces the list while the user is logged out, checked on
 * resume and cleared by a login event. initViews must run before initEvents, which uses the views
 * it looks up.
 */
package com.dalvario.dgq.recommend.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.bean.LoginResult;
import com.dalvario.dgq.AddFriend.view.AddFriendActivity;
import com.dalvario.dgq.adapter.PostDynamicAdapter;
import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.I1007Show;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.DanymicApi;
import com.dalvario.dgq.recommend.dynamic.RecommendDynamicBiz;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends CustomBaseFragment implements View.OnClickListener, RecommendView, AutoListView.ScrollCallback {

    private FavorLayout likeLayout;
    private LinearLayout emptyView;
    /**
     * UI控件
     **/
    private TextView screenButton;
    private AutoListView listView;
    /**
     * 变量、常量、实例化对象
     **/
    private DanymicApi postApi;
    private PostDynamicAdapter adapter;
    private List<PostDanymic> dataList;

    /**
     * A message with what 217 starts a list refresh. The handler is passed to PostDynamicAdapter
     * in setupList, so code holding the adapter can ask for a reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 217) {
                listView.triggerRefresh();
            }
        }
    };

    /**
     * Arguments bundle is empty; the fragment needs no parameters.
     */
    public static DynamicFragment newInstance() {
        Bundle args = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setupList and the refresh listeners cast mvpBiz to RecommendDynamicBiz, so the biz built
     * here must stay of that type.
     */
    @Override
    public CustomBaseBiz createBiz() {
        return newBiz();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_post_dynamic;
    }

    public RecommendDynamicBiz newBiz() {
        return new RecommendDynamicBiz(this);
    }

    @Override
    protected void initViews(View view) {
        screenButton = (TextView) view.findViewById(R.id.tv_found_screen);
        likeLayout = (FavorLayout) view.findViewById(R.id.fl_like_bg);
        listView = (AutoListView) view.findViewById(R.id.alv_dynamic);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_retry_view);
    }

    @Override
    protected void initEvents() {
        // dataList is created here, before setupList, because the adapter and every loadDynamic
        // call share this one list instance.
        postApi = new DanymicApi();
        dataList = new ArrayList<>();
        screenButton.setVisibility(View.VISIBLE);
        screenButton.setBackgroundResource(R.drawable.dgq_square_add);
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        setupList(I1007Show.dynamic);
        screenButton.setOnClickListener(this);
        listView.set_OnScrollListener(this);
        emptyView.setOnClickListener(this);
    }

    /**
     * The adapter and both listeners capture the same dataList and adapter, so loadList's changes
     * show up in the list view. The first load is a refresh, which clears any old rows.
     */
    private void setupList(I1007Show show) {
        adapter = new PostDynamicAdapter(context, listView, dataList, mScreenWidth, this, handler);
        //设置刷新
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                ((RecommendDynamicBiz) mvpBiz).loadDynamic(ListenerType.onRefresh, listView, dataList, adapter);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                ((RecommendDynamicBiz) mvpBiz).loadDynamic(ListenerType.onload, listView, dataList, adapter);
            }
        });
        // The adapter gets the heart-animation overlay so it can play likes over the list.
        adapter.setFavorLayout(likeLayout);
        ((RecommendDynamicBiz) mvpBiz).loadDynamic(ListenerType.onRefresh, listView, dataList, adapter);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user sees only the retry view; clicking it opens LoginActivity.
        if (BaseApp.isLogin()) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucess(LoginResult loginResult) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.triggerRefresh();
    }

    /**
     * Required by AutoListView.ScrollCallback; no scroll handling is needed here.
     */
    @Override
    public void on_Scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void on_ScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_found_screen://添加
                startActivity(AddFriendActivity.class);
                break;
            case R.id.empty_retry_view:
                startActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The origin must be set before playing so the animation starts at the tapped point.
     */
    public void playLikeAnimation(int x, int y) {
        likeLayout.setOrigin(x, y);
        likeLayout.playAnimation();
    }

    /**
     * 加载列表
     */
    @Override
    public void loadList(ListenerType type, String result, AutoListView listView, List<PostDanymic> dataList, PostDynamicAdapter adapter) {
        // endMark is read before any parsing and passed to listView at the end, presumably so the
        // list knows whether more pages remain.
        int endMark = JsonUtil2.getInt(result, "endMark");
        //如果是刷新操作，清空集合
        if (type.equals(ListenerType.onRefresh)) {
            dataList.clear();
        }
        //转实体
        ArrayList<PostDanymic> dynamicLists = new ArrayList<>();
        // A fresh list is handed to the parser and whatever it returns is appended. Appending, not
        // replacing, is what makes load-more add a page.
        dataList.addAll(postApi.parseDanymicList(dynamicLists, result));
        if (type.equals(ListenerType.onRefresh)) {
            PostDanymic dynamicNews = new PostDanymic();
            // A null result means the response had no single dynamic, and no type-6 row is added.
            PostDanymic dynamic = postApi.parseDanymic(dynamicNews, result);
            if (dynamic != null) {
                dynamic.type = 6;
                dataList.add(0, dynamic);
            }
            ArrayList<PostDanymic> postDanymics = new ArrayList<>();
            List<PostDanymic> danymics = postApi.parseFriendHotThreads(postDanymics, result);
            if (danymics.size() > 0) {
                // All hot threads are grouped inside one row's scanInfoList instead of becoming
                // separate rows.
                PostDanymic thread = new PostDanymic();
                thread.type = 8;
                thread.scanInfoList.addAll(danymics);
                // add(4, ...) needs at least four rows. With fewer, the hot-threads row is dropped
                // instead of inserted.
                if (dataList.size() >= 4) {
                    dataList.add(4, thread);
                }
            }
        }
        listView.setEndMark(endMark);
        adapter.notifyDataSetChanged();
    }
}
