/*
 * Shows the user's exchange records in an AutoListView that switches between loading, content and
 * error states. initViews creates the presenter and shows loading, and initEvents then hands an
 * empty list to presenter.loadLogs and binds the adapter to that same list. Results come back
 * through showLogs, which switches to content, and showMessage, which switches to the error state
 * and shows a toast.
 */
package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.view.View;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.zhaogongzuowang.Hongbao.adapter.ExchangeLogAdapter;
import com.dalvario.zhaogongzuowang.Hongbao.model.ExchangeLog;
import com.dalvario.zhaogongzuowang.Hongbao.presenter.ExchangeLogPresenter;
import com.dalvario.zhaogongzuowang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录的activity
 */

public class ExchangeLogActivity extends CustomBaseActivity implements LogView {
    //数据
    private List<ExchangeLog> logs;
    //自定义列表
    private AutoListView listView;
    private MultipleStatusView statusView;
    private ExchangeLogPresenter presenter;
    //列表适配器
    private ExchangeLogAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.exchangelogactivity;
    }

    @Override
    protected void initViews() {
        listView = (AutoListView) this.findViewById(R.id.alv_exchange_log);
        statusView = (MultipleStatusView) this.findViewById(R.id.ex_mu);
        ((TextView) this.getViewByID(R.id.dagongloan_tv_title)).setText("兑换纪录");
        this.getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);

        presenter = new ExchangeLogPresenter(this,this);
        statusView.showLoading();
        // The empty view shows whenever the adapter has no rows.
        listView.setEmptyView(this.findViewById(R.id.alv_empaty));

    }

    @Override
    protected void initEvents() {
        // The same list object goes to both the presenter and the adapter.
        logs = new ArrayList<>();
        //获取数据
        presenter.loadLogs(logs);
        //设置适配器
        adapter = new ExchangeLogAdapter(logs);
        listView.setAdapter(adapter);

    }

    @Override
    public void showMessage(String message) {
        // Every message is handled as a failure: the error view replaces the list.
        statusView.showError();
        showShortToast(message);
    }

    @Override
    public void showLogs(List<ExchangeLog> list) {
        statusView.showContent();
        // The field now points to the returned list, and then the adapter is told to redraw.
        logs = list;
        adapter.notifyDataSetChanged();

    }
}
