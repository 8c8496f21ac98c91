/*
 * Shows one investment order's details and lets the user go on to withdraw it. The list screen's
 * extras supply the order id, the state and the money amounts, which are shown at once. The
 * remaining fields come from a cached HTTP request by order id, parsed into CashPostalEntity rows,
 * and the first row fills the views. A state of 2 hides the withdraw button. Otherwise, tapping it
 * opens CPChooseBankActivity with type 0, the SMS-code path, carrying the order id and the amount.
 */
package com.dalvario.modules.licai.CashPostal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CashPostalCommActivity extends CustomBaseActivity implements View.OnClickListener {

    private FrameLayout backButton;
    private TextView titleText;
    private TextView productNameText, endTimeText, profitText;
    private TextView investAmountText;
    private TextView outputMoneyText;
    private TextView continueStatusText;
    private TextView goOutMoneyText;
    private Button getOutButton;
    private int state;
    /**
     * Holds the parsed rows. Each response reassigns it, and only its first element is displayed.
     */
    private List<CashPostalEntity> entities = new ArrayList<>();
    /**
     * Starts as an empty object and is replaced by the first parsed row.
     */
    private CashPostalEntity entity = new CashPostalEntity();
    private String orderId, repayMoney, baseMoney, profitMoney;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cashpostalcomm_layout;
    }

    @Override
    protected void initViews() {
        this.backButton = (FrameLayout) this.findViewById(R.id.fl_left_back);
        this.titleText = (TextView) this.findViewById(R.id.tv_center_txt);
        this.productNameText = (TextView) this
                .findViewById(R.id.tv_Comm_productName);
        this.endTimeText = (TextView) this.findViewById(R.id.tv_Comm_endTime);
        this.profitText = (TextView) this.findViewById(R.id.tv_Comm_profit);
        this.investAmountText = (TextView) this
                .findViewById(R.id.tv_Comm_Investamt);
        this.outputMoneyText = (TextView) this
                .findViewById(R.id.tv_Comm_outPutMonery);
        this.continueStatusText = (TextView) this
                .findViewById(R.id.tv_Comm_continueStatus);
        this.goOutMoneyText = (TextView) this
                .findViewById(R.id.tv_Comm_goOutMoney);
        this.getOutButton = (Button) this
                .findViewById(R.id.btn_right_away_getout);

    }

    @Override
    protected void initEvents() {
        // Shown before the request starts; showData or onFailure removes it.
        this.showProgressDialog(false);
        Intent intent = this.getIntent();
        this.orderId = intent.getStringExtra("orderId");
        this.state = intent.getIntExtra("state", 0);
        this.repayMoney = intent.getStringExtra("repayMoney");
        this.baseMoney = intent.getStringExtra("baseMoney");
        this.profitMoney = intent.getStringExtra("profitMoney");

        // Amounts are shown as passed, e.g. baseMoney "1000" reads "1000元".
        investAmountText.setText(baseMoney + "元");
        outputMoneyText.setText(profitMoney + "元");
        goOutMoneyText.setText(repayMoney + "元");

        loadData(orderId);
        this.titleText.setText("提现");
        // State 2 hides the withdraw button but keeps the details visible. Other states keep the
        // button, and the state defaults to 0 when absent.
        if (state == 2) {
            getOutButton.setVisibility(View.GONE);
        }

        this.setClickListeners();
    }

    private void loadData(String orderId) {
        // onFinish and onSuccess both parse the result into entities and show it, so either
        // callback fills the views. A failure only closes the dialog and shows the message.
        HttpRequest.requestWithCache(LcUrls.investmentByOrder(orderId),
                new ExtendedResponseCallback() {
            @Override
            public void onFinish(int errCode, String msg, Object result) {
                // The current list is passed to parseList along with the result, and the returned
                // list replaces it.
                entities = JsonUtil2.parseList(result,
                        CashPostalEntity.class, entities);
                showData(entities);
            }

            @Override
            public void onSuccess(int tempResponeCode, String msg,
                           Object tempResultObj) {
                entities = JsonUtil2.parseList(tempResultObj,
                        CashPostalEntity.class, entities);
                showData(entities);

            }

            @Override
            public void onFailure(int errCode, String msg, Object result) {
                removeProDialog();
                showShortToast(msg);

            }

            @Override
            public void onProgress(int code, String msg, Object result) {

            }
        });

    }

    private void showData(List<CashPostalEntity> entities) {
        removeProDialog();
        // An empty result only closes the dialog, leaving the text views as set from the extras
        // and the layout.
        if (entities.size() > 0) {
            entity = entities.get(0);
            productNameText.setText(entity.productName);
            // Shows endTime up to its first space, e.g. "X Y" shows "X". The value must contain a
            // space.
            endTimeText.setText(entity.endTime.substring(0,
                    entity.endTime.indexOf(" ")));
            profitText.setText(entity.rate + "%");
            // LcAccountHelper turns the continueStatus code into display text.
            continueStatusText.setText(LcAccountHelper
                    .getProductStatusText(entity.continueStatus));
        }

    }

    private void setClickListeners() {
        this.getOutButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_right_away_getout) {
            this.UmActionClick("qc_yanzheng");
            Intent intent = new Intent();
            intent.setClass(CashPostalCommActivity.this, CPChooseBankActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("repayMoney", repayMoney);
            // Type 0 makes the next screen require an SMS code. No id extra is sent because only
            // the no-code path reads it.
            intent.putExtra("type", 0);
            startActivity(intent);
            // Runs the start transition after launching; this screen stays open underneath.
            this.showAnimforStart();

        } else if (viewId == R.id.fl_left_back) {
            this.finish();

        }

    }
}
