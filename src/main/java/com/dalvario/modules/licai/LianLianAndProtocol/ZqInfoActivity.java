/*
 * Shows a paged list of ZqinfoEntity items fetched from the LcUrls.creditList endpoint, under a
 * fixed, non-selectable header view. The list's refresh and load-more callbacks both go through
 * loadData, which builds the page from the list's pageID and passes the response to
 * handleResponse. handleResponse clears zqInfoList on a refresh, merges in the parsed items,
 * updates the end-of-data mark and redraws through the shared adapter. The only click handled is
 * the back button.
 */
package com.dalvario.modules.licai.LianLianAndProtocol;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.LianLianAndProtocol.adapter.ZqInfoAdapter;
import com.dalvario.modules.licai.LianLianAndProtocol.model.ZqinfoEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Function  债权信息列表页面
 */
public class ZqInfoActivity extends CustomBaseActivity implements View.OnClickListener {
    //页面元素
    private FrameLayout leftBackLayout;
    private TextView titleText;
    private AutoListView listView;
    //页面数据
    private List<ZqinfoEntity> zqInfoList = new ArrayList<>();
    private ZqInfoAdapter adapter;
    private View headerView;
    @Override
    protected void initViews() {
        // Inflating with a null parent means the header's root layout parameters are not applied
        // until the list attaches it.
        headerView= getLayoutInflater().inflate(R.layout.act_zqinfo_head, null);
        leftBackLayout = (FrameLayout) findViewById(R.id.fl_left_back);
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        listView = (AutoListView) findViewById(R.id.alv_zq_info);
    }
    @Override
    protected void initEvents() {
            titleText.setText("借款信息");
            // FOOT mode is set together with a load listener for the next page; the refresh
            // listener handles the first page and reloads.
            listView.setRefreshMode(ALVRefreshMode.FOOT);
            // Passing false for isSelectable makes the header unclickable, and the null data means
            // it carries no item.
            listView.addHeaderView(headerView,null,false);
            listView.setOnRefreshListener(new AutoListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(ListenerType.onRefresh);
                }
            });
            listView.setOnLoadListener(new AutoListView.LoadListener() {

                @Override
                public void onLoad() {
                    loadData(ListenerType.onload);
                }
            });
            // The first load starts here, but handleResponse calls adapter.notifyDataSetChanged,
            // so the adapter assigned on the next lines must exist before any response is handled.
            listView.triggerRefresh();
            adapter = new ZqInfoAdapter(context, zqInfoList);
            listView.setAdapter(adapter);
        leftBackLayout.setOnClickListener(this);
    }

        /**
         * 加载数据
         */
        private void loadData(final ListenerType listenerType) {
            // The page id comes from the list's pageID for the given ListenerType, so a refresh
            // and a load-more request different pages of the same endpoint.
            HttpRequest.requestWithCache(LcUrls.creditList(listView.pageID.getPageID(listenerType)), new ExtendedResponseCallback() {

                @Override
                public void onSuccess(int statusCode, String message, Object body) {
                    // onSuccess and onFinish run the same steps: they end the list's loading state
                    // as successful and parse the body.
                    listView.finishLoad(true);
                    handleResponse(body, listenerType);
                }

                @Override
                public void onFinish(int statusCode, String message, Object body) {
                    listView.finishLoad(true);
                    handleResponse(body, listenerType);
                }

                @Override
                public void onProgress(int statusCode, String message, Object body) {

                }

                @Override
                public void onFailure(int statusCode, String message, Object body) {
                    // A failure ends the loading state with false and shows the server message;
                    // the list keeps its current items.
                    listView.finishLoad(false);
                    showShortToast(message);
                }
            });
        }


        /**
         * 处理返回数据
         */
        private void handleResponse(Object obj, ListenerType listenerType) {
            // Only a refresh clears the list first, so a refresh replaces the contents while a
            // load-more appends to them.
            if (listenerType.equals(ListenerType.onRefresh)) {
                zqInfoList.clear();
            }
            // The adapter keeps the list it was built with, so the screen follows this field only
            // while parseListById returns that same instance.
            zqInfoList = JsonUtil2.parseListById(obj, ZqinfoEntity.class, zqInfoList, "id");
            // The "endMark" integer from the body tells the list whether more pages can be loaded.
            listView.setEndMark(JsonUtil2.getInt(obj, "endMark"));
            adapter.notifyDataSetChanged();
        }




    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                finish();
                break;
        }

    }
    @Override
    protected int getLayoutID() {
        return R.layout.activity_zqinfo_layout;
    }
}
