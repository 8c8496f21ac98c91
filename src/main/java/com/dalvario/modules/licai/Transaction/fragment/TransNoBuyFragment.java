/*
 * Shows a second pair of lists chosen by the host intent's "index" extra, in the same way as
 * TransBuyFragment. With 1 it shows MineMoneyEntity rows through presenter.loadMoreMineMoney and a
 * MineMoneyAdapter. Otherwise it shows TransactionEntity rows through
 * presenter.loadCachedTransactions and a TransactionAdapter. The transaction branch keeps a page
 * counter in pageIndex: refresh resets it to 1, getListType exposes it and notifyListLoaded
 * advances it. setPageState forwards end and empty state to the AutoListView. Row taps open
 * HavingCommentsActivity or BuyingCommActivity with the tapped entity plus an extra whose value
 * differs from the buy screen's.
 */
package com.dalvario.modules.licai.Transaction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvario.app.R;
import com.dalvario.dgq.base.BaseFragment;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.Main.HavingCommentsActivity;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Transaction.BuyingCommActivity;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;
import com.dalvario.modules.licai.Transaction.presenter.TransactionListPresenter;
import com.dalvario.modules.licai.Transaction.view.TransactionListView;
import com.dalvario.modules.licai.Transaction.adapter.MineMoneyAdapter;
import com.dalvario.modules.licai.Transaction.adapter.TransactionAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TransNoBuyFragment extends BaseFragment implements TransactionListView {
    private List<TransactionEntity> orders = new ArrayList<>();
    private List<MineMoneyEntity> mineMoneys = new ArrayList<>();

    private TransactionAdapter orderAdapter;
    private MineMoneyAdapter mineAdapter;
    private TransactionListPresenter presenter;
    private AutoListView listView;
    private View rootView;
    private TransactionEntity selectedOrder = new TransactionEntity();
    /**
     * Page counter for the transaction branch. As an int field it starts at 0, so a load-more
     * before any refresh would report 0 through getListType.
     */
    private int pageIndex;

    public static TransNoBuyFragment newInstance() {
        Bundle args = new Bundle();
        TransNoBuyFragment fragment = new TransNoBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the buy screen's layout and its al_trans_buy list.
        rootView = inflater.inflate(R.layout.fragment_transbuy, container, false);
        rootView.setClickable(true);
        initViews(rootView);
        initEvents();
        return rootView;
    }


    @Override
    protected void initViews(View rootView) {
        listView = (AutoListView) rootView.findViewById(R.id.al_trans_buy);
    }

    @Override
    protected void initEvents() {
        Intent intent = getActivity().getIntent();
        // A missing extra gives 0 and so the transaction branch.
        int position = intent.getIntExtra("index", 0);
        presenter = new TransactionListPresenter(this);
        if (position == 1) {
            listView.setRefreshMode(ALVRefreshMode.BOTH);
            // 设置监听器
            listView.setOnRefreshListener(new AutoListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Both gestures call loadMoreMineMoney and differ only in the ListenerType.
                    presenter.loadMoreMineMoney(listView, ListenerType.onRefresh);
                }
            });
            listView.setOnLoadListener(new AutoListView.LoadListener() {

                @Override
                public void onLoad() {
                    presenter.loadMoreMineMoney(listView, ListenerType.onload);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //点击事件，进入详情
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    MobclickAgent.onEvent(context,"dq_yijieshu");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HavingCommentsActivity.class);

                    // Same offset of one as the transaction rows. Out-of-range clicks still open
                    // HavingCommentsActivity, without extras.
                    if (position >= 1 && mineMoneys.size() > position - 1) {
                        intent.putExtra("entity", mineMoneys.get(position - 1));
                        // Sends 2 under "index"; TransBuyFragment sends 1 under the same key.
                        intent.putExtra("index", 2);
                    }

                    startActivity(intent);
                }
            });
            // Refresh is requested here before the adapter is created, whereas TransBuyFragment
            // attaches its adapter first.
            listView.triggerRefresh();
            // The adapter takes 4 here where TransBuyFragment passes 3.
            mineAdapter = new MineMoneyAdapter(getActivity(), mineMoneys, 4);
            listView.setAdapter(mineAdapter);
        } else {
            listView.setRefreshMode(ALVRefreshMode.BOTH);
            // 设置监听器
            listView.setOnRefreshListener(new AutoListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Reset before the presenter call, so getListType returns 1 during a refresh.
                    // For example, after two counted loads pageIndex is 3, and pulling down sets
                    // it back to 1.
                    pageIndex = 1;
                    // No list view is passed, and the action type is ALVActionType rather than the
                    // ListenerType used in the holdings branch.
                    presenter.loadCachedTransactions(ALVActionType.onRefresh);
                }
            });
            listView.setOnLoadListener(new AutoListView.LoadListener() {

                @Override
                public void onLoad() {
                    // Leaves pageIndex untouched, so load-more sees the counter as advanced by
                    // notifyListLoaded since the last refresh.
                    presenter.loadCachedTransactions(ALVActionType.onload);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //点击事件，进入交易详情
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    MobclickAgent.onEvent(getActivity(),"lsjy_qcxq");
                    // Row 0 holds no entry. A click on row 0 or past the end of orders is ignored.
                    if (position < 1 || position - 1 >= orders.size()) {
                        return;
                    }
                    selectedOrder = orders.get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BuyingCommActivity.class);
                    intent.putExtra("entity", selectedOrder);
                    // Marks the launch with "getOut". Unlike TransBuyFragment, no orderNo is
                    // written to BaseApp.lcuserBaseInfos here.
                    intent.putExtra("fromWhere", "getOut");
                    startActivity(intent);
                }
            });
            listView.triggerRefresh();
            orderAdapter = new TransactionAdapter(getActivity(), orders, 2);
            listView.setAdapter(orderAdapter);
        }
    }

    @Override
    public List<TransactionEntity> getTransactionList() {
        return orders;
    }

    @Override
    public void showTransactions(List<TransactionEntity> orders) {
        this.orders = orders;
    }

    @Override
    public void hideProgress() {
        // Redraws the transaction adapter. orderAdapter is assigned only when the "index" extra is
        // not 1.
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public int getListType() {
        // Returns the page counter pageIndex, e.g. 1 right after a refresh.
        return pageIndex;
    }

    @Override
    public void notifyListLoaded() {
        // Adds one per call. A refresh sets 1, and one call here makes it 2 for the next
        // load-more.
        pageIndex++;
    }

    @Override
    public void setPageState(boolean empty, int state) {
        // Passes state straight to the list's end mark and empty to finishLoad. Nothing is kept in
        // the fragment.
        listView.setEndMark(state);
        listView.finishLoad(empty);
    }

    @Override
    public void showMineMoney(List<MineMoneyEntity> mineMoneys) {
        this.mineMoneys = mineMoneys;
        // An empty result sets the list's end mark to 1. Otherwise the mark is left alone.
        if (mineMoneys.size() == 0) {
            listView.setEndMark(1);
        }
    }

    @Override
    public void notifyMineMoneyLoaded() {
        // Redraws the holdings adapter. mineAdapter is assigned only in the index 1 branch.
        mineAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError(String msg) {
        showShortToast(msg);
    }

    @Override
    public List<MineMoneyEntity> getMineMoneyList() {
        // Returns the field itself, not a copy.
        return mineMoneys;
    }
}
