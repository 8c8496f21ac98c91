/*
 * Shows a user's posts in a footer-paged list on the profile page and plays a like animation over
 * it. onActivityCreated reads the uid and height arguments stored by newInstance, gives postList
 * to PostListAdapter and asks ThreadListBiz for page 1. Each footer load raises page and requests
 * the next one. Results come back through showPosts, which replaces or extends postList, and
 * appendPosts, which adds extra posts that the next showPosts removes again.
 */
package com.dalvario.dgq.personalcenter.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.personalcenter.biz.ThreadListBiz;
import com.dalvario.dgq.postList.adapter.PostListAdapter;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.praiseanima.FavorLayout;

import java.util.ArrayList;
import java.util.List;

public class CenterPostFragment extends ScrollAbleFragment implements CenterPostView {

    private int position;
    private AutoListView listView;
    private List<JjbPostDetail> postList;
    /**
     * Posts added by appendPosts; showPosts takes them out of postList before it adds a page.
     */
    private List<JjbPostDetail> extraPosts;
    private int userId;
    private PostListAdapter postAdapter;
    private FavorLayout favorLayout;
    private LinearLayout emptyView;
    /**
     * Page last requested: it starts at 1, only grows and is never set back to 1.
     */
    private int page = 1;
    /**
     * Subtracted from the touch y for the like animation: 50 dp in pixels until onActivityCreated
     * sets it from the height argument, then whatever setHeaderOffset passes.
     */
    private int height = DensityUtil.dpToPx(50.0F);

    @Override
    public CustomBaseBiz createBiz() {
        return createCenterPostBiz();
    }

    /**
     * The keys uid and height must match the ones onActivityCreated reads.
     */
    public static CenterPostFragment newInstance(int uid, int height) {
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("height", height);
        CenterPostFragment fragment = new CenterPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ThreadListBiz createCenterPostBiz() {
        return new ThreadListBiz(this);
    }

    @Override
    protected void initViews(View rootView) {
        listView = (AutoListView) rootView.findViewById(R.id.alv_ieditorial_new_list_one);
        favorLayout = (FavorLayout) rootView.findViewById(R.id.fl_like_bg);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_tiezi);
        listView.setEmptyView(emptyView);
    }

    /**
     * The header of the profile page collapses as it scrolls; the height still showing above the
     * list replaces height for later like animations.
     */
    public void setHeaderOffset(int offset) {
        height = offset;
    }

    public void showLikeAnimation(int x, int y) {
        // The origin moves up by height, e.g. a touch at y 600 with height 150 starts the
        // animation at y 450.
        favorLayout.setOrigin(x, y - height);
        favorLayout.playAnimation();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        postList = new ArrayList<>();
        extraPosts = new ArrayList<>();
        userId = getArguments().getInt("uid");
        height = getArguments().getInt("height");
        listView.setRefreshMode(ALVRefreshMode.FOOT);
        postAdapter = new PostListAdapter(context, listView, postList,mScreenWidth, this);
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                // page is raised before the request, so the first footer load asks for page 2, and
                // showPosts then keeps the rows already shown.
                page++;
                ((ThreadListBiz) mvpBiz).loadThreadList(userId, page);
            }
        });
        listView.setAdapter(postAdapter);
        ((ThreadListBiz) mvpBiz).loadThreadList(userId, page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // postAdapter is built in onActivityCreated, so this needs that step to have run.
        postAdapter.unregisterReceiver();
    }

    @Override
    public void showPosts(List<JjbPostDetail> list, int endMark) {
        if (list != null) {
            // Only the first page replaces the list; later pages go after the current rows.
            if (page == 1) {
                postList.clear();
            }
            // Appended posts are removed by equals before a page is added; when extraPosts is
            // empty, containsAll is true and removeAll changes nothing.
            if (extraPosts != null && postList.containsAll(extraPosts)) {
                postList.removeAll(extraPosts);
            }
            postList.addAll(list);
        }
        // Runs even when list is null, so the footer load ends either way.
        listView.finishLoad(false);
        listView.setEndMark(endMark);
        postAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendPosts(List<JjbPostDetail> list, int endMark) {
        if (list != null) {
            // extraPosts only grows here, and each new batch is added to postList once.
            extraPosts.addAll(list);
            postList.addAll(list);
        }
        listView.finishLoad(false);
        listView.setEndMark(endMark);
        postAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.center_post_fragment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }
}
