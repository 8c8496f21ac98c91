/*
 * Lists the banks that accept card binding, under the title "支持银行". The presenter is asked to load
 * banks into bankList, and that same list object is then handed to BankListAdapter. When the
 * presenter reports data through getBankListData, the adapter is told to refresh. Tapping any row
 * simply closes the screen and returns to the previous one, passing no selection back.
 */
package com.dalvario.modules.dagongloan.lianlianPay.BankCard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.Model.SupporBank;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.view.BindCardView;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.presenter.SupportBankPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class LookSupporCardActivity extends CustomBaseActivity implements BindCardView {
    private ListView listView;
    /**
     * Starts as an empty list rather than null, so the adapter can be built before any data
     * arrives.
     */
    private List<SupporBank> bankList = new ArrayList();
    private SupportBankPresenter presenter;
    private BankListAdapter adapter;
    private TextView titleView;

    protected int getLayoutID() {
        return R.layout.act_look_card;
    }

    protected void initViews() {
        listView = (ListView) getViewByID(R.id.lv_look_card);
        titleView = (TextView) getViewByID(R.id.dagongloan_tv_title);
        getViewByID(R.id.dagongloan_iv_message).setVisibility(View.GONE);
    }

    protected void initEvents() {
        titleView.setText("支持银行");
        presenter = new SupportBankPresenter(this);
        // This call happens before the adapter exists, so any callback fired synchronously during
        // loadSupportBanks would reach getBankListData while adapter is still null.
        presenter.loadSupportBanks(bankList);
        adapter = new BankListAdapter(bankList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                // The tapped position is only reported to analytics; no bank choice is returned to
                // the caller.
                finish();
            }
        });
    }

    public void showToast(String str) {
        showShortToast(str);
    }

    public void getBankListData(List<SupporBank> list) {
        bankList = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Card checks are never requested from this screen, so both card-support callbacks are left
     * empty.
     */
    public void bindCardSupport(String str) {
    }

    public void bindCardNotSupport(String str) {
    }
}
