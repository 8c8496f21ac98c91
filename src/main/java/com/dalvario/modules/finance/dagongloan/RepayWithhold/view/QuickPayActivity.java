/*
 * Confirms a card payment with an SMS code for either a renewal or a repayment order. initEvents
 * reads the card details from the intent and the order from OrderNumberCache; FashionStatue.isXq
 * then chooses renewal mode, which takes its day count and amount from the "XuqiData" table, or
 * repayment mode, which takes the amount from the order. The send button asks QuickPayPresenter
 * for a code and the submit button calls quickPay with the 6-digit code. The presenter answers
 * through the QuickPayView callbacks: a pay path or an error opens RenewalPayActivity or
 * RepaymentPayActivity with FashionStatue.isPayWeb set to match, and an amount update shows
 * infoUpdateDialog.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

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
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.DetailDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter.QuickPayPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.licai.Common.Widget.SmsCodeTimer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class QuickPayActivity extends CustomBaseActivity<QuickPayPresenter>
        implements QuickPayView, View.OnClickListener {
    private TextView titleText, redBadge, sendCodeView, moneyText, phoneText, cardNameText;
    private TextView cardNoText, topText;
    private EditText codeInput;
    private Button submitButton;
    private SmsCodeTimer sendCodeTimer;
    /**
     * Loaded in initEvents and again in every onResume; its id is the order id sent with both
     * presenter calls.
     */
    private OrderNumber order;
    /**
     * renewalDays comes from index 0 of "XuqiData" and stays null outside renewal mode or when the
     * table is short; money is set only by showDialog.
     */
    private String bindCardId, cardMobile, cardNo, bankName, renewalDays, money;
    /**
     * The "type" extra, forwarded only to RepaymentPayActivity.
     */
    private int payType;
    /**
     * A snapshot of FashionStatue.isXq taken in initEvents; it chooses mode 1 or 0 for both
     * presenter calls.
     */
    private boolean isRenewal;
    private DetailDialog infoUpdateDialog;

    @Override
    protected void initViews() {
        titleText = (TextView) getViewByID(R.id.dagongloan_tv_title);
        redBadge = (TextView) getViewByID(R.id.dagongloan_tv_my_circle_red);
        redBadge.setVisibility(View.GONE);
        sendCodeView = (TextView) getViewByID(R.id.tv_quickpay_send);
        codeInput = (EditText) getViewByID(R.id.et_quickpay_yzm);
        submitButton = (Button) getViewByID(R.id.btn_quickpay_submit);
        moneyText = (TextView) getViewByID(R.id.tv_repay_money);
        phoneText = (TextView) getViewByID(R.id.tv_quickpay_phone);
        cardNameText = (TextView) getViewByID(R.id.tv_card_name);
        cardNoText = (TextView) getViewByID(R.id.tv_card_no);
        topText = (TextView) getViewByID(R.id.tv_quick_top_text);
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        setActTitle("安心找工作");
        // Registers with the activity stack that the result screens clear through finishAll().
        BaseApp.ActivityStack.getInstance().addActivity(this);
        order = OrderNumberCache.loadOrderNumber();
        Intent it = getIntent();
        bindCardId = it.getStringExtra("bind_card_id");
        payType = it.getIntExtra("type", 0);
        cardMobile = it.getStringExtra("cardMobile");
        cardNo = it.getStringExtra("cardNo");
        bankName = it.getStringExtra("bankName");
        titleText.setText("快捷支付");
        sendCodeTimer = new SmsCodeTimer(sendCodeView, this);
        // Confirming only dismisses; the dismiss listener below does the real work, so any other
        // way of dismissing has the same effect.
        infoUpdateDialog = new DetailDialog(context, "订单信息已有更新，点击“我知道了”更新信息", new DetailDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                infoUpdateDialog.dismiss();
            }
        });

        infoUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Shows the amount from showDialog as plain text, without the HTML sizing used in
                // initEvents, and clears the entered code so the user types it again for the new
                // amount; showDialog("12.50") shows "¥12.50".
                moneyText.setText("¥" + money);
                codeInput.setText("");
            }
        });

        if (!TextUtil.isEmpty(cardMobile)) {
            phoneText.setText(cardMobile);
        }
        if (!TextUtil.isEmpty(cardNo)) {
            cardNoText.setText(cardNo);
        }
        if (!TextUtil.isEmpty(bankName)) {
            cardNameText.setText(bankName);
        }
        // Renewal needs at least three table entries: index 0 is the day count and index 2 is the
        // amount. With fewer, the amount text stays unset and renewalDays stays null, so send and
        // submit later show "获取数据失败".
        if (FashionStatue.Builder().isXq) {
            isRenewal = true;
            topText.setText("安心找工作延期入职");
            ArrayList<String> xuqi = (ArrayList<String>) BaseApp.getInstance().getDataTable(
                    "XuqiData", false);
            if (null != xuqi && xuqi.size() > 2) {
                renewalDays = xuqi.get(0);
                // Double.parseDouble throws NumberFormatException if the stored amount is not
                // numeric.
                String amountString = xuqi.get(2);
                moneyText
                        .setText(Html
                                .fromHtml("¥\t<big><big><strong><font>"
                                        + DoubleFormat(Double.valueOf(Double
                                        .parseDouble(amountString)))
                                        + "</font></strong></big></big>"));
            }
        } else {
            topText.setText("安心找工作解除协议");
            isRenewal = false;
            // The repayment amount comes from the cached order's paymentInfo.payment, placed after
            // a tab in large bold HTML text.
            moneyText
                    .setText(Html
                            .fromHtml("¥\t<big><big><strong><font>"
                                    + DoubleFormat(Double.valueOf(order.paymentInfo.payment))
                                    + "</font></strong></big></big>"));
        }

        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so the button style follows the code as it is typed.
                refreshSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only the background changes; the button stays clickable, and onClick checks the code again.
     * For example, "12345" keeps the grey style and " 123456 " turns blue after trimming.
     */
    private void refreshSubmitState() {
        String code = codeInput.getText().toString().trim();
        if (!TextUtil.isEmpty(code) && code.length() == 6) {
            submitButton.setBackgroundResource(R.drawable.dgd_btn_blue_selector);
        } else {
            submitButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cached order each time the screen resumes, so sendQuickSmsCode and quickPay
        // use the current order id.
        order = OrderNumberCache.loadOrderNumber();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_quick_pay;
    }

    @Override
    public QuickPayPresenter createBiz() {
        return new QuickPayPresenter(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // Sending needs a card phone and a loaded order, and also a day count in renewal mode;
            // otherwise no request is made and the timer does not start.
            case R.id.tv_quickpay_send:
                String phone = cardMobile;
                if (TextUtil.isEmpty(phone) || order == null || (isRenewal && renewalDays == null)) {
                    showShortToast("获取数据失败");
                    return;
                }
                if (isRenewal) {
                    // Renewal sends mode 1 with the day count. Integer.parseInt throws if
                    // renewalDays is not numeric; a null one is stopped above.
                    mvpBiz.sendQuickSmsCode(String.valueOf(order.id), bindCardId, 1,
                            Integer.parseInt(renewalDays));
                } else {
                    // Repayment sends mode 0 with 0 days.
                    mvpBiz.sendQuickSmsCode(String.valueOf(order.id), bindCardId, 0,
                            0);
                }
                // The countdown starts as soon as the request is sent, before any answer arrives,
                // so a failed send still locks the button until the timer ends.
                sendCodeTimer.start();
                break;
            case R.id.btn_quickpay_submit:
                // The network is checked before the code, so an offline user sees the network
                // message even when the code is empty.
                if (!DensityUtil.isNetworkConnected()) {
                    showShortToast("当前网络不可以,请检查网络");
                    return;
                }
                String yzm = codeInput.getText().toString().trim();
                if (TextUtil.isEmpty(yzm)) {
                    showShortToast("请输入验证码");
                    return;
                } else if (yzm.length() != 6) {
                    showShortToast("请输入6位验证码");
                    return;
                }
                // Submitting can happen without a prior send, so the day count is checked again
                // here.
                if (isRenewal && renewalDays == null) {
                    showShortToast("获取数据失败");
                    return;
                }
                // This dialog is removed by showToast, getQuickPayData or showPayError, whichever
                // answer the presenter gives.
                showLoadingDialog("正在支付中,请稍后...", false);
                if (isRenewal) {
                    mvpBiz.quickPay(String.valueOf(order.id), bindCardId, yzm, 1,
                            Integer.parseInt(renewalDays));
                } else {
                    mvpBiz.quickPay(String.valueOf(order.id), bindCardId, yzm, 0,
                            0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendSuccess() {
        // The timer is already running from onClick; this only confirms delivery.
        showShortToast("验证码发送成功");
    }

    @Override
    public void showToast(String msg) {
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    public void getQuickPayData(String url) {
        removeLoadDialog();
        // isPayWeb = true tells the next screen to load the url; RenewalPayActivity checks this
        // flag.
        FashionStatue.Builder().isPayWeb = true;
        Intent intent = new Intent();
        if (FashionStatue.Builder().isXq) { // 续期
            intent.setClass(this, RenewalPayActivity.class);
        } else {
            intent.setClass(this, RepaymentPayActivity.class);
            intent.putExtra("type", payType);
        }
        // The relative path from the server is prefixed with the protocol and AppConfig.dgdHostCurrent.
        intent.putExtra("url", LogUtil.getProtocol() + AppConfig.dgdHostCurrent + url);
        startActivity(intent);
    }

    @Override
    public void showPayError(String msg) {
        removeLoadDialog();
        // isPayWeb = false makes the next screen show ErrorMsg as a failure instead of loading a
        // page.
        FashionStatue.Builder().isPayWeb = false;
        Intent intent = new Intent();
        if (FashionStatue.Builder().isXq) { // 续期
            intent.setClass(this, RenewalPayActivity.class);
        } else {
            intent.setClass(this, RepaymentPayActivity.class);
            intent.putExtra("type", payType);
        }
        intent.putExtra("ErrorMsg", msg);
        startActivity(intent);
    }

    @Override
    public void showDialog(String money) {
        infoUpdateDialog.show();
        // money is read only when the dialog is dismissed, which comes after this method returns,
        // so setting it after show() still shows the new amount.
        this.money = money;
    }

}
