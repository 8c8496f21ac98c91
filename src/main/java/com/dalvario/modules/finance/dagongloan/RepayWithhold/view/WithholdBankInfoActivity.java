/*
 * Collects what is needed to bind a bank card for withheld repayments: an issuing bank picked on a
 * wheel in a half-height popup, an account province and city picked in a separate activity, the
 * card number, the reserved phone number and an SMS code. Loading runs as a chain: bank names are
 * requested first, getBankListData then requests provinces, and getProviceCitysData reveals the
 * content. Each non-empty result stamps a time in sp, and an empty one falls back to DataCache.
 * Text watchers and pickers call isFormReady to recolor the submit button, while checkSubmit
 * copies the widgets into fields that the presenter's sendSmsCode and bindCard calls read.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.Province;
import com.dalvario.modules.dagongloan.weight.WheelView.WheelPicker;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.AutoDismissDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.HalfHeightPopup;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.YzmDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.BankListModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter.BindCardPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.CompanyAddressActivity;
import com.dalvario.modules.licai.Common.Widget.SmsCodeTimer;
import com.dalvario.widget.XEditText;
import com.dalvario.widget.common.MultipleStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for BindCardPresenter, receiving its callbacks (bank list, provinces, SMS sent,
 * bind result, errors), and also as the click listener and bank-wheel listener for its own
 * widgets.
 */
public class WithholdBankInfoActivity extends CustomBaseActivity<BindCardPresenter> implements View.OnClickListener, WheelPicker.OnItemSelectedListener, BankCardView {

    /**
     * Set by InputWatcher mode 1 whenever the card field becomes empty or non-empty; it decides
     * whether the icon beside the card field clears the text or opens the help dialog.
     */
    private boolean hasBankNum = false;
    private ImageView bankNumIcon;
    private EditText bankNumEdit;//银行卡号
    private XEditText phoneEdit;//预留手机号
    private EditText yzmEdit;//验证码
    private ImageView yzmHelpIcon;
    private TextView chooseBankText;
    private LinearLayout chooseBankLayout;
    private TextView provinceText;
    private LinearLayout cityLayout;
    private LinearLayout errorLayout;
    private TextView errorText;//错误提示文字
    private Button submitButton;//提交按钮
    private TextView sendYzmText;//获取短信验证码
    private LinearLayout mainLayout;

    /**
     * Made visible with a fade-in when the bank popup opens, then faded and hidden again in the
     * popup's dismiss listener.
     */
    private View maskView;//遮罩背景
    private HalfHeightPopup bankPopup;
    private View popupView;
    private WheelPicker bankWheel;//银行滚轮
    private FrameLayout closeLayout;//关闭popup按钮
    private TextView confirmText;//确定选择
    private TextView popupTitle;

    private AlphaAnimation hideAnim;
    private AlphaAnimation showAnim;
    // 小红点
    private TextView circleRedDot;

    //页面所需数据
    private DataCache localCache;
    /**
     * Must be non-empty before the province and city picker can be opened.
     */
    private List<Province> provinces; // 开户城市集合
    private List<BankListModel> bankList; //银行列表
    /**
     * Kept parallel to bankList: wheel position i is bankList.get(i), which is how bank codes are
     * looked up from a wheel position.
     */
    private List<String> bankNames;

    //绑定银行卡请求所需字段
    private String bankCode; //银行代码
    /**
     * bankName, bankCardNo, phoneNum and yzmCode are refreshed from the widgets on each
     * checkSubmit; provinceCode and cityCode come from the area picker result.
     */
    private String bankName;
    private String bankCardNo; //银行卡号
    private String phoneNum;
    private String yzmCode;
    private String provinceName;
    private String provinceId;
    private String provinceCode;
    private String cityCode;
    private String cityId;
    private TextView topText;

