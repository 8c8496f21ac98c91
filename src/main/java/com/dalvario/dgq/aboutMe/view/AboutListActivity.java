/*
 * Shows a pull-to-refresh, load-more list of AboutMine entries and implements AboutMineView so
 * that AboutMineBiz can drive it. The activity owns datas and passes it to the adapter. The biz
 * appends to datas through setDatas, clears it through clearDatas and calls notifyData to redraw.
 * pageId is reset to 1 on refresh and advanced by addPage after each non-empty page.
 */
package com.dalvario.dgq.aboutMe.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.aboutMe.adapter.AboutMineAdapter;
import com.dalvario.dgq.aboutMe.biz.AboutMineBiz;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：在乎我的列表
 */
public class AboutListActivity extends CustomBaseActivity<AboutMineBiz> implements View.OnClickListener, AboutMineView {


    private LinearLayout emptyTextLayout;
    private LinearLayout emptyImageLayout;
    private ImageView backButton;
    private TextView backLabel;
    Context context;
    /**
     * This is what getPageId hands to the request. For example, a refresh loads page 1, addPage
     * makes it 2, and the next onLoad requests page 2.
     */
    int pageId = 1;
    public AboutMineAdapter adaptar;
    public AutoListView listView;
    public List<AboutMine> datas;

    @Override
    public AboutMineBiz createBiz() {
        // The activity itself is passed as the view the biz reports to.
        return new AboutMineBiz(this, context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_agree_mine;
    }

    @Override
    protected void initViews() {
        listView = (AutoListView) findViewById(R.id.lv_agreemine_list);
        emptyTextLayout = (LinearLayout) findViewById(R.id.ll_agreemine_list);
        emptyImageLayout = (LinearLayout) findViewById(R.id.ll_agreemine_img);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backLabel = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void initEvents() {
        // Created before the adapter is built over it. setDatas and clearDatas change this list,
        // and notifyData then tells the adapter to redraw.
        datas = new ArrayList<>();
        backLabel.setText("在乎我的");
        context = this;
        adaptar = new AboutMineAdapter(context, listView, datas,
                R.layout.dgq_agree_mine_item, 2, emptyImageLayout, false);
        backButton.setOnClickListener(this);
        backLabel.setOnClickListener(this);
        //设置刷新和加载的方式
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loadList, because loadList reads the page through getPageId when it
                // builds the request.
                pageId = 1;
                mvpBiz.loadList(ALVActionType.onRefresh);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps pageId as the last non-empty page left it.
                mvpBiz.loadList(ALVActionType.onload);
            }
        });

        listView.setAdapter(adaptar);
        // Called last, after the adapter and both listeners are set.
        listView.triggerRefresh();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The back icon and the back label both just close the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public List<AboutMine> getDatas() {
        return datas;
    }

    @Override
    public void setDatas(List<AboutMine> list) {
        datas.addAll(list);

    }

    @Override
    public void clearDatas() {
        datas.clear();
    }

    @Override
    public void notifyData() {
        adaptar.notifyDataSetChanged();

    }

    @Override
    public void completeRefresh(boolean refresh, int endMark) {
        // finishLoad receives the success flag, and setEndMark receives the server's end mark, or
        // 0 after a failure.
        listView.finishLoad(refresh);
        listView.setEndMark(endMark);
    }

    @Override
    public void addPage() {
        pageId++;

    }

    @Override
    public void setEmptyView() {
        // Hides the text layout and shows the image layout, which is also handed to the adapter;
        // nothing in this class hides it again when later data arrives.
        emptyTextLayout.setVisibility(View.GONE);
        emptyImageLayout.setVisibility(View.VISIBLE);
    }
}
