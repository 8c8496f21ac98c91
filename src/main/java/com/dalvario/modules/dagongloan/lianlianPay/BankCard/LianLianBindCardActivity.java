/*
 * Collects a bank card number for the cardholder name stored with the cached order, validates it,
 * and asks SupportBankPresenter whether the card can be bound. The activity is both the click
 * listener and the BindCardView the presenter reports back to. A supported result opens
 * LianLianPayWebViewActivity with the returned address, while an unsupported result shows the
 * error text with a link to the supported-bank list. The card-support callbacks and showToast each
 * remove the loading dialog that is shown before checkCardSupport.
 */
package com.dalvario.modules.dagongloan.lianlianPay.BankCard;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.Model.SupporBank;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.view.BindCardView;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.presenter.SupportBankPresenter;
import com.dalvario.modules.dagongloan.lianlianPay.Pay.LianLianPayWebViewActivity;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class LianLianBindCardActivity extends CustomBaseActivity implements View.OnClickListener, BindCardView {
    private SupportBankPresenter presenter;
    private EditText cardInput;
    private TextView lookCardView;
    private ImageView clearButton;
    private FrameLayout errorLayout;
    private TextView errorView;
    private TextView nameView;
    /**
     * Filled only from the cached order; it stays null when there is no cache, and then the next
     * button refuses to proceed.
     */
    private String userName;
    private Button nextButton;
    /**
     * The typed card number with all spaces removed, set only when the next button is pressed.
     */
    private String cardNumber;

    @Override
    protected int getLayoutID() {
        return R.layout.act_lianlian_bindcard;
    }

    @Override
    protected void initViews() {
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        cardInput = (EditText) getViewByID(R.id.et_lianlian_card);
        clearButton = (ImageView) getViewByID(R.id.iv_clear);
        errorLayout = (FrameLayout) getViewByID(R.id.fl_lianlian_error);
        lookCardView = (TextView) getViewByID(R.id.tv_lianlian_lookCard);
        nameView = (TextView) getViewByID(R.id.tv_lianlian_name);
        nextButton = (Button) getViewByID(R.id.btn_lianlian_bank_next);
        errorView = (TextView) getViewByID(R.id.tv_show_error);
    }

    @Override
    protected void initEvents() {
        BaseApp.ActivityStack.getInstance().addActivity(this);
        OrderNumber orderNumberCache = OrderNumberCache.loadOrderNumber();
        if (orderNumberCache != null) {
            nameView.setText(orderNumberCache.name);
            // The name is displayed but not editable here, so the cached order is the only source
            // of the cardholder name.
            userName = orderNumberCache.name;
        }
        KeyboardUtil.showKeyboard(this, cardInput);
        presenter = new SupportBankPresenter(this);
        BankCardValidator.attachCardFormatter(cardInput, null, false);
        cardInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String bankCard = charSequence.toString();
                // Spaces are stripped before counting, so "6222 0212 3456 7890" counts as 16
                // digits and turns the button red. Only the background changes; the button stays
                // clickable, and onClick does the real validation.
                if (charSequence.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    bankCard = bankCard.replaceAll(" ", "");
                    if (bankCard.length() >= 16) {
                        nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                    } else {
                        nextButton.setBackgroundResource(R.drawable.btn_color_e6e6e6);
                    }
                    // Returning here skips the reset below, which handles only empty text by
                    // greying the button and hiding the clear icon.
                    return;
                }
                nextButton.setBackgroundResource(R.drawable.btn_color_e6e6e6);
                clearButton.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        setOnClickListener(this, new View[]{clearButton, nextButton, lookCardView});
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_clear:
                cardInput.setText("");
                // Clearing the input also hides any earlier unsupported-card error and the link to
                // the bank list.
                hideError();
                return;
            case R.id.tv_lianlian_lookCard:
                startActivity(LookSupporCardActivity.class);
                return;
            case R.id.btn_lianlian_bank_next:
                // The name is checked before the card, so a missing cached name blocks the request
                // whatever was typed.
                if (TextUtil.isEmpty(userName)) {
                    showShortToast("姓名不能为空");
                    return;
                }
                cardNumber = cardInput.getText().toString();
                cardNumber = cardNumber.replaceAll(" ", "");
                if (TextUtil.isEmpty(cardNumber)) {
                    showShortToast("银行卡不能为空");
                    return;
                }
                if (BankCardValidator.isValidCardNumber(cardNumber)) {
                    ArrayList arrayList;
                    // In this mode the first entry of the "XuqiData" table is parsed as an int and
                    // sent with the card. The table must hold more than two entries, so a table of
                    // size 2 is rejected. In the other mode the value sent is 0.
                    if (FashionStatue.Builder().isXq) {
                        arrayList = (ArrayList) BaseApp.getInstance().getDataTable("XuqiData", false);
                        if (arrayList == null || arrayList.size() <= 2) {
                            showShortToast("数据获取失败");
                            return;
                        }
                        showLoadingDialog("加载中", false);
                        presenter.checkCardSupport(cardNumber, Integer.parseInt((String) arrayList.get(0)));
                        return;
                    } else {
                        showLoadingDialog("加载中", false);
                        presenter.checkCardSupport(cardNumber, 0);
                        return;
                    }
                } else {
                    showShortToast("请输入正确的银行卡号");
                    return;
                }
        }
    }

    /**
     * Shows the error message together with the link to the supported-bank list, so the user can
     * see which banks are accepted.
     */
    private void showError(String str) {
        errorLayout.setVisibility(View.VISIBLE);
        lookCardView.setVisibility(View.VISIBLE);
        errorView.setText(str);
    }

    private void hideError() {
        errorLayout.setVisibility(View.GONE);
        lookCardView.setVisibility(View.GONE);
    }

    public void showToast(String str) {
        removeLoadDialog();
        showShortToast(str);
    }

    public void bindCardSupport(String str) {
        removeLoadDialog();
        // An empty address leaves nothing to open in the payment page, so a failure toast is shown
        // instead.
        if (TextUtil.isEmpty(str)) {
            showShortToast("获取信息失败");
            return;
        }
        Intent intent = new Intent(this, LianLianPayWebViewActivity.class);
        intent.putExtra("pay_url", str);
        // "from" is set to 0 and passed to the payment page along with the address.
        intent.putExtra("from", 0);
        startActivity(intent);
    }

    public void bindCardNotSupport(String str) {
        removeLoadDialog();
        showError(str);
    }

    /**
     * Left empty because this screen never asks the presenter for the bank list.
     */
    public void getBankListData(List<SupporBank> list) {
    }

    protected void onPause() {
        // The keyboard was opened in initEvents, so it is hidden here before the screen loses
        // focus.
        KeyboardUtil.hideKeyboard(this, cardInput);
        super.onPause();
    }
}
