/*
 * Shows the Zq list for one order, identified by the "orderNumber" extra of the starting Intent.
 * initEvents creates a ZqShowPresenter with this activity as its ZqDataView. The presenter reads
 * the backing list through getZqData and passes results to setZqData, which closes the progress
 * dialog and switches between the list and the empty view, then calls notyData to refresh the
 * adapter. Pull-to-refresh is disabled, so the list loads once when the screen opens. The confirm
 * button and the back area both just close the screen.
 */
package com.dalvario.modules.licai.Main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Main.Model.ZqShowEntity;
import com.dalvario.modules.licai.Main.presenter.ZqShowPresenter;
import com.dalvario.modules.licai.Main.adapter.ZqAdapter;
import com.dalvario.modules.licai.Main.view.ZqDataView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ZqShowActivity extends CustomBaseActivity implements View.OnClickListener,
        ZqDataView {
    private TextView tvCenterText;
    private AutoListView alvZqList;
    private ZqAdapter adapter;
    private Button btnZqSure;
    private FrameLayout flBack;
    private ZqShowPresenter presenter;
    private List<ZqShowEntity> zqData = new ArrayList<>();
    private LinearLayout llEmpty;
    private View head;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_zqshow_layout;
    }

    @Override
    protected void initViews() {
        tvCenterText = (TextView) findViewById(R.id.tv_center_txt);
        alvZqList = (AutoListView) findViewById(R.id.alv_zqshow_list);
        llEmpty = (LinearLayout) findViewById(R.id.ll_zq_is_pp);
        btnZqSure = (Button) findViewById(R.id.btn_zq_sure);
        flBack = (FrameLayout) findViewById(R.id.fl_left_back);

        // The header is inflated without a parent. initEvents adds it to the list before the
        // adapter is set.
        head = getLayoutInflater().inflate(R.layout.ll_head_zqshow_item, null);
    }

    @Override
    protected void initEvents() {
        // This dialog is closed by setZqData when the request succeeds or by showToast when it
        // fails.
        showProgressDialog(false);
        presenter = new ZqShowPresenter(this);
        tvCenterText.setText("玖富债权展示");
        alvZqList.setRefreshMode(ALVRefreshMode.DISABLE);
        alvZqList.addHeaderView(head);
        // The adapter is built on the list held in zqData at this point. The presenter later
        // receives that same list through getZqData.
        adapter = new ZqAdapter(context, zqData);
        alvZqList.setAdapter(adapter);
        Intent intent = getIntent();
        // If the extra is missing, getStringExtra returns null, and that null is passed straight
        // to loadZqList.
        String orderNo = intent.getStringExtra("orderNumber");
        presenter.loadZqList(orderNo);
        setOnClick();
    }

    private void setOnClick() {
        btnZqSure.setOnClickListener(this);
        flBack.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the analytics SDK before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_zq_sure) {
            finish();
        } else if (viewId == R.id.fl_left_back) {
            finish();
        }
    }

    @Override
    public List<ZqShowEntity> getZqData() {
        return zqData;
    }


    /**
     * An empty list hides the list view and shows llEmpty; any other size does the reverse. The
     * progress dialog is removed first, so it closes whichever branch runs.
     */
    @Override
    public void setZqData(List<ZqShowEntity> zqData){
        removeProDialog();
        this.zqData = zqData;
        if (zqData.size() == 0) {
            alvZqList.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            alvZqList.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * On the error path setZqData is not called, so the progress dialog has to be closed here as
     * well.
     */
    @Override
    public void showToast(String msg) {
        removeProDialog();
        showShortToast(msg);
    }

    @Override
    public void notyData() {
        adapter.notifyDataSetChanged();
    }


}
