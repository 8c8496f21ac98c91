/*
 * Shows the paged list of supported banks, with pull-to-refresh and load-more. The list's
 * listeners call the presenter, which calls back through the view methods here to replace the
 * list, notify the adapter, finish the refresh and advance pageId. Tapping a bank only closes the
 * screen.
 */
package com.dalvario.modules.licai.BindInfo.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.BindInfo.presenter.ChooseBankPresenter;
import com.dalvario.modules.licai.BindInfo.adapter.ChooseBankAdapter;
import com.dalvario.modules.licai.BindInfo.model.ChooseBankEntity;
import com.dalvario.modules.licai.BindInfo.view.contract.ChooseBankView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankActivity extends CustomBaseActivity implements ChooseBankView{

    private TextView titleText;
    private AutoListView listView;
    /**
     * The page to request next: reset to 1 on refresh and increased by addPage after each page
     * arrives.
     */
    private int pageId = 1;
    private ChooseBankAdapter adapter;
    private ChooseBankPresenter presenter;
    private List<ChooseBankEntity> bankList;

    @Override
    protected void initViews() {
        context = this;
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        listView = (AutoListView) findViewById(R.id.alv_chooseBank);
    }

    @Override
    protected void initEvents() {
        presenter = new ChooseBankPresenter(this);
        bankList = new ArrayList<>();
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the call makes every refresh ask for the first page again.
                pageId = 1;
                presenter.loadBankList(getPageId(),ALVActionType.onRefresh);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                presenter.loadBankList(getPageId(),ALVActionType.onload);
            }
        });
        // Created before triggerRefresh, so notifyData already has an adapter when the first
        // response arrives.
        adapter = new ChooseBankAdapter(context, bankList);
        listView.triggerRefresh();
        listView.setAdapter(adapter);
        titleText.setText("支持银行");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // The chosen position is not sent back; the caller only sees that this screen
                // closed.
                finish();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public int getPageId() {
        // Read at each refresh or load to build the request URL.
        return pageId;
    }

    @Override
    public List<ChooseBankEntity> getDatas() {
        return bankList;
    }

    @Override
    public void setDatas(List<ChooseBankEntity> datas) {
        this.bankList = datas;
    }

    @Override
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The end mark follows the server's endMark (passed as isMore): 0 while more pages follow, and
     * 1 on the last page.
     */
    @Override
    public void completeRefresh(boolean isFinish, int isMore) {
        // isFinish reports whether the request succeeded; the error path passes false.
        listView.finishLoad(isFinish);
        // Any nonzero value, such as a pageCount of 3, collapses to end mark 1.
        if (isMore == 0){
            listView.setEndMark(0);
        }else {
            listView.setEndMark(1);
        }
    }

    @Override
    public void addPage() {
        // The presenter calls this only from its per-page callback, after that page's data has
        // been set.
        pageId ++;
    }

    @Override
    public void clearDatas() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_choose_bank;
    }
}
