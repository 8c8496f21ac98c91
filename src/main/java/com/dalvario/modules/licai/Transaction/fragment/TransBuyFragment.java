/*
 * Shows one of two lists in a pull-to-refresh AutoListView, chosen once by the host activity's
 * "index" intent extra. With index 1 it lists MineMoneyEntity holdings loaded by
 * presenter.loadMineMoney; otherwise it lists TransactionEntity orders loaded by
 * presenter.loadTransactions. The TransactionListPresenter is built with this fragment as its
 * view, whose methods let it read the current lists, hand in new ones and ask for a redraw.
 * Tapping a row opens a detail activity with the matching entity.
 */
package com.dalvario.modules.licai.Transaction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.BaseFragment;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Main.HavingCommentsActivity;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Transaction.BuyingCommActivity;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;
import com.dalvario.modules.licai.Transaction.presenter.TransactionListPresenter;
import com.dalvario.modules.licai.Transaction.view.MineMoneyView;
import com.dalvario.modules.licai.Transaction.adapter.MineMoneyAdapter;
import com.dalvario.modules.licai.Transaction.adapter.TransactionAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录买入中的fragment
 */
public class TransBuyFragment extends BaseFragment implements MineMoneyView {
    /**
     * Backing list for the transaction branch. Showing rows map to it with an offset of one, so
     * position 1 is orders.get(0). showTransactions replaces it wholesale.
     */
    private List<TransactionEntity> orders = new ArrayList<>();
    /**
     * Holdings list, used only when the activity's "index" extra is 1.
     */
    private List<MineMoneyEntity> mineMoneys = new ArrayList<>();

    private TransactionAdapter orderAdapter;
    private MineMoneyAdapter mineAdapter;
    private TransactionListPresenter presenter;
    private AutoListView listView;

    private View rootView;
    /**
     * Last order the user tapped. It starts as an empty entity and is reassigned on each in-range
     * click in the transaction branch.
     */
    private TransactionEntity selectedOrder = new TransactionEntity();

    /**
     * The argument Bundle is left empty. All configuration comes from the host activity's intent,
     * read in initEvents.
     */
    public static TransBuyFragment newInstance() {
        Bundle args = new Bundle();
        TransBuyFragment fragment = new TransBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transbuy, container, false);
        // A clickable root consumes touches, so taps on empty space do not reach views underneath.
        rootView.setClickable(true);
        // initViews must run before initEvents, which dereferences listView.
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
        // getIntExtra defaults to 0, so a missing "index" extra selects the transaction branch.
        Intent intent = getActivity().getIntent();
        // Created before any listener is registered, since every listener and triggerRefresh lead
        // into it.
        presenter = new TransactionListPresenter(this);
        //持有中
        if (intent.getIntExtra("index", 0) == 1) {
            listView.setRefreshMode(ALVRefreshMode.BOTH);
            // 设置监听器
            listView.setOnRefreshListener(new AutoListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh and load-more call the same presenter method and differ only
                    // in the ListenerType passed with the list view.
                    presenter.loadMineMoney(listView, ListenerType.onRefresh);
                }
            });
            listView.setOnLoadListener(new AutoListView.LoadListener() {

                @Override
                public void onLoad() {
                    presenter.loadMineMoney(listView, ListenerType.onload);
                }

            });
            // Built over the current mineMoneys list. The adapter takes 3 here where
            // TransNoBuyFragment passes 4.
            mineAdapter = new MineMoneyAdapter(getActivity(), mineMoneys, 3);
            listView.setAdapter(mineAdapter);
            // Requested after the adapter and both listeners are in place.
            listView.triggerRefresh();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //点击事件，进入详情
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    MobclickAgent.onEvent(context,"dq_chiyouzhong");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HavingCommentsActivity.class);

                    // Positions are offset by one: position 3 opens mineMoneys.get(2). Row 0 and
                    // out-of-range clicks still start HavingCommentsActivity, but with neither the
                    // "entity" nor the "index" extra.
                    if (position >= 1 && mineMoneys.size() > position - 1) {
                        intent.putExtra("entity", mineMoneys.get(position - 1));
                        // Sends 1 under "index"; TransNoBuyFragment sends 2 under the same key.
                        intent.putExtra("index", 1);
                    }

                    startActivity(intent);
                }

            });
        } else {
            listView.setRefreshMode(ALVRefreshMode.BOTH);
            // 设置监听器
            listView.setOnRefreshListener(new AutoListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.loadTransactions(listView, ListenerType.onRefresh);
                }
            });
            listView.setOnLoadListener(new AutoListView.LoadListener() {

                @Override
                public void onLoad() {
                    presenter.loadTransactions(listView, ListenerType.onload);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //点击事件，进入交易详情
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    MobclickAgent.onEvent(getActivity(),"lsjy_mrxq");
                    // Clicked rows map to orders at position - 1. A click on row 0 or past the
                    // end of orders does nothing.
                    if (position < 1 || position - 1 >= orders.size()) {
                        return;
                    }
                    selectedOrder = orders.get(position - 1);
                    // Stores the tapped order's orderNo in BaseApp.lcuserBaseInfos under
                    // "orderNo", on top of passing the whole entity as an extra.
                    BaseApp.lcuserBaseInfos.putString("orderNo", selectedOrder.orderNo);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BuyingCommActivity.class);
                    intent.putExtra("entity", selectedOrder);
                    // "getIn" goes to BuyingCommActivity from this list; TransNoBuyFragment sends
                    // "getOut" to the same activity.
                    intent.putExtra("fromWhere", "getIn");
                    startActivity(intent);
                }
            });
            orderAdapter = new TransactionAdapter(getActivity(), orders, 1);
            listView.setAdapter(orderAdapter);
            listView.triggerRefresh();
        }
    }

    @Override
    public List<TransactionEntity> getTransactionList() {
        // Returns the field itself, not a copy.
        return orders;
    }

    @Override
    public void showTransactions(List<TransactionEntity> orders) {
        // Only swaps the field reference. The redraw comes separately through hideProgress.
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
    public void showMineMoney(List<MineMoneyEntity> mineMoneys) {
        this.mineMoneys = mineMoneys;
        // An empty result sets the list's end mark to 1. A non-empty result leaves the mark as it
        // was.
        if (mineMoneys.size() == 0) {
            listView.setEndMark(1);
        }
    }

    @Override
    public void finishMineMoneyLoad() {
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
