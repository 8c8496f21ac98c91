/*
 * Lists the amounts available to withdraw, loaded page by page through CashPostalPresenter into an
 * AutoListView. Pull-to-refresh and load-more both call loadCashPostalList with the list view and
 * a ListenerType. The presenter reports back through setCashPostalData, getCashPostalData and
 * notyficData. The adapter and the item click handler share the entities list. Tapping a row opens
 * CashPostalCommActivity with that row's order and money fields.
 */
package com.dalvario.modules.licai.CashPostal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;
import com.dalvario.modules.licai.CashPostal.adapter.CashPostalAdapter;
import com.dalvario.modules.licai.CashPostal.presenter.CashPostalPresenter;
import com.dalvario.modules.licai.CashPostal.view.CashPostalListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 可取出金额列表
 */
public class CashPostalActivity extends CustomBaseActivity implements
        View.OnClickListener, CashPostalListView {

    private AutoListView listView;
    /**
     * This is the one list the adapter wraps. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<CashPostalEntity> entities = new ArrayList<>();
    private CashPostalAdapter adapter;
    private TextView titleText;
    private FrameLayout backButton;
    private CashPostalPresenter presenter;
    private TextView emptyText;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_tixian_layout;
    }

    @Override
    protected void initViews() {
        this.listView = (AutoListView) this.findViewById(R.id.alv_tixian);
        this.titleText = (TextView) this.findViewById(R.id.tv_center_txt);
        this.emptyText = (TextView) this.findViewById(R.id.tv_no_tixian_txt);
        this.backButton = (FrameLayout) this.findViewById(R.id.fl_left_back);

    }

    @Override
    protected void initEvents() {
        titleText.setText("可取出金额");
        presenter = new CashPostalPresenter(this);
        listView.setLastTextToLiCai("");
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        // The refresh and load listeners make the same presenter call and differ only in the
        // ListenerType they pass.
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {

            @Override
            public void onRefresh() {
                presenter.loadCashPostalList(listView,
                        ListenerType.onRefresh);

            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {

            @Override
            public void onLoad() {
                presenter.loadCashPostalList(listView, ListenerType.onload);

            }
        });
        // Starts the first load as soon as the screen opens.
        listView.triggerRefresh();
        adapter = new CashPostalAdapter(context, entities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                                    long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, v, pos);
                // After the event is logged, the tap position maps to a data row. For example,
                // tapping the first data row gives pos 1, which reads entities.get(0).
                UmActionClick("quchu");
                // 列表带有下拉刷新头部，位置需减一
                CashPostalEntity entity = entities.get(pos - 1);

                // Passes the keys that CashPostalCommActivity reads at start: orderId, state,
                // repayMoney, baseMoney and profitMoney.
                Intent intent = new Intent();
                intent.setClass(CashPostalActivity.this, CashPostalCommActivity.class);
                intent.putExtra("orderId", entity.orderId);
                intent.putExtra("state", entity.state);
                intent.putExtra("repayMoney", entity.repayMoney);
                intent.putExtra("baseMoney", entity.baseMoney);
                intent.putExtra("profitMoney", entity.profitMoney);
                startActivity(intent);
            }
        });
        this.setClickListeners();
    }

    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.fl_left_back) {
            this.finish();

        }
    }

    @Override
    public List<CashPostalEntity> getCashPostalData() {
        return entities;
    }

    @Override
    public void setCashPostalData(List<CashPostalEntity> data) {
        // A null result leaves the rows and visibility unchanged. An empty one swaps the list for
        // the empty text.
        if (data != null) {
            // The rows are copied into the list the adapter and item clicks hold. The display
            // refreshes only through notyficData.
            entities.clear();
            entities.addAll(data);
            if (data.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void notyficData() {
        // Redraws from entities; call it after setCashPostalData so the new rows appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);

    }


}
