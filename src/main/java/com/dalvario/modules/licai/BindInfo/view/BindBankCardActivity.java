/*
 * Collects a bank card number and its reserved phone number for the account holder, then submits
 * them for verification and binding. The holder's name and ID number come from the launching
 * intent or, when the name is missing, from a server lookup that fills certEntity. Submitting
 * calls verifyBankPhone, which on success goes on to the card-binding request. Its result reaches
 * BindBankCard, which stores the bank details in shared user info and opens the confirmation
 * screen. A bottom popup explains the phone field, and tapping the bank icon opens the
 * supported-bank list.
 */
package com.dalvario.modules.licai.BindInfo.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.licai.BindInfo.presenter.CertificationPresenter;
import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.BindInfo.view.contract.BindBankCardView;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.lcComments.ConfirmInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class BindBankCardActivity extends CustomBaseActivity implements TextWatcher, View.OnClickListener,BindBankCardView{

    private FrameLayout backLayout;
    private TextView titleText;
    private TextView bankNameText;
    private TextView bankInfoText;
    private TextView idNameText;
    private Button sureButton;
    private EditText cardNumberEdit;
    /**
     * Taken from the intent extras and used on submit only when certEntity was never fetched.
     */
    private String realName,idCardNo;
    private LcAlertDialog alertDialog;
    private CertificationPresenter presenter;
    /**
     * Set only by getReleaName after a successful real-name lookup. When present, its name and ID
     * number replace the intent extras on submit.
     */
    private CertificationEntity certEntity;
    private EditText phoneEdit;
    private String phone;
    private ImageView bankIconView;
    private PopupWindow popupWindow;
    private TextView popupCloseText;
    private FrameLayout popupCloseLayout;
    private LinearLayout popupBankLayout;
    private LinearLayout mainLayout;
    private ImageView bankPhoneHelp;
    private String bankIconUrl;
    private String singleLimitText;
    private String cardNumber;

    @Override
    protected void initViews() {
        MobclickAgent.onEvent(context, "lc_yinhang");
        context = this;
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankInfoText = (TextView) findViewById(R.id.tv_bank_info);
        //开户人姓名
        idNameText = (TextView) findViewById(R.id.tv_bank_idName);
        //确认按钮
        sureButton = (Button) findViewById(R.id.btn_bindbankcard_sure);
        //银行卡号输入框
        cardNumberEdit = (EditText) findViewById(R.id.et_input_bankcard);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
        phoneEdit = (EditText) findViewById(R.id.et_input_phone);
        bankIconView = (ImageView) findViewById(R.id.iv_choose_bankIcon);
        bankPhoneHelp = (ImageView) findViewById(R.id.tv_bankphone_what);
        mainLayout = (LinearLayout) findViewById(R.id.ll_bank_main);
    }

    @Override
    protected void initEvents() {
        alertDialog = new LcAlertDialog(context);
        presenter = new CertificationPresenter(this);
        titleText.setText("绑定银行卡");
        final Intent intent = getIntent();
        realName = intent.getStringExtra("realname");
        idCardNo = intent.getStringExtra("idCardNo");
        // BindCertificationActivity passes both extras, so arriving from there skips the lookup; a
        // missing or empty name triggers it.
        if (realName == null || realName.equals("")){
            presenter.loadRealNameInfo();
        }else {
            idNameText.setText(realName);
        }
        initPopupWindow();
        bindClickListeners();
    }

    private void initPopupWindow() {
        View popContentView = getLayoutInflater().inflate(R.layout.lc_common_pop, null, false);
        // -1 is match-parent width. The height is the screen height minus the status bar, so the
        // sheet fills the area below it, and the final true makes the window focusable.
        popupWindow = new PopupWindow(popContentView, -1, mScreenHeight - LcAccountHelper.getStatusBarHeight(this), true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.lc_pop_anim_style);
        popupCloseText = (TextView) popContentView.findViewById(R.id.tv_pop_close);
        popupCloseLayout = (FrameLayout) popContentView.findViewById(R.id.fl_pop_close);
        popupBankLayout = (LinearLayout) popContentView.findViewById(R.id.ll_pop_bank);
        popupBankLayout.setVisibility(View.VISIBLE);
        popupCloseText.setOnClickListener(this);
        popupCloseLayout.setOnClickListener(this);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        sureButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        bankIconView.setOnClickListener(this);
        bankPhoneHelp.setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
    }

    private void updateSureButtonState() {
        // Both fields are trimmed here, so input made only of spaces keeps the gray background.
        // Only the background changes and the button stays clickable, which is why onClick
        // validates again.
        cardNumber = cardNumberEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        if (cardNumber == null || cardNumber.equals("") || phone == null || phone.equals("")) {
            sureButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
        } else {
            sureButton.setBackgroundResource(R.drawable.lc_index_orange);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.btn_bindbankcard_sure:
                // The card number goes to the validator untrimmed, while the phone number is
                // trimmed.
                cardNumber = cardNumberEdit.getText().toString();
                phone = phoneEdit.getText().toString().trim();
                if (!InputValidator.isValidBankCard(cardNumber)) {
                    alertDialog.show("请检查您的银行卡号格式是否正确", true);
                }else if (phone == null || "".equals(phone)){
                    showShortToast("请输入预留手机号码");
                }else {
                    if (certEntity != null){
                        // This dialog is removed by showToast, BindBankCard, setSuccessStatus and
                        // setErrorStatus.
                        showProgressDialogOutSide(true);
                        presenter.verifyBankPhone(certEntity.realname, phone, cardNumber, certEntity.identificationCard);
                    }else {
                        showProgressDialogOutSide(true);
                        presenter.verifyBankPhone(realName, phone, cardNumber, idCardNo);
                    }
                }
                break;
            case R.id.fl_left_back:
                finish();
                break;
            case R.id.fl_pop_close:
            case R.id.tv_pop_close:
                // The close text and the layout around it share this branch; the isShowing check
                // makes a second tap harmless.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_choose_bankIcon:
                // No result comes back: the bank list screen just finishes when a bank is tapped.
                startActivity(ChooseBankActivity.class);
                overridePendingTransition(R.anim.slide_in_from_right,0);
                break;
            case R.id.tv_bankphone_what:
                if (popupWindow !=null)
                    popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM,0,0);
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        // Clears the progress dialog first, because the presenter calls this on request errors.
        removeProDialog();
        showShortToast(msg);
    }

    @Override
    public void BindBankCard(CertificationEntity data) {
        removeProDialog();
        if (data != null) {
            // When isAuthenticated equals 1, the bank code, name and card number are cached and
            // the bank flag and lcreddot are set. This screen is then replaced by the confirmation
            // screen.
            if (data.isAuthenticated == 1) {
                BaseApp.lcuserBaseInfos.putString("bank_code",data.bankCode);
                BaseApp.lcuserBaseInfos.putString("bank_name",data.bankName);
                BaseApp.lcuserBaseInfos.putString("bankCardNo",data.cardNumners);
                BaseApp.lcuserBaseInfos.putBoolean("isBankAuthenticated",true);
                BaseApp.lcuserBaseInfos.putInt("lcreddot",1);
                startActivity(ConfirmInfoActivity.class);
                finish();
            }else {
                removeProDialog();
                showShortToast(data.remark);
            }
        }
    }

    @Override
    public void getReleaName(CertificationEntity data) {
        // Kept so the submit uses the server's real name and identificationCard instead of the
        // missing intent extras.
        this.certEntity = data;
         idNameText.setText(this.certEntity.realname);
    }

    @Override
    public void getBankPhoneResult(CertificationEntity data) {
        // The presenter copied errorStr from the raw verification payload because the phone check
        // failed.
        showAlertDialog(data.errorStr);
    }

    @Override
    public void showBRmsg(String msg) {
        // Shows the failure message from the verification request itself.
        showAlertDialog(msg);
    }

    @Override
    public void setSuccessStatus(CertificationEntity data) {
        removeProDialog();
        if (data != null) {
            bankIconUrl = data.bankIcon;
            singleLimitText = "单笔"+data.singleLimit+"/单日"+data.dayLimit;
            // Fills the bank name and the limit line, for example 单笔50000/单日200000 for limits of
            // 50000 and 200000.
            bankNameText.setText(data.bankName);
            bankInfoText.setText("单笔"+data.singleLimit+"/单日"+data.dayLimit);
        }
    }

    @Override
    public void setErrorStatus(String msg) {
        removeProDialog();
        showToast(msg);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_lc_bind_bank_crad_layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // All three watcher callbacks recompute from the current text, and both inputs share this
        // watcher, so an edit to either field updates the button.
        updateSureButtonState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSureButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSureButtonState();
    }
}
