/*
 * Lists OrderNumber entries in a pull-to-refresh AutoListView and acts as the ContractListView
 * given to a ContractPresenter. initEvents creates the orders list, sends a refresh request and
 * binds an OrderContractAdapter that also reports cancellations back here. Data comes in through
 * setDatas, which replaces or extends orders. notifyData then dismisses any loading dialog and
 * redraws the list, while completeRefresh and setEndmark forward paging state to the list view. A
 * successful cancellation finishes the shared activity stack and reopens LoanActivity.
 */
package com.dalvario.modules.finance.dagongloan.contract.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.contract.adapter.OrderContractAdapter;
import com.dalvario.modules.finance.dagongloan.contract.presenter.ContractPresenter;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyContractActivity extends CustomBaseActivity implements View.OnClickListener,
        AutoListView.LoadListener, AutoListView.RefreshListener,
        OrderContractAdapter.OnCancelSuccessListener, ContractListView {

    private AutoListView listView;
    private List<OrderNumber> orders;
    private OrderContractAdapter adapter;
    private ContractPresenter presenter;
    /**
     * One-based page counter: onRefresh resets it to 1, addPage advances it, and getPage exposes
     * it to callers.
     */
    private int pageIndex = 1;
    private RelativeLayout titleLayout;
    private View backView;
    private ImageView backButton;
    private TextView titleView;
    private int cancelStatus;
    private LinearLayout emptyLayout;

    protected void initViews() {
        listView = (AutoListView) getViewByID(R.id.dagongloan_contract_alv);
        emptyLayout = (LinearLayout) getViewByID(R.id.ll_empty);
        titleLayout = (RelativeLayout) getViewByID(R.id.RL_topTitle);
        backView = getViewByID(R.id.v_back);
        backButton = (ImageView) getViewByID(R.id.btn_back);
        titleView = (TextView) getViewByID(R.id.examineactivity_tv_big_title);
        TextView empty = (TextView) getViewByID(R.id.tv_empty);
        empty.setText("没有申请记录");
    }

    protected void initEvents() {
        titleView.setText("");
        orders = new ArrayList<OrderNumber>();
        presenter = new ContractPresenter(this);
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        // The first request goes out before the adapter is created a line later; notifyData
        // tolerates a null adapter for that window.
        presenter.requestOrders(ALVActionType.onRefresh);
        // The adapter is built over orders, the same list that setDatas clears and fills.
        adapter = new OrderContractAdapter(orders, R.layout.finance_loan_contract_item, true);
        adapter.init(this, this);
        listView.setAdapter(adapter);
        setOnClickListener(this, backView, backButton);
        adapter.setCancelListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void completeRefresh(boolean isRefresh) {
        listView.finishLoad(isRefresh);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.requestOrders(ALVActionType.onRefresh);
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void setEndmark(int totalOrderCount) {
        listView.setEndMark(totalOrderCount);
    }

    public int getPage() {
        return pageIndex;
    }

    @Override
    public void notifyData() {
        // The empty layout is attached again on every data arrival. Any loading dialog, such as
        // the one setCancalSucess shows, is closed before the adapter redraws.
        listView.setEmptyView(emptyLayout);
        if (mdDialog != null && mdDialog.isShowing()) {
            mdDialog.dismiss();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDatas(List datas, ALVActionType alvType) {
        // A refresh replaces the list, and any other action type appends; for example, 10 shown
        // orders plus a page of 10 gives 20.
        if (alvType == ALVActionType.onRefresh) {
            orders.clear();
        }
        orders.addAll(datas);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_contract_activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.v_back:
                finish();
                break;
        }
    }

    @Override
    public void setCancalSucess(int value) {
        cancelStatus = value;
        BaseApp.ActivityStack.getInstance().finishAll();
        mdDialog.showLoading("正在刷新数据");
        listView.triggerRefresh();
        sp.put("dgdGetOderTrue", false);
        startActivity(LoanActivity.class);
        this.finish();
    }

    public void addPage() {
        ++pageIndex;
    }
}
