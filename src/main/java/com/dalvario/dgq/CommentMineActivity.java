/*
 * Shows the replies to the current user as a paged list, with a placeholder image when nothing
 * comes back. onCreate binds the views first and then initData builds the list, adapter and
 * helpers, wires load-more and pull-to-refresh to loadData, and starts the first refresh. loadData
 * gets a page id from listView.pageHelper, sends the request, and passes success, cache and finish
 * results to onDataLoaded. onDataLoaded sends stats, clears the list on refresh, merges new items,
 * toggles the empty state, sets the end mark and notifies the adapter.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.aboutMe.adapter.AgreeMineAdapter;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.data.parser.CommentMerger;
import com.dalvario.dgq.entity.enums.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.ListenerType;
import com.dalvario.dgq.http.ApiRequest;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.http.JsonUtils;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseListener;
import com.dalvario.dgq.stats.ScrollHelper;
import com.dalvario.dgq.stats.StatsSender;
import com.dalvario.dgq.stats.impl.PostStatsHelper;
import com.dalvario.dgq.stats.impl.ScrollHelperImpl;
import com.dalvario.dgq.util.BitmapUtil;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListView.OnLoadListener;
import com.dalvario.dgq.view.AutoListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的
 */
public class CommentMineActivity extends BaseActivity implements OnClickListener {
    Context context;
    private AutoListView listView;
    private LinearLayout imageContainer;
    private ImageView disagreeHeadView;
    private ImageView backButton;
    private TextView backTextView;
    /**
     * Set to 0 in initData and on every refresh; request page ids come from listView.pageHelper,
     * not from this field.
     */
    int pageIndex;
    /**
     * Replaced by the list that commentMerger.merge returns on each load.
     */
    private List<AboutMine> dataList;
    private AgreeMineAdapter adapter;
    private DataLoader pageLoader;
    private CommentMerger commentMerger;
    /**
     * Holds the placeholder image, which is decoded only when a merge leaves no items.
     */
    private Bitmap mBitmap = null;
    private StatsSender postStatsHelper;
    private ScrollHelper statsHelper;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * initViews must run before initData, because initData uses listView, imageContainer and the
     * back controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_comment_mine);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        listView = (AutoListView) findViewById(R.id.lv_commentmine_list);
        imageContainer = (LinearLayout) findViewById(R.id.ll_commentmine_img);
        disagreeHeadView = (ImageView) findViewById(R.id.iv_disagree_head);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backTextView = (TextView) findViewById(R.id.tv_back);
        backTextView.setText("回复我的");
        // BOTH matches the two listeners set in initData, one for loading more and one for
        // refreshing.
        listView.setRefreshMode(ALVRefreshMode.BOTH);
    }

    @Override
    protected void initData() {
        context = this;
        pageIndex = 0;
        postStatsHelper = new PostStatsHelper(context);// 统计的数据
        pageLoader = new DataLoader(context);
        commentMerger = new CommentMerger();
        dataList = new ArrayList<>();

        statsHelper = new ScrollHelperImpl(context);

        // The adapter is built over the list as it is at this point; later merges reassign
        // dataList.
        adapter = new AgreeMineAdapter(context, listView, dataList,
                R.layout.dgq_agree_mine_item, 1, imageContainer, true);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new OnLoadListener() {

            @Override
            public void onLoad() {
                loadData(ListenerType.onload);
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets the counter before the refresh request goes out.
                pageIndex = 0;
                loadData(ListenerType.onRefresh);
            }
        });

        // Called only after both listeners are registered, so the first load goes through them.
        listView.startRefresh();

        backButton.setOnClickListener(this);
        backTextView.setOnClickListener(this);
    }

    /**
     * The type picks the page id from pageHelper and tells onDataLoaded whether to clear the old
     * items.
     */
    private void loadData(ListenerType type) {
        ApiRequest request = ApiUrls.getCommentMine(listView.pageHelper.getPageID(type));
        RequestSender.send(request, new ResponseListener() {

            @Override
            public void onSuccess(int requestCode, String info, Object result) {
                listView.onLoadComplete(true);
                onDataLoaded(type, result);
            }

            @Override
            public void onFailure(int requestCode, String error, Object result) {
                // On failure the placeholder is hidden and the list is shown, whatever state the
                // last load left behind.
                listView.onLoadComplete(false);
                imageContainer.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCache(int requestCode, String error, Object result) {
                // A cached result is merged like a fresh one, but the list's loading state is left
                // as it was.
                onDataLoaded(type, result);
            }

            @Override
            public void onFinish(int requestCode, String error, Object result) {
                listView.onLoadComplete(true);
                onDataLoaded(type, result);
            }
        });
    }

    /**
     * A null result does nothing. Any other result sends a post stat and a scroll record before it
     * is merged.
     */
    public void onDataLoaded(ListenerType type, Object result) {
        if (result != null) {
            postStats();
            statsHelper.record(BaseApp.userBean.uid, -200, 0);
            if (type.equals(ListenerType.onRefresh)) {
                // On refresh the old items are dropped so the new first page replaces them; a
                // load-more keeps them and merges on top.
                dataList.clear();
            }
            dataList = commentMerger.merge(dataList, result);
            // An empty merge hides the list and shows the placeholder image in its place.
            if (dataList.size() == 0) {
                listView.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                mBitmap = BitmapUtil.readBitmap(context, R.drawable.icn_huifu);
                disagreeHeadView.setImageBitmap(mBitmap);
            }

            // The result's endMark is handed to the list view on every load.
            listView.setEndMark(JsonUtils.getInt(result, "endMark"));
            // Jumps back to the first row after every non-empty load, load-more included.
            if (dataList.size() > 0) {
                listView.setSelection(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void postStats() {
        postStatsHelper.send("post", BaseApp.userBean.uid, 0);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the title text both close the screen.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
