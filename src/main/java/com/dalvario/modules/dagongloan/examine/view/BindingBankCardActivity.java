/*
 * Card-binding screen. It prefills both fields from the OrderNumber in OrderNumberCache and
 * re-evaluates the next button on every edit. On tap it checks the card's length,
 * BankCardValidator.isValidCardNumber and the bank name, then calls ExamineBiz.updateBankInfo with
 * spaces removed from the number. ExamineBiz answers through the ExamineCallback methods. The
 * on-screen back controls and the hardware back key both go through the same confirm dialog before
 * finishing.
 */
package com.dalvario.modules.dagongloan.examine.view;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.modules.finance.dagongloan.examine.biz.ExamineBiz;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineCallback;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.loanmine.CustomerConstact;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.BackConfirmDialog;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Asks for the card number and bank name for the cached order and sends them to ExamineBiz.
 * On success it returns the next step to the caller.
 */
public class BindingBankCardActivity extends CustomBaseActivity implements View.OnClickListener, ExamineCallback {

    /**
     * Created in initEvents with this activity as both its context and its callback; the next
     * button relies on it being set.
     */
    private ExamineBiz presenter;
    private TextView titleText;
    private TextView messageText;
    private TextView monthText;
    private EditText cardNumberEdit;
    private EditText bankNameEdit;
    private Button nextButton;
    private ImageView backButton; // 点击区域图片
    private ImageView myLoanIcon;
    private RelativeLayout messageLayout;
    private View backView; // 点击区域
    private RelativeLayout topTitleLayout;
    /**
     * Loaded once in initEvents. When it is null the tips and fields are not prefilled, and
     * tapping next only shows a toast.
     */
    private OrderNumber orderNumber;
    private TextView bankTip,bankTipSecond;

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_binding_bankcard_activity;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) getViewByID(R.id.dagongloan_tv_title);
        topTitleLayout = (RelativeLayout) getViewByID(R.id.RL_topTitle);
        backView = getViewByID(R.id.v_back);
        backButton = (ImageView) getViewByID(R.id.btn_back);
        monthText = (TextView) getViewByID(R.id.tv_month);
        cardNumberEdit = (EditText) getViewByID(R.id.binding_bankcard_ed_card);
        nextButton = (Button) getViewByID(R.id.binding_bankcard_btn_next);
        bankNameEdit = (EditText) getViewByID(R.id.binding_bankcard_ed_bank);
        myLoanIcon = (ImageView) getViewByID(R.id.dagongloan_iv_my_loan);
        messageLayout = (RelativeLayout) getViewByID(R.id.dagongloan_rl_message);
        messageText = (TextView) getViewByID(R.id.dagongloan_iv_message);
        bankTip = (TextView)getViewByID(R.id.bink_tip);
        bankTipSecond = (TextView)getViewByID(R.id.bank_tip1);
    }

    @Override
    protected void initEvents() {
        titleText.setText("放款银行卡");

        myLoanIcon.setVisibility(View.GONE);
        presenter = new ExamineBiz(this, this);
        BankCardValidator.attachCardFormatter(cardNumberEdit, bankNameEdit, true);
        setOnClickListener(this, backView, backButton, nextButton,
                messageText, messageLayout);
        // The watchers are attached before the prefill below, so each prefilling setText already
        // runs updateNextButton.
        addTextWatchers();
        messageText.setText("联系客服");
        orderNumber = OrderNumberCache.loadOrderNumber();
        if (null != orderNumber) {
            // 姓名先做 HTML 转义再拼入
            String safeName = TextUtils.htmlEncode(String.valueOf(orderNumber.name));
            // Html.fromHtml is still needed here so the entities produced by htmlEncode display as
            // the original characters.
            bankTip.setText(Html.fromHtml("请绑定"+safeName+"本人的银行卡"));
            // The escaped name sits inside a font tag, so it shows in #FF6744 while the rest of
            // the sentence keeps the default colour.
            bankTipSecond.setText(Html.fromHtml("请确认银行卡信息无误，为<font color='#FF6744'>"+safeName+"</font>本人的银行卡"));
            // A cached value replaces the field only when it is non-empty, so an empty or null
            // bankCard leaves the field blank.
            if (orderNumber.bankCard != null && orderNumber.bankCard.length() > 0) {
                cardNumberEdit.setText(orderNumber.bankCard);
            }
            if (orderNumber.bankName != null && orderNumber.bankName.length() > 0) {
                bankNameEdit.setText(orderNumber.bankName);
            }
        }
        // Covers the case where nothing was prefilled and no watcher has fired yet.
        updateNextButton();
        cardNumberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                SensorsTracker.trackClick("jr-绑卡页面-输入银行卡", cardNumberEdit);
            }
        });
        bankNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                SensorsTracker.trackClick("jr-绑卡页面-输入银行卡名称", cardNumberEdit);
            }
        });
    }

    /**
     * 设置文本输入框监听
     */
    private void addTextWatchers() {
        // onTextChanged fires on every insertion or deletion in either field, so the button state
        // follows each keystroke.
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateNextButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void updateNextButton() {
        String cardNum = cardNumberEdit.getText().toString().trim();
        String bankName = bankNameEdit.getText().toString().trim();

        // Both values are trimmed first. The card must pass BankCardValidator and the bank name
        // must be non-blank.
        boolean enabled = !TextUtil.isEmpty(cardNum)
                && cardNum.length() != 0 && BankCardValidator.isValidCardNumber(cardNum)
                && !TextUtil.isEmpty(bankName)
                && bankName.length() != 0 && !bankName.equals("");

        if (enabled) {
            nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
        } else {
            nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.binding_bankcard_btn_next: {
                UmActionClick("tijiaoyinhangka");
                // 绑定银行卡
                String bankCardNum = cardNumberEdit.getText().toString().trim();
                String bankName = bankNameEdit.getText().toString().trim();

                dgq_mgr.insertOpLog("396",
                        OpType.onClick);
                // The length test counts any spaces still in the text, because spaces are removed
                // only in the call to updateBankInfo. For example, "6222 0212 3456" is 14
                // characters and is rejected here.
                if (TextUtil.isEmpty(bankCardNum) || bankCardNum.length() <= 15) {
                    showShortToast("请输入正确的银行卡号");
                    break;
                }

                if (!BankCardValidator.isValidCardNumber(bankCardNum)) {
                    showShortToast("请输入正确的银行卡号");
                    break;
                }

                // The bank name is trimmed, so a name of only spaces is rejected as well.
                if (TextUtil.isEmpty(bankName)
                        || bankName.length() == 0 || bankName.equals("")) {
                    showShortToast("请输入正确的银行名称");
                    break;
                }
                // The order is checked only after all input checks pass; without it there is no
                // order id to send.
                if (null == orderNumber) {
                    showShortToast("数据不存在，请联系管理员解决问题");
                } else {
                    SensorsTracker.trackClick("jr-绑卡页面-确认绑定银行卡",nextButton);
                    // The outcome arrives later through notifySucc or notifyonError, not as a
                    // return value here.
                    presenter.updateBankInfo(orderNumber.id, bankCardNum.replace(" ",""),
                            bankName);
                }
                break;
            }
            case R.id.dagongloan_iv_message: // 帮助
            case R.id.dagongloan_rl_message:
                Intent chat = new Intent(BindingBankCardActivity.this,
                        CustomerConstact.class);
                chat.putExtra("type", 6);
                startActivity(chat);
                break;
            case R.id.v_back:
            case R.id.btn_back:
                // onQuit closes the screen and onContinue only dismisses the dialog, leaving the
                // entered values as they are.
                final BackConfirmDialog dialog = new BackConfirmDialog(BindingBankCardActivity.this,
                        "亲~不绑定银行卡，工作人员没办法给您打钱", "继续绑定", "确认退出", false);
                dialog.show();
                dialog.setListener(new BackConfirmDialog.BackDialogListener() {
                    @Override
                    public void onQuit() {
                        finish();
                    }

                    @Override
                    public void onContinue() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onThirdAction() {

                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void notifySucc(int nextStep) {
        Intent intent = new Intent();
        intent.putExtra("status",nextStep);
        setResult(RESULT_OK,intent);
        finish();

    }

    @Override
    public void notifyonError(String errorMsg) {
        // Shows the error message ExamineBiz passed to the callback; the screen stays open so the
        // user can correct the input and retry.
        showShortToast(errorMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shows the same confirm dialog as the on-screen back controls instead of closing straight
        // away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final BackConfirmDialog dialog = new BackConfirmDialog(BindingBankCardActivity.this,
                    "亲~不绑定银行卡，工作人员没办法给您打钱", "继续绑定", "确认退出", false);
            dialog.show();
            dialog.setListener(new BackConfirmDialog.BackDialogListener() {
                @Override
                public void onQuit() {
                    finish();
                }

                @Override
                public void onContinue() {
                    dialog.dismiss();
                }

                @Override
                public void onThirdAction() {

                }
            });
            // Returning true consumes the key, so the base class does not finish the activity;
            // only onQuit does.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
