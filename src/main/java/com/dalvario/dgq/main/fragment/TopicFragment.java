package com.dalvario.dgq.main.fragment;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.adapter.TopicRecommendAdapter;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.dgq.main.biz.HomeTopicBiz;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.main.view.TopicView;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部圈子（MoreTopicActivity）：推荐圈子的分页列表（jll_index_set/list），下拉刷新从第 1 页取，
 * 上拉加载下一页。只请求推荐列表，不取热门话题和轮播图。
 */
public class TopicFragment extends CustomBaseFragment<HomeTopicBiz> implements TopicView {

    private AutoListView listView;
    private TopicRecommendAdapter adapter;
    private List<JjbTopicEntity> topics;
    /**
     * Current page, starting at 1; showJjbTopics reads it to choose between replacing and
     * appending.
     */
    private int page = 1;

    @Override
    public HomeTopicBiz createBiz() {
        return new HomeTopicBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_posted_listview;
    }

    @Override
    protected void initViews(View view) {
        listView = (AutoListView) view.findViewById(R.id.pull_refresh_list);
    }

    @Override
    protected void initEvents() {
        topics = new ArrayList<>();
        adapter = new TopicRecommendAdapter(context, listView, topics, "newtopic",
                new ArrayList<JjbTopicEntity>());
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so that the reply for page 1 clears the old list.
                page = 1;
                mvpBiz.loadRecommendTopics(page, topics);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                // Raised before the request, so page already names the page being fetched when the
                // reply arrives.
                page++;
                mvpBiz.loadRecommendTopics(page, topics);
            }
        });
        listView.setAdapter(adapter);
        // The first load asks for page 1 and passes topics, the same list the adapter shows.
        mvpBiz.loadRecommendTopics(page, topics);
    }

    @Override
    public void showTotal(int total) {
        listView.setEndMark(total);
    }

    @Override
    public void showHuaTiList(List<HuaTi> list) {
        // 本页不请求热门话题
    }

    @Override
    public void showTopicDetails(List<TopicDetail> lisdt) {
        // 本页不请求轮播图
    }

    @Override
    public void setRefreshable(boolean isFresh) {
        listView.finishLoad(isFresh);
    }

    /**
     * 第 1 页替换列表，之后的页追加。
     */
    @Override
    public void showJjbTopics(List<JjbTopicEntity> data) {
        if (page == 1) {
            topics.clear();
        }
        if (data != null) {
            topics.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // This only happens when page 1 came back empty, because later pages never clear the list.
        if (topics.isEmpty()) {
            showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        BaseApp.showToast("暂无圈子");
    }

    @Override
    public void hideLoading() {
        // 本页没有加载框，刷新状态由 setRefreshable 结束
    }

    /**
     * 缓存中的第 1 页，先显示，网络结果到达后替换。
     */
    @Override
    public void appendJjbTopics(List<JjbTopicEntity> data) {
        // Clears whatever page is current; the cached copy is always the first page.
        topics.clear();
        if (data != null) {
            topics.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }
}
