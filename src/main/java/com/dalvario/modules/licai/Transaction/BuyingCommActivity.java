/*
 * Shows one transaction's details. The data comes from a TransactionEntity parcelable in the
 * "entity" extra. On the non-"getOut" path, when that extra is missing, it comes from
 * DetailPresenter.loadDetail using the order number cached in BaseApp.lcuserBaseInfos, and the
 * presenter answers through setSuccessStatus or setErrorStatus. The "fromWhere" extra picks
 * between two renderings: "getOut" uses the withdrawal fields and labels the row 提出, while any
 * other value uses showTransactionDetail with purchase fields and 买入. A failed status reveals a
 * bottom bar whose button calls LcAccountHelper.openQqQrCode.
 */
package com.dalvario.modules.licai.Transaction;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;
import com.dalvario.modules.licai.Transaction.presenter.DetailPresenter;
import com.dalvario.modules.licai.Transaction.view.TransactionDetailView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Function:交易详情
 */
public class BuyingCommActivity extends CustomBaseActivity implements View.OnClickListener, TransactionDetailView {
    private LinearLayout bottomLayout;
    private TextView payTypeView, payStatusView, productNameView, transactTypeView, transactTimeView, amountView, titleText;
    private Button bottomButton;
    private String fromWhere;
    private FrameLayout backLayout;
    private DetailPresenter presenter;
    /**
     * Filled from the intent, or replaced later by the presenter's result in setSuccessStatus.
     */
    private TransactionEntity transactionEntity;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_buying_comm;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        productNameView = (TextView) findViewById(R.id.tv_buyingcomm_pruName);
        transactTypeView = (TextView) findViewById(R.id.tv_buyingcomm_transtype);
        amountView = (TextView) findViewById(R.id.tv_buyingcomm_amount);
        transactTimeView = (TextView) findViewById(R.id.tv_buyingcomm_transTime);
        payTypeView = (TextView) findViewById(R.id.tv_buyingcomm_paytype);
        payStatusView = (TextView) findViewById(R.id.tv_buyingcomm_paystatus);
        bottomButton = (Button) findViewById(R.id.btn_buyingcomm_bottom);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_buyingcomm_bottom);
    }

    @Override
    protected void initEvents() {
        // The dialog is shown first. The rendering paths and setErrorStatus each call
        // removeProDialog to close it.
        showProgressDialog(true);
        presenter = new DetailPresenter(this);
        Intent intent = getIntent();
        fromWhere = intent.getStringExtra("fromWhere");
        transactionEntity = intent.getExtras().getParcelable("entity");
        // equals is called on the literal, so a missing fromWhere extra (null) falls into the else
        // branch.
        if ("getOut".equals(fromWhere)) {
            if (transactionEntity != null) {
                removeProDialog();
                // When targetInfo is null, the title and product name fall back to an empty
                // string.
                titleText.setText(transactionEntity.targetInfo != null ? transactionEntity.targetInfo.productName : "");
                productNameView.setText(transactionEntity.targetInfo != null ? transactionEntity.targetInfo.productName : "");
                amountView.setText(transactionEntity.transactAmount + "元");
                transactTypeView.setText("提出");
                transactTimeView.setText(transactionEntity.transactTime);
                // The bottom bar is hidden first and shown again only for status 0.
                bottomLayout.setVisibility(View.GONE);
                // On this path, 0 is failure, 1 is success and 2 is processing. Any other value
                // leaves payStatusView unchanged.
                if (transactionEntity.transactStatus == 0) {
                    payStatusView.setText("交易失败");
                    bottomLayout.setVisibility(View.VISIBLE);
                } else if (transactionEntity.transactStatus == 1) {
                    payStatusView.setText("交易成功");
                } else if (transactionEntity.transactStatus == 2) {
                    payStatusView.setText("处理中");
                }
                payTypeView.setText(transactionEntity.payType);
            }
        } else {
            if (transactionEntity != null) {
                showTransactionDetail();
            } else {
                // Used only when no parcelable entity was passed. The result comes back through
                // setSuccessStatus or setErrorStatus.
                presenter.loadDetail(BaseApp.lcuserBaseInfos.orderNo);
            }
        }
        bindListeners();
    }

    private void bindListeners() {
        bottomButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void showTransactionDetail() {
        removeProDialog();
        titleText.setText(transactionEntity.productName);
        productNameView.setText(transactionEntity.productName);
        amountView.setText(transactionEntity.amount + "元");
        transactTimeView.setText(transactionEntity.orderTime);
        bottomLayout.setVisibility(View.GONE);
        int transactStatus = transactionEntity.transactStatus;
        // Here status 2 counts as a failure, unlike on the "getOut" path. Both 0 and 2 send the
        // mr_shibai event and show the bottom bar.
        if ((transactStatus == 0) || (transactStatus == 2)) {
            this.UmActionClick("mr_shibai");
            payStatusView.setText("交易失败");
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (transactionEntity.transactStatus == 1) {
            this.UmActionClick("mr_chenggong");
            payStatusView.setText("交易成功");
        }
        transactTypeView.setText("买入");
        // A null or empty payType is shown as 该订单未支付 instead of a blank field.
        if ((transactionEntity.payType == null)
                || ("".equals(transactionEntity.payType))) {
            payTypeView.setText("该订单未支付");
        } else {
            payTypeView.setText(transactionEntity.payType);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                finish();
                break;
            case R.id.btn_buyingcomm_bottom:
                LcAccountHelper.openQqQrCode(this);
                break;
        }
    }

    @Override
    public void setSuccessStatus(TransactionEntity entity) {
        // A null entity is ignored, so nothing is rendered.
        if (entity != null) {
            transactionEntity = entity;
            removeProDialog();
            showTransactionDetail();
        }
    }

    @Override
    public void setErrorStatus(String msg) {
        removeProDialog();
        this.showShortToast(msg);
    }
}
