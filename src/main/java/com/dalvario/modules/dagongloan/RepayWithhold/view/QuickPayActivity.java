/*
 * Collects an SMS verification code for paying an order with a bound card, then hands the result
 * to a follow-up screen. initEvents reads the card extras and the cached order. In renewal mode,
 * taken from FashionStatue.isXq, it also reads the XuqiData table, then shows the card and the
 * amount. Clicks send a code request or a payment request through QuickPayPresenter, which answers
 * through the QuickPayView methods. A pay URL or an error opens RenewalPayActivity or
 * RepaymentPayActivity with FashionStatue.isPayWeb set to match, and showDialog reports a changed
 * order amount.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.DetailConfirmDialog;
import com.dalvario.modules.dagongloan.RepayWithhold.presenter.QuickPayPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.licai.Common.Widget.SmsCodeTimer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 本类：处理快捷支付
 */
public class QuickPayActivity extends CustomBaseActivity implements View.OnClickListener, QuickPayView {
    private EditText et_yzm;
    private TextView tv_send;
    private Button btn_submit;
    private TextView tv_moeny;
    private DetailConfirmDialog dlg_pay_Failure;
    private TextView tv_send_phone;
    private SmsCodeTimer sendCodeTimer;
    private QuickPayPresenter presenter;
    /**
     * Reloaded from the cache in initEvents and on every onResume; it may be null, which the
     * send-code branch checks.
     */
    private OrderNumber orderNumber;
    private String bindCardId;
    private String cardMobile;
    private String cardNo;
    private TextView tv_red_dot;
    private TextView tv_bankName;
    private String bankName;
    private TextView tv_cardNo;
    private TextView tv_title;
    /**
     * Copy of FashionStatue.isXq taken in initEvents; the callbacks that open the next screen read
     * the shared flag again instead of this copy.
     */
    private boolean isXq;
    /**
     * Set by showDialog and shown as the amount when that dialog is dismissed.
     */
    private String orderMoney;
    private TextView tv_quick_top;
    /**
     * Renewal day count, taken from the first XuqiData entry; it stays null outside renewal mode
     * or when the table has fewer than three entries.
     */
    private String day;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_quick_pay;
    }

    @Override
    protected void initViews() {
        tv_title = (TextView) this.getViewByID(R.id.dagongloan_tv_title);
        tv_red_dot = (TextView) this.getViewByID(R.id.dagongloan_tv_my_circle_red);
        tv_red_dot.setVisibility(View.GONE);
        tv_send = (TextView) this.getViewByID(R.id.tv_quickpay_send);
        et_yzm = (EditText) this.getViewByID(R.id.et_quickpay_yzm);
        btn_submit = (Button) this.getViewByID(R.id.btn_quickpay_submit);
        tv_moeny = (TextView) this.getViewByID(R.id.tv_repay_money);
        tv_send_phone = (TextView) this.getViewByID(R.id.tv_quickpay_phone);
        tv_bankName = (TextView) this.getViewByID(R.id.tv_card_name);
        tv_cardNo = (TextView) this.getViewByID(R.id.tv_card_no);
        tv_quick_top = (TextView) this.getViewByID(R.id.tv_quick_top_text);
        View message = this.getViewByID(R.id.dagongloan_rl_message);
        message.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {

        // Registers this screen in the app's activity stack, the same stack the result screens
        // clear with finishAll().
        BaseApp.ActivityStack.getInstance().addActivity(this);
        orderNumber = OrderNumberCache.loadOrderNumber();
        Intent intent = getIntent();
        bindCardId = intent.getStringExtra("bind_card_id");
        cardMobile = intent.getStringExtra("cardMobile");
        cardNo = intent.getStringExtra("cardNo");
        bankName = intent.getStringExtra("bankName");
        tv_title.setText("快捷支付");
        sendCodeTimer = new SmsCodeTimer(tv_send, this);
        presenter = new QuickPayPresenter(this);

        // Dismissing this dialog, by its button or otherwise, runs the listener below, which shows
        // the new amount and clears the entered code.
        dlg_pay_Failure = new DetailConfirmDialog(context, "订单信息已有更新，点击“我知道了”更新信息", new DetailConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dlg_pay_Failure.dismiss();

            }
        });

        dlg_pay_Failure.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // orderMoney is assigned right after show(), before the user can dismiss; this
                // text is plain, without the Html sizing used at startup.
                tv_moeny.setText("¥" + orderMoney);
                et_yzm.setText("");
            }
        });

        if (!TextUtil.isEmpty(cardMobile)) {
            tv_send_phone.setText(cardMobile);
        }

        if (!TextUtil.isEmpty(cardNo)) {
            tv_cardNo.setText(cardNo);
        }

        if (!TextUtil.isEmpty(bankName)) {
            tv_bankName.setText(bankName);
        }
        if (FashionStatue.Builder().isXq) {
            isXq = true;
            tv_quick_top.setText("安心记加班续期");
            ArrayList dialog_list = (ArrayList) BaseApp.getInstance().getDataTable("XuqiData", false);
            // Index 2 holds the amount, so three entries are needed; with fewer, day stays null
            // and no amount is set.
            if (dialog_list != null && dialog_list.size() > 2) {
                day = (String) dialog_list.get(0);
                String moneyStr = (String) dialog_list.get(2);
                // A non-numeric amount string throws NumberFormatException; the number is
                // formatted with DoubleFormat and enlarged by two big tags.
                tv_moeny.setText(Html.fromHtml("¥\t<big><big><strong><font>" + DoubleFormat(Double.valueOf(Double.parseDouble(moneyStr))) + "</font></strong></big></big>"));
            }
        } else {
            tv_quick_top.setText("安心记加班还款");
            isXq = false;
            tv_moeny.setText(Html.fromHtml("¥\t<big><big><strong><font>" + DoubleFormat(Double.valueOf(orderNumber.paymentInfo.payment)) + "</font></strong></big></big>"));
        }


        // 点击获取验证码
        tv_send.setOnClickListener(this);
        // 点击确认支付
        btn_submit.setOnClickListener(this);
        et_yzm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the button background changes; the click handler checks the code again, so
                // an incomplete code can still be clicked and is rejected there.
                updatePayButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updatePayButtonState() {
        String code = et_yzm.getText().toString().trim();
        // After trimming, exactly six characters counts as complete: "12345" keeps the inactive
        // background and "123456" switches to the blue selector; no digit check is made.
        if (TextUtil.isEmpty(code) || code.length() != 6) {
            btn_submit.setBackgroundResource(R.drawable.dgd_loan_btn_next);
        } else {
            btn_submit.setBackgroundResource(R.drawable.dgd_btn_blue_selector);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cached order each time the screen comes back, so later requests use the
        // latest cached id.
        orderNumber = OrderNumberCache.loadOrderNumber();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_quickpay_send:// 获取验证码
                // The timer starts only after a send request has been made. Missing phone, order or
                // renewal day data shows an error toast instead.
                if (!TextUtil.isEmpty(cardMobile) && orderNumber != null && (!isXq || day != null)) {
                    if (isXq) {
                        // Type 1 means renewal and carries the day count from XuqiData.
                        presenter.sendVerifyCode(String.valueOf(orderNumber.id), bindCardId, 1, Integer.parseInt(day));
                    } else {
                        // Type 0 means repayment, with the day argument passed as 0.
                        presenter.sendVerifyCode(String.valueOf(orderNumber.id), bindCardId, 0, 0);
                    }
                    // The countdown starts as soon as the request is issued, not in sendSuccess,
                    // so it runs even if sending fails.
                    sendCodeTimer.start();
                } else {
                    showShortToast("获取数据失败");
                }
                break;
            case R.id.btn_quickpay_submit://确认支付
                // The network check comes first, so an offline click shows only the network
                // message, even when the code is empty.
                if (DensityUtil.isNetworkConnected()) {

                    String yzm = et_yzm.getText().toString().trim();

                    if (TextUtil.isEmpty(yzm)) {
                        showShortToast("请输入验证码");
                        return;
                    }
                    if (yzm.length() != 6) {
                        showShortToast("请输入6位验证码");
                        return;
                    }
                    // Renewal needs the day count from XuqiData; without it, no payment request is
                    // sent.
                    if (isXq && day == null) {
                        showShortToast("获取数据失败");
                        return;
                    }
                    showLoadingDialog("正在支付中,请稍后...", false);
                    if (isXq) {
                        // Integer.parseInt throws NumberFormatException if the stored day is not a
                        // whole number.
                        presenter.queryQuickPay(String.valueOf(orderNumber.id), bindCardId, yzm, 1, Integer.parseInt(day));
                    } else {
                        presenter.queryQuickPay(String.valueOf(orderNumber.id), bindCardId, yzm, 0, 0);
                    }
                } else {
                    showShortToast("当前网络不可以,请检查网络");
                }
                break;

        }
    }

    @Override
    public void sendSuccess() {
        showShortToast("验证码发送成功");
    }

    @Override
    public void showToast(String errorMsg) {
        removeLoadDialog();
        showShortToast(errorMsg);
    }

    @Override
    public void getQuickPayData(String dadataUrl) {
        removeLoadDialog();
        // Setting isPayWeb to true tells the next screen to load the URL in its web view instead
        // of showing a failure.
        FashionStatue.Builder().isPayWeb = true;
        Intent intent = new Intent();
        if (FashionStatue.Builder().isXq) {
            intent.setClass(this, RenewalPayActivity.class);
        } else {
            intent.setClass(this, RepaymentPayActivity.class);
        }
        // The server returns a path, which is prefixed with the protocol and the configured host.
        intent.putExtra("url", LogUtil.getProtocol() + AppConfig.dgdHostCurrent + dadataUrl);
        startActivity(intent);
    }

    @Override
    public void showPayError(String errorMsg) {

        removeLoadDialog();
        // Setting isPayWeb to false makes the next screen skip the web view and show ErrorMsg as
        // the failure text.
        FashionStatue.Builder().isPayWeb = false;
        Intent intent = new Intent();
        if (FashionStatue.Builder().isXq) {
            intent.setClass(this, RenewalPayActivity.class);
        } else {
            intent.setClass(this, RepaymentPayActivity.class);
        }
        intent.putExtra("ErrorMsg", errorMsg);
        startActivity(intent);
    }

    @Override
    public void showDialog(String ordermoney) {
        dlg_pay_Failure.show();
        orderMoney = ordermoney;
    }

}