    /**
     * Loaded once in initEvents; its name is placed in the top banner.
     */
    private OrderNumber orderNumber; //订单数据
    private MultipleStatusView statusView;//页面加载状态视图
    /**
     * Read from the "type" intent extra (default 0) and passed on unchanged to the next activity.
     */
    private int bankType;
    private SmsCodeTimer smsCountdown;//短信验证码获取倒计时
    /**
     * Passed to the area picker as its input and replaced by the picker's result once both
     * province and city are non-empty; formWithHold is set true each time.
     */
    private DialogModel selectedArea;
    /**
     * Zero means no successful network load has been stamped in sp; it is both the default for sp
     * reads and the "last load time" sent to the presenter when nothing is stamped.
     */
    private final long initTime = 0;


    @Override
    public BindCardPresenter createBiz() {
        // The same DataCache instance goes to the presenter and is kept here for the fallback
        // reads in the load callbacks and the cache checks in onResume.
        localCache = DataCache.getInstance(this);
        return new BindCardPresenter(this, localCache);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_withhold_main;
    }


    @Override
    protected void initViews() {
        statusView = getViewByID(R.id.withhold_mu);
        circleRedDot = getViewByID(R.id.dagongloan_tv_my_circle_red);
        sendYzmText = getViewByID(R.id.tv_withhold_sendyzm);
        circleRedDot.setVisibility(View.GONE);
        topText = getViewByID(R.id.tv_withhold_top_text);
        provinceText = getViewByID(R.id.tv_bank_privince);
        submitButton = getViewByID(R.id.btn_withhold_submit);
        cityLayout = getViewByID(R.id.ll_withhold_citys);
        bankNumIcon = getViewByID(R.id.iv_input_banknum);
        yzmHelpIcon = getViewByID(R.id.iv_yzm_notReceiver);
        chooseBankLayout = getViewByID(R.id.ll_choose_bank);
        mainLayout = getViewByID(R.id.ll_withhold_main);
        chooseBankText = getViewByID(R.id.tv_withhold_choosebank);
        bankNumEdit = getViewByID(R.id.et_withhold_banknum);
        phoneEdit = getViewByID(R.id.et_withhold_phone);
        yzmEdit = getViewByID(R.id.et_withhold_yzm);
        errorLayout = getViewByID(R.id.ll_input_error);
        errorText = getViewByID(R.id.tv_input_error);

        maskView = getViewByID(R.id.view_withhold_bg);
        // Inflated with no parent because it is hosted by the popup rather than the activity
        // layout, so its children are looked up on popupView instead of through getViewByID.
        popupView = getLayoutInflater().inflate(R.layout.choosebank_pop_layout, null, false);
        bankWheel = (WheelPicker) popupView.findViewById(R.id.main_wheel_center);
        closeLayout = (FrameLayout) popupView.findViewById(R.id.userinfo_companyaddress_fl_close);
        confirmText = (TextView) popupView.findViewById(R.id.tv_choosebank_confirm);
        popupTitle = (TextView) popupView.findViewById(R.id.tv_choosebank_top_text);
    }


