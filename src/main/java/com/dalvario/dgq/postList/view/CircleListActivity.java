/*
 * Shows a pageable list of the users who hold one role in one circle, chosen by the launching
 * intent. initEvents maps the intent's fromwhere value to a title and a roleType, then wires
 * refresh and load-more to CircleListBiz.loadCircleUsers with the shared circleList and the
 * current page. The biz reports back through the CircleView methods: notifyDataSetChanged redraws
 * the adapter and completeRefresh ends the list's loading state. Tapping a row opens that user's
 * personal center.
 */
package com.dalvario.dgq.postList.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.CircleUserAdapter;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.presenter.CircleListBiz;
import com.dalvario.dgq.postList.model.CircleModel;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CircleListActivity extends CustomBaseActivity<CircleListBiz>
        implements CircleView {

    private TextView tvBack;

    private ImageView btnBack;

    private AutoListView listView;

    private CircleUserAdapter adapter;

    private TextView emptyText;

    /**
     * Role code sent to the biz; stays 0 when fromwhere is not 1, 2 or 3.
     */
    private int roleType;

    /**
     * The same list object is given to the adapter and to every loadCircleUsers call.
     */
    private List<CircleModel> circleList = new ArrayList<>();

    /**
     * Page requested next: reset to 1 on refresh and incremented before each load-more, so the
     * first load-more after a refresh asks for page 2.
     */
    private int page = 1;

    @Override
    public CircleListBiz createBiz() {
        return new CircleListBiz(this);
    }

    @Override
    protected void initViews() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvBack = (TextView) findViewById(R.id.tv_back);
        listView = (AutoListView) findViewById(R.id.lv_them_here);
        emptyText = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void initEvents() {
        final int intentType = getIntent().getIntExtra(
                "fromwhere", 0);
        final int tid = getIntent().getIntExtra("tid", 0);
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        listView.setEmptyView(emptyText);
        // fromwhere 1, 2 and 3 map to roleType 2, 3 and 4; any other value leaves the layout's
        // default title and roleType 0.
        if (intentType == 1) {
            tvBack.setText("圈主");
            roleType = 2;
        } else if (intentType == 2) {
            tvBack.setText("见习圈主");
            roleType = 3;
        } else if (intentType == 3) {
            tvBack.setText("达人");
            roleType = 4;
        }
        adapter = new CircleUserAdapter(context,
                roleType, circleList, R.layout.circleadapter_item);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mvpBiz.loadCircleUsers(
                        tid, roleType, page, circleList);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                page++;
                mvpBiz.loadCircleUsers(
                        tid, roleType, page, circleList);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Positions at or past circleList.size() are ignored, so a row with no backing
                // entry opens nothing and causes no index error.
                if (circleList.size() > position) {
                    int uid = circleList.get(position).uid;
                    Intent intent = new Intent(
                            CircleListActivity.this,
                            PersionalCenterActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        });
        // The refresh is triggered after its listener is set and before the adapter is attached,
        // so the first page request goes out from here.
        listView.triggerRefresh();
        listView.setAdapter(adapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh(boolean enableLoadMore, int endmark) {
        listView.setEndMark(endmark);
        listView.finishLoad(enableLoadMore);
    }

    @Override
    public void showToast(String message) {
        showShortToast(message);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_list_them;
    }
}
