/*
 * Shows the list of replies to the current user, loaded page by page through CommentMineBiz, which
 * calls back into this activity through the AboutMineView methods. initViews must run before
 * initEvents, because initEvents wires listeners onto the views it finds. The items list is shared
 * with the adapter, so the biz changes rows through setDatas and clearDatas and then redraws
 * through notifyData. pageId is the paging cursor that the biz reads and advances.
 */
package com.dalvario.dgq.replyme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.aboutMe.adapter.AboutMineAdapter;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.aboutMe.view.AboutMineView;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.NumberDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.dao.impl.RecordNumberDaoI;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.AboutMineApi;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的
 *
 */
public class CommentMineActivity extends CustomBaseActivity<CommentMineBiz> implements View.OnClickListener, AboutMineView {
    /**
     * Set to this activity in initEvents; the daos, the adapter and the empty-state bitmap are all
     * built from it.
     */
    Context context;
    int counter;
    private ImageView back_btn;// 回退按钮
    private TextView tv_backtext;// 回退提示文字
    private AutoListView listView;// 数据列表
    /**
     * Holds the empty-state image; setEmptyView and getMessge show it in place of listView when
     * there are no rows.
     */
    private LinearLayout images;
    private ImageView iv_disagree_head;
    /**
     * Starts at 1 and is reset to 1 on refresh; addPage raises it only after a load returns rows.
     * Example: a refresh that returns rows moves it to 2, so the next load-more requests page 2.
     */
    private int pageId = 1;// 页码(自动加一)
    private AboutMineAdapter adapter;// 数据适配器
    private List<AboutMine> items;// 数据实体集合
    private AboutMineApi parser;// 数据解析类
    private Bitmap emptyBitmap = null;
    private NumberDao recordDao;
    private FriendDao friendDao;

    @Override
    public CommentMineBiz createBiz() {
        return new CommentMineBiz(this, context);
    }

    /**
     * Handles a raw JSON response: it resets the "post" counter and the read status, then parses
     * the rows into items. On a refresh it drops the old rows first. A null response changes
     * nothing.
     */
    public void getMessge(ListenerType type, Object jsonObject) {
        if (jsonObject != null) {
            recordPost();
            friendDao.updateReadStatus(BaseApp.userBaseInfos.uid, -200, 0);
            if (type.equals(ListenerType.onRefresh)) {
                items.clear();
            }
            items = parser.parseAboutMine(items, jsonObject);
            // Only an empty result swaps the list for the empty-state image; a non-empty result
            // does not switch the views back.
            if (items.size() == 0) {
                listView.setVisibility(View.GONE);
                images.setVisibility(View.VISIBLE);
                emptyBitmap = ImageUtils.decodeRawResourceLowRes(context,
                        R.drawable.icn_huifu);
                iv_disagree_head.setImageBitmap(emptyBitmap);
            }
            // The response's endMark tells the list whether more pages can be loaded.
            listView.setEndMark(JsonUtil2.getInt(jsonObject, "endMark"));
            if (items.size() > 0) {
                listView.setSelection(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void recordPost() {
        recordDao.updateNumber("post", BaseApp.userBaseInfos.uid, 0);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.dgq_comment_mine;
    }

    @Override
    protected void initViews() {
        listView = (AutoListView) findViewById(R.id.lv_commentmine_list);
        images = (LinearLayout) findViewById(R.id.ll_commentmine_img);
        iv_disagree_head = (ImageView) findViewById(R.id.iv_disagree_head);
        back_btn = (ImageView) findViewById(R.id.btn_back);
        tv_backtext = (TextView) findViewById(R.id.tv_back);
        tv_backtext.setText("回复我的");
        // BOTH enables pull-to-refresh and load-more, which match the two listeners set in
        // initEvents.
        listView.setRefreshMode(ALVRefreshMode.BOTH);
    }

    @Override
    protected void initEvents() {
        context = this;
        counter = 0;
        recordDao = new RecordNumberDaoI(context);
        parser = new AboutMineApi();
        items = new ArrayList<>();
        friendDao = new FriendDaoI(context);
        back_btn.setOnClickListener(this);
        tv_backtext.setOnClickListener(this);

        // The adapter gets the same items instance, so changes made through setDatas and
        // clearDatas show after notifyDataSetChanged.
        adapter = new AboutMineAdapter(context, listView, items, R.layout.dgq_agree_mine_item, 1, images, true);

        //加载
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                mvpBiz.loadList(ALVActionType.onload);
            }
        });
        //刷新
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loadList, because the biz reads getPageId when it builds the
                // request, so a refresh always fetches page 1.
                pageId = 1;
                mvpBiz.loadList(ALVActionType.onRefresh);
            }
        });
        listView.setAdapter(adapter);
        // Starts the first load through the refresh listener, so the screen opens on page 1.
        listView.triggerRefresh();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Both the back icon and its caption close the screen.
        if (id == R.id.btn_back || id == R.id.tv_back) {
            finish();

        }
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public List<AboutMine> getDatas() {
        return items;
    }

    @Override
    public void setDatas(List<AboutMine> aboutMines) {
        // Appends rather than replaces; a refresh relies on clearDatas being called first.
        items.addAll(aboutMines);
    }

    @Override
    public void clearDatas() {
        items.clear();
    }

    @Override
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh(boolean isSuccess, int endMark) {
        // Ends the list's loading indicator before applying the end mark; the biz passes 0 as the
        // end mark on failure.
        listView.finishLoad(isSuccess);
        listView.setEndMark(endMark);
    }

    @Override
    public void addPage() {
        pageId++;
    }

    @Override
    public void setEmptyView() {
        listView.setVisibility(View.GONE);
        images.setVisibility(View.VISIBLE);
    }
}