    /**
     * 初始化页面数据
     */
    @Override
    protected void initEvents() {
        setActTitle("安心找工作");
        bankType = getIntent().getIntExtra("type", 0);
        BaseApp.ActivityStack.getInstance().addActivity(this);
        // The loading state stays until getProviceCitysData calls showContent, which happens only
        // after both the bank and the province loads have returned.
        statusView.showLoading();
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Retry checks connectivity first and then restarts the whole chain from the bank
                // list.
                if (!DensityUtil.isNetworkConnected()) {
                    showShortToast("网络加载失败，请检查您的网络连接!");
                } else {
                    statusView.showLoading();
                    // Sends the last successful bank-list load time, or 0 if none was stamped.
                    mvpBiz.loadBankNames(sp.get("BankListPostTime", initTime));
                }
            }
        });

        orderNumber = OrderNumberCache.loadOrderNumber();
        provinces = new ArrayList<Province>();
        bankList = new ArrayList<BankListModel>();
        bankNames = new ArrayList<String>();
        selectedArea = new DialogModel();
        selectedArea.provincesid = "请选择";
        selectedArea.formWithHold = true;
        // Starts the load chain; provinces are requested only from getBankListData.
        mvpBiz.loadBankNames(sp.get("BankListPostTime", initTime));
        smsCountdown = new SmsCodeTimer(sendYzmText, this);
        topText.setText(Html.fromHtml("请绑定<strong><font color='#8A93A0'> " + orderNumber.name + " </font></strong>本人的银行卡"));
        // Every later read of this field strips spaces before validating or sending, so grouped
        // input such as "6222 0200 ..." is handled as plain digits.
        BankCardValidator.attachCardFormatter(bankNumEdit, null, false);

        // The hide animation fades from full to transparent, and the show animation starts from
        // 0.2 alpha; both take 500 ms.
        hideAnim = new AlphaAnimation(1, 0);
        hideAnim.setDuration(500);
        showAnim = new AlphaAnimation(0.2f, 1);
        showAnim.setDuration(500);
        bankPopup = new HalfHeightPopup(this, popupView);
        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                maskView.startAnimation(hideAnim);
                maskView.setVisibility(View.GONE);
                // At position 0 the first bank is applied here, whatever onItemSelected did
                // earlier; for example, opening and closing the popup without scrolling still
                // selects bankList.get(0) and its code. An empty wheel restores the prompt label
                // and grey color.
                if (bankWheel.getCurrentItemPosition() == 0) {
                    List<?> items = bankWheel.getData();
                    if (items.size() > 0) {
                        bankCode = bankList.get(0).bank_code;
                        chooseBankText.setText(items.get(0).toString());
                        chooseBankText.setTextColor(getResources().getColor(R.color.dgq_color_666666));
                    } else {
                        chooseBankText.setText("支持15家银行");
                        chooseBankText.setTextColor(Color.parseColor("#828e99"));
                    }
                }
                // Rechecks the form after any bank choice, including one made through the default
                // above.
                isFormReady();
            }
        });
        // The popup title text depends on the isXq flag of FashionStatue.
        if (FashionStatue.Builder().isXq) {
            popupTitle.setText("目前仅支持15家，如果没有请用支付宝延期入职");
        } else {
            popupTitle.setText("目前仅支持15家，如果没有请用支付宝解除协议");
        }

        // Modes: 2 is the phone, 1 the card number and 0 the code; the code mode only rechecks the
        // form.
        phoneEdit.addTextChangedListener(new InputWatcher(2));
        bankNumEdit.addTextChangedListener(new InputWatcher(1));
        yzmEdit.addTextChangedListener(new InputWatcher(0));

        bankWheel.setOnItemSelectedListener(this);
        setOnClickListener(this, bankNumIcon, yzmHelpIcon, cityLayout, chooseBankLayout, closeLayout, confirmText, submitButton, sendYzmText, errorLayout);

        // When offline at start, the page switches to the error state with its retry button, even
        // though loadBankNames has already been called.
        if (!DensityUtil.isNetworkConnected()) {
            showShortToast("网络加载失败，请检查您的网络连接!");
            statusView.showError();
        }
    }


    @Override
    public void getProviceCitysData(List<Province> result) {
        // Content is shown on any result, including an empty one.
        statusView.showContent();
        // A non-empty result replaces the list and stamps the load time; null or empty falls back
        // to the cached "ProviceCitys" list, with the current list as default.
        if (null != result && result.size() > 0) {
            provinces = result;
            sp.put("ProvicePostTime", System.currentTimeMillis());
        } else {
            provinces = localCache.getList("ProviceCitys", Province.class, provinces);
        }
    }


    @Override
    public void getBankListData(List<BankListModel> result) {
        // A non-empty result replaces the list and stamps the time; otherwise the cached
        // "BankList" is used, with the current list as default.
        if (null != result && result.size() > 0) {
            bankList = result;
            sp.put("BankListPostTime", System.currentTimeMillis());
        } else {
            bankList = localCache.getList("BankList", BankListModel.class, bankList);
        }
        // Rebuilt from scratch so wheel positions stay aligned with bankList indexes.
        bankNames.clear();
        for (int i = 0; i < bankList.size(); i++) {
            BankListModel bank = bankList.get(i);
            bankNames.add(bank.bank_name);
        }
        // Second link of the load chain: provinces are requested only after the bank list has been
        // handled.
        mvpBiz.loadProvinces(sp.get("ProvicePostTime", initTime));
    }

    @Override
    public void getBindCardData(String result) {
        // An empty result is ignored; otherwise isPayWeb is set and a page opens at protocol +
        // current host + result, carrying bankType.
        if (!TextUtil.isEmpty(result)) {
            FashionStatue.Builder().isPayWeb = true;
            Intent intent = new Intent(WithholdBankInfoActivity.this, BankInfoForHuifuActivity.class);
            intent.putExtra("url", LogUtil.getProtocol() + AppConfig.dgdHostCurrent + result);
            intent.putExtra("type", bankType);
            startActivity(intent);
        }
    }

    @Override
    public void getSmsCode() {
        // Starts the countdown on the send-code text before hiding the keyboard and showing the
        // code dialog.
        smsCountdown.start();
        showShortToast("验证码发送成功");
        KeyboardUtil.hideKeyboard(this);
        new YzmDialog(this).show();
    }

    // 是否所有的数据都有了，并据此切换提交按钮背景
    private boolean isFormReady() {
        // Returns true only when the bank and province labels no longer show their prompt texts,
        // the space-stripped card number is non-empty and passes BankCardValidator, and phone and
        // code are non-empty; the button turns blue on true and back to the default background on
        // false.
        String bank = chooseBankText.getText().toString();
        String province = provinceText.getText().toString();
        String cardNo = bankNumEdit.getText().toString().replaceAll(" ", "");
        String phone = phoneEdit.getText().toString();
        String code = yzmEdit.getText().toString();
        if (!"仅支持15家银行".equals(bank)
                && !"银行卡开户省市".equals(province)
                && !TextUtil.isEmpty(cardNo)
                && BankCardValidator.isValidCardNumber(cardNo)
                && !TextUtil.isEmpty(phone)
                && !TextUtil.isEmpty(code)) {
            submitButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
            return true;
        }
        submitButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
        return false;
    }

    private boolean checkSubmit(boolean isSmsSend) {
        // Labels are read back as the chosen values, so a label that still shows its prompt text
        // counts as not chosen.
        bankName = chooseBankText.getText().toString();
        provinceName = provinceText.getText().toString();
        bankCardNo = bankNumEdit.getText().toString();
        // Spaces are stripped from card, phone and code; for example, "138 0013 8000" becomes 11
        // characters and passes the length check on the send-code path.
        bankCardNo = bankCardNo.replaceAll(" ", "");
        phoneNum = phoneEdit.getText().toString();
        phoneNum = phoneNum.replaceAll(" ", "");
        yzmCode = yzmEdit.getText().toString();
        yzmCode = yzmCode.replaceAll(" ", "");

        // Checks run in order (network, bank, province, empty card) and stop at the first failure
        // with a toast; only one message is shown per tap.
        if (DensityUtil.isNetworkConnected()) {
            if ("仅支持15家银行".equals(bankName)) {
                showShortToast("请选择开户行");
            } else if ("银行卡开户省市".equals(provinceName)) {
                showShortToast("请选择开户省市");
            } else if (TextUtil.isEmpty(bankCardNo)) {
                showShortToast("请填写银行卡号");
            } else {
                // Only in this branch is the card number validated before the phone checks; an
                // invalid number swaps the card field for the error row, which a tap on
                // ll_input_error reverses.
                if (AppConfig.dgdHostCurrent.contains("api-pre.loans.example") && AppConfig.dgdHostCurrent.contains("api.loans.example")) {
                    if (!BankCardValidator.isValidCardNumber(bankCardNo)) {
                        errorLayout.setVisibility(View.VISIBLE);
                        bankNumEdit.setVisibility(View.GONE);
                        bankNumIcon.setVisibility(View.GONE);
                        errorText.setText("请输入正确的银行卡号");
                    } else if (TextUtil.isEmpty(phoneNum)) {
                        showShortToast("请填写预留手机号码");
                    } else if (!isSmsSend) {
                        if (!TextUtil.isEmpty(yzmCode)) {
                            return true;
                        } else {
                            showShortToast("请填写验证码");
                        }
                    } else {
                        if (phoneNum.length() == 11) {
                            return true;
                        } else {
                            showShortToast("请输入正确的手机号码");
                        }
                    }
                } else {
                    if (TextUtil.isEmpty(phoneNum)) {
                        showShortToast("请填写预留手机号码");
                    } else if (!isSmsSend) {
                        if (!TextUtil.isEmpty(yzmCode)) {
                            return true;
                        } else {
                            showShortToast("请填写验证码");
                        }
                    } else {
                        if (phoneNum.length() == 11) {
                            return true;
                        } else {
                            showShortToast("请输入正确的手机号码");
                        }
                    }
                }
            }
        } else {
            showShortToast("网络加载失败，请检查您的网络连接!");
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // && binds tighter than ||, so this fires when either the bank or the province stamp is
        // set but its cache entry is missing; both stamps then reset to 0 and the chain restarts
        // as a full download.
        if (sp.get("BankListPostTime", initTime) != initTime && !localCache.hasCache("BankList", "jsonObject")
                || sp.get("ProvicePostTime", initTime) != initTime && !localCache.hasCache("ProviceCitys", "jsonObject")) {
            sp.put("BankListPostTime", initTime);
            sp.put("ProvicePostTime", initTime);
            // Reads back the 0 just stored, so the presenter gets no last-load time.
            mvpBiz.loadBankNames(sp.get("BankListPostTime", initTime));
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (data != null) {
            chooseBankText.setText(String.valueOf(data));
            chooseBankText.setTextColor(getResources().getColor(R.color.dgq_color_666666));
            // The position indexes bankList directly, which holds only while bankNames was built
            // from that same list.
            bankCode = bankList.get(position).bank_code;
        }
    }

    @Override
    public void showToast(String msg, int code, int showType) {
        // showType 1 or 2 switches the page to the error state with retry; showType 4 with code
        // 341 shows the card and bank mismatch in the error row in place of the card field.
        if (showType == 1 || showType == 2) {
            statusView.showError();
            showShortToast(msg);
        } else if (showType == 4) {
            if (code == 341) {
                errorLayout.setVisibility(View.VISIBLE);
                bankNumEdit.setVisibility(View.GONE);
                bankNumIcon.setVisibility(View.GONE);
                errorText.setText("卡号和开户行不匹配");
            } else if ("验证码发送中".equals(msg)) {
                showShortToast("发送失败，请确认银行预留手机号码是否正确");
            } else {
                showShortToast(msg);
            }
        } else {
            showShortToast(msg);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_yzm_notReceiver://无法收到验证码提示

                new AutoDismissDialog(WithholdBankInfoActivity.this, R.layout.not_receiveryzm_layout).setWidthRatio(0.48f).show();
                break;
            case R.id.iv_input_banknum://输入银行卡号右侧问题按钮
                // The same icon clears the card field when it has text and explains the field when
                // it is empty.
                if (hasBankNum) {
                    bankNumEdit.setText("");
                } else {
                    new AutoDismissDialog(WithholdBankInfoActivity.this, R.layout.input_banknum_layout).setWidthRatio(0.4f).show();
                }
                break;
            case R.id.ll_withhold_citys://银行卡所在省市
                // Does nothing until provinces have loaded; the list is handed over through
                // baseApp's data table under "ProvinceCitys".
                if (provinces.size() > 0) {
                    baseApp.setDataTable("ProvinceCitys", provinces);
                    startActForResult(CompanyAddressActivity.class, selectedArea, "dialogModel", new DataReceiver() {
                        @Override
                        public void onReceived(Object data) {
                            DialogModel dialogModel = (DialogModel) data;
                            provinceId = dialogModel.provincesid;
                            cityId = dialogModel.cityid;
                            // The result is applied only when both ids are non-empty, otherwise
                            // the earlier selection is kept; the form is rechecked either way.
                            if (!TextUtil.isEmpty(provinceId) && !TextUtil.isEmpty(cityId)) {
                                // The label shows the two values joined by a hyphen, for example
                                // "A-B".
                                provinceText.setText(provinceId + "-" + cityId);
                                selectedArea = dialogModel;
                                selectedArea.formWithHold = true;
                                provinceCode = dialogModel.ProvinceCode;
                                cityCode = dialogModel.CityCode;
                                provinceText.setTextColor(getResources().getColor(R.color.dgq_color_666666));
                            }
                            isFormReady();
                        }
                    });
                }
                break;
            case R.id.ll_choose_bank://选择开户行，弹出popup
                // With no bank names loaded, a toast asks the user to fetch them again instead of
                // opening an empty wheel.
                if (bankNames.size() > 0) {
                    KeyboardUtil.hideKeyboard(this);
                    // The wheel data is set again on each opening from the current bankNames.
                    bankWheel.setData(bankNames);
                    maskView.startAnimation(showAnim);
                    maskView.setVisibility(View.VISIBLE);
                    bankPopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    showShortToast("未获取到支持银行信息,请重新获取");
                }
                break;
            case R.id.tv_choosebank_confirm://确定按钮隐藏popup
            case R.id.userinfo_companyaddress_fl_close://关闭按钮隐藏popup
                // Confirm and close both just dismiss; the dismiss listener hides the mask,
                // applies the default first bank and rechecks the form.
                if (bankPopup != null && bankPopup.isShowing()) {
                    bankPopup.dismiss();
                }
                break;
            case R.id.btn_withhold_submit://点击提交快捷代扣协议
                if (checkSubmit(false)) {
                    // Uses the field values that checkSubmit has just refreshed.
                    mvpBiz.bindCard(bankCode, bankCardNo, phoneNum, yzmCode, provinceCode, cityCode);
                }
                break;
            case R.id.tv_withhold_sendyzm://点击发送验证码按钮
                // The send-code path skips the code check but requires an 11-character phone
                // number.
                if (checkSubmit(true)) {
                    mvpBiz.sendSmsCode(bankCode, bankCardNo, phoneNum, provinceCode, cityCode);
                }
                break;
            case R.id.ll_input_error://点击银行卡号错误提示语之后
                // Undoes the error-row swap: the card field and icon come back, take focus and
                // open the keyboard so the number can be corrected.
                bankNumEdit.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                bankNumIcon.setVisibility(View.VISIBLE);
                bankNumEdit.setFocusable(true);
                bankNumEdit.setFocusableInTouchMode(true);
                bankNumEdit.requestFocus();
                KeyboardUtil.showKeyboard(this, bankNumEdit);
                break;
            default:
                break;
        }
    }

    /**
     * 输入文本框改变监听（1：银行卡号，2：手机号，0：验证码）
     */
    public class InputWatcher implements TextWatcher {
        /**
         * Selects which field this watcher serves: 1 card, 2 phone, 0 code.
         */
        private int mode;

        public InputWatcher(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mode == 1) {
                // Keeps hasBankNum and the icon in step: the help icon when empty, the clear icon
                // when text is present.
                if (s.length() == 0) {
                    hasBankNum = false;
                    bankNumIcon.setImageResource(R.drawable.withhold_problem);
                } else {
                    hasBankNum = true;
                    bankNumIcon.setImageResource(R.drawable.banknum_close);
                }
            } else if (mode == 2) {
                // Highlights the send-code button only at exactly 13 raw characters; after
                // checkSubmit strips the spaces, that is 11 digits, as in "138 0013 8000".
                if (!TextUtil.isEmpty(s) && s.length() == 13) {
                    sendYzmText.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
                } else {
                    sendYzmText.setBackgroundResource(R.drawable.dgd_loan_btn_next);
                }
            }

            // Every edit in any of the three fields re-evaluates the submit button.
            isFormReady();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
