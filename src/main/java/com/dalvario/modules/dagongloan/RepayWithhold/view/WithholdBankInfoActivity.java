/*
 * Collects the bank, card number, province and city, reserved phone and code needed to bind a
 * card, and passes them to BankCardPresenter. Loading runs as a chain: initEvents requests banks,
 * getBankListData stores them and requests provinces, and getProviceCitysData shows the content.
 * Each list falls back to DataCache when a response is empty, and preference timestamps record
 * successful fetches. A wheel popup picks the bank from bankNames, whose indexes match bankList,
 * while CompanyAddressActivity returns the province and city. Watchers and callbacks call
 * updateSubmitState to recolor the submit button, and validateInputs refreshes the fields that
 * each presenter call reads.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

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
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.AutoDismissDialog;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.HalfScreenPopup;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.YzmDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.BankListModel;
import com.dalvario.modules.dagongloan.RepayWithhold.presenter.BankCardPresenter;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.CompanyAddressActivity;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.Province;
import com.dalvario.modules.dagongloan.weight.WheelView.WheelPicker;
import com.dalvario.modules.licai.Common.Widget.SmsCodeTimer;
import com.dalvario.widget.XEditText;
import com.dalvario.widget.common.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡绑定及代扣
 */

public class WithholdBankInfoActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener, WithholdView, WheelPicker.OnItemSelectedListener {
    /**
     * Created in initEvents with this activity as its view; the bank list, province list, SMS send
     * and bind requests all go through it.
     */
    private BankCardPresenter withholdPresenter;
    /**
     * Switches among loading, error and content; content is shown only in getProviceCitysData, the
     * last step of the load chain.
     */
    private MultipleStatusView statusView;
    private TextView cityText;
    private TextView bankNameText;
    private Button submitButton;
    private EditText bankNumEdit;
    private XEditText phoneEdit;
    private EditText yzmEdit;
    private LinearLayout inputErrorLayout;
    private TextView inputErrorText;
    private TextView topText;
    private TextView tipView;
    private TextView sendYzmView;
    private View maskView;// 选择银行弹框的背景

    /**
     * Bank names kept in the same order as bankList and rebuilt in getBankListData, so one wheel
     * position indexes both lists.
     */
    private List<String> bankNames;
    /**
     * Filled by getProviceCitysData from the response or DataCache; the city row opens the picker
     * only when this list is non-empty.
     */
    private List<Province> provinces;
    private List<BankListModel> bankList;
    /**
     * Loaded from OrderNumberCache in initEvents; its name is put into the header text.
     */
    private OrderNumber orderNumber;
    private DataCache dataCache;
    private HalfScreenPopup bankPopup;// 选择银行(滚轮)弹框
    private SmsCodeTimer smsTimer;
    /**
     * Sent to CompanyAddressActivity and replaced by the returned model once both province and
     * city names are non-empty.
     */
    private DialogModel dialogModel;
    private AlphaAnimation hideAnim;
    private AlphaAnimation showAnim;
    private LinearLayout citySelectLayout;
    private ImageView bankNumClearIcon;
    private ImageView yzmHelpIcon;
    private LinearLayout bankSelectLayout;
    private LinearLayout mainLayout;
    /**
     * Taken from the CompanyAddressActivity result and used only to build the province-city label.
     */
    private String provinceName;
    private String cityName;
    /**
     * provinceSel through yzmCode are snapshots taken by validateInputs; bankNum, phone and
     * yzmCode lose their spaces there and are what onClick sends to the presenter.
     */
    private String provinceSel;
    private String bankName;
    private String bankNum;
    private String phone;
    private String yzmCode;
    /**
     * True while the card field holds any text; the mode 1 watcher sets it, and the trailing icon
     * uses it to choose between clearing the field and showing the help dialog.
     */
    private boolean bankNumFilled = false;
    private View popupView;
    private WheelPicker bankWheel;
    private String bankCode;// 从弹框中选中的银行代码
    private FrameLayout popupCloseView;
    private TextView popupConfirmText;
    private TextView popupTopText;
    /**
     * Codes from the province picker result; both go to sendSmsCode and bindBankCard and stay null
     * until a valid city result arrives.
     */
    private String provinceCode;
    private String cityCode;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_withhold_main;
    }

    /**
     * Looks up the views of the main layout and inflates the bank popup layout with no parent, so
     * its wheel, close, confirm and title views are found on popupView rather than through
     * getViewByID.
     */
    @Override
    protected void initViews() {
        statusView = getViewByID(R.id.withhold_mu);
        tipView = getViewByID(R.id.dagongloan_tv_my_circle_red);
        sendYzmView = getViewByID(R.id.tv_withhold_sendyzm);
        tipView.setVisibility(View.GONE);
        topText = getViewByID(R.id.tv_withhold_top_text);
        cityText = getViewByID(R.id.tv_bank_privince);
        submitButton = getViewByID(R.id.btn_withhold_submit);
        citySelectLayout = getViewByID(R.id.ll_withhold_citys);
        bankNumClearIcon = getViewByID(R.id.iv_input_banknum);
        yzmHelpIcon = getViewByID(R.id.iv_yzm_notReceiver);
        bankSelectLayout = getViewByID(R.id.ll_choose_bank);
        mainLayout = getViewByID(R.id.ll_withhold_main);
        bankNameText = getViewByID(R.id.tv_withhold_choosebank);
        bankNumEdit = getViewByID(R.id.et_withhold_banknum);
        phoneEdit = getViewByID(R.id.et_withhold_phone);
        yzmEdit = getViewByID(R.id.et_withhold_yzm);
        inputErrorLayout = getViewByID(R.id.ll_input_error);
        inputErrorText = getViewByID(R.id.tv_input_error);
        maskView = getViewByID(R.id.view_withhold_bg);
        popupView = getLayoutInflater().inflate(R.layout.choosebank_pop_layout, null, false);
        bankWheel = (WheelPicker) popupView.findViewById(R.id.main_wheel_center);
        popupCloseView = (FrameLayout) popupView.findViewById(R.id.userinfo_companyaddress_fl_close);
        popupConfirmText = (TextView) popupView.findViewById(R.id.tv_choosebank_confirm);
        popupTopText = (TextView) popupView.findViewById(R.id.tv_choosebank_top_text);
    }


    @Override
    protected void initEvents() {
        BaseApp.ActivityStack.getInstance().addActivity(this);
        statusView.showLoading();
        // Retry reloads the bank list only when online; the listener reads withholdPresenter when
        // it is clicked, which is after the presenter is assigned below.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetWork = DensityUtil.isNetworkConnected();
                if (isNetWork) {
                    statusView.showLoading();
                    withholdPresenter.loadBankList(sp.get("BankListPostTime", 0l));
                } else {
                    showShortToast("网络加载失败，请检查您的网络连接!");// 网络加载失败，请检查您的网络连接!
                }
            }
        });
        orderNumber = OrderNumberCache.loadOrderNumber();
        provinces = new ArrayList();
        bankList = new ArrayList();
        bankNames = new ArrayList();
        dataCache = DataCache.getInstance(this);
        dialogModel = new DialogModel();
        // The picker request starts with the placeholder as province and formWithHold set to true;
        // the city callback sets formWithHold again on each model it keeps.
        dialogModel.provincesid = "请选择";
        dialogModel.formWithHold = true;
        // The presenter must exist before loadBankList; the stored timestamp is read with 0 as the
        // default when none was saved.
        withholdPresenter = new BankCardPresenter(this, dataCache);
        withholdPresenter.loadBankList(sp.get("BankListPostTime", 0l));
        smsTimer = new SmsCodeTimer(sendYzmView, this);
        // The header puts orderNumber.name in bold grey through Html.fromHtml.
        topText.setText(Html.fromHtml("请绑定<strong><font color='#8A93A0'> " + orderNumber.name + " </font></strong>本人的银行卡"));// 请绑定<strong><font color='#8A93A0'> " + orderNumber.name + " </font></strong>本人的银行卡
        // The formatter can leave spaces in the card text, so updateSubmitState and validateInputs
        // both strip them before checking.
        BankCardValidator.attachCardFormatter(bankNumEdit, null, false);
        // Half-second fades for the dim mask behind the bank popup: showAnim runs when the popup
        // opens and hideAnim when it is dismissed.
        hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(500);
        showAnim = new AlphaAnimation(0.2f, 1.0f);
        showAnim.setDuration(500);

        bankPopup = new HalfScreenPopup(this, popupView);
        // 选择银行(滚轮)弹框的取消时监听，
        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.startAnimation(hideAnim);
                maskView.setVisibility(View.GONE);
                // 当前选中银行的条目为默认条目时，则把默认条目的值返回到界面上
                if (bankWheel.getCurrentItemPosition() == 0) {
                    List<Object> bankListNames = bankWheel.getData();
                    if (bankListNames.size() > 0) {
                        // Position 0 is handled here so that closing the popup on the first row
                        // still sets bankCode and the label, which are otherwise set only in
                        // onItemSelected.
                        bankCode = bankList.get(0).bank_code;
                        bankNameText.setText(bankListNames.get(0).toString());// 重置为弹框默认选中的银行名称
                        bankNameText.setTextColor(getResources().getColor(R.color.dgq_color_666666));
                    } else {// 未获取到银行数据
                        bankNameText.setText("支持15家银行");
                        bankNameText.setTextColor(Color.parseColor("#828e99"));
                    }
                }
                // Runs on every dismissal, whichever row is selected, so the submit color follows
                // the new bank label.
                updateSubmitState();
            }
        });
        // The popup title changes with FashionStatue.Builder().isXq; only the suggested
        // alternative at the end differs (renewal instead of repayment).
        if (FashionStatue.Builder().isXq) {
            popupTopText.setText("目前仅支持15家，如果没有请用支付宝续期");
        } else
            popupTopText.setText("目前仅支持15家，如果没有请用支付宝还款");

        // The int picks the watcher's extra work: 2 for the phone, 1 for the card number, 0 for
        // the code field.
        phoneEdit.addTextChangedListener(new InputTextWatcher(2));
        bankNumEdit.addTextChangedListener(new InputTextWatcher(1));
        yzmEdit.addTextChangedListener(new InputTextWatcher(0));
        bankWheel.setOnItemSelectedListener(this);

        // A single onClick handles all these views and dispatches on the view id.
        setOnClickListener(this, bankNumClearIcon, yzmHelpIcon, citySelectLayout,
                bankSelectLayout, popupCloseView, popupConfirmText, submitButton, sendYzmView, inputErrorLayout);
        //判断网络是否可用
        boolean isNetWork = DensityUtil.isNetworkConnected();
        // Going offline at start shows the error view with a toast; the bank list request above
        // has already been issued by then.
        if (!isNetWork) {
            showShortToast("网络加载失败，请检查您的网络连接!");
            statusView.showError();
        }
    }

    /**
     * Recomputes the submit state on every text change; mode 1 also swaps the card icon and
     * updates bankNumFilled, mode 2 recolors the send button, and mode 0 does nothing more.
     */
    public class InputTextWatcher implements TextWatcher {
        //0:验证码
        //1:银行卡号
        //2:手机号
        private int mode;

        public InputTextWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (mode == 1) {
                if (s.length() == 0) {
                    bankNumFilled = false;
                    bankNumClearIcon.setImageResource(R.drawable.withhold_problem);
                } else {
                    bankNumFilled = true;
                    bankNumClearIcon.setImageResource(R.drawable.banknum_close);
                }
            } else if (mode == 2) {
                // The send button turns blue only at exactly 13 characters, spaces included, while
                // validateInputs separately requires 11 after stripping spaces; e.g. '138 0000
                // 0000' is 13 characters and becomes 11 digits.
                if (!TextUtil.isEmpty(s) && s.length() == 13) {
                    sendYzmView.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
                } else {
                    sendYzmView.setBackgroundResource(R.drawable.dgd_loan_btn_next);
                }
            }
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 判断所有要输入的值是否都输入完成
     */
    private boolean updateSubmitState() {
        // The button is blue only when the bank and city labels differ from their placeholder
        // texts, the space-stripped card number passes BankCardValidator, and phone and code are
        // non-empty. For example, '6222 0000 0000 0000' is checked as '6222000000000000'. Unlike
        // validateInputs, it does not check the phone length, and every caller here ignores the
        // return value.
        String bankName = bankNameText.getText().toString();
        String city = cityText.getText().toString();
        String number = bankNumEdit.getText().toString().replaceAll(" ", "");
        String phone = phoneEdit.getText().toString();
        String yzm = yzmEdit.getText().toString();
        if (!"仅支持15家银行".equals(bankName)
                && !"银行卡开户省市".equals(city)
                && !TextUtil.isEmpty(number)
                && BankCardValidator.isValidCardNumber(number)
                && !TextUtil.isEmpty(phone)
                && !TextUtil.isEmpty(yzm)) {
            submitButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
            return true;
        } else {
            submitButton.setBackgroundResource(R.drawable.dgd_loan_btn_next);
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_input_error://银行卡号错误时，立即修改银行卡号
                // Undoes the inline error state by showing the field and icon again, then focuses
                // the field and opens the keyboard.
                bankNumEdit.setVisibility(View.VISIBLE);
                inputErrorLayout.setVisibility(View.GONE);
                bankNumClearIcon.setVisibility(View.VISIBLE);
                bankNumEdit.setFocusable(true);
                bankNumEdit.setFocusableInTouchMode(true);
                bankNumEdit.requestFocus();
                KeyboardUtil.showKeyboard(this, bankNumEdit);
                break;
            case R.id.iv_input_banknum://清空银行卡
                // The icon changes with bankNumFilled: with text present it clears the field, and
                // when the field is empty it shows the card-number help dialog.
                if (bankNumFilled) {
                    bankNumEdit.setText("");
                } else {
                    AutoDismissDialog dialog = new AutoDismissDialog(this, R.layout.input_banknum_layout);
                    dialog.setDimAmount(0.4f).show();
                }
                break;
            case R.id.iv_yzm_notReceiver://选择收不到验证码的情况
                AutoDismissDialog dialog = new AutoDismissDialog(this, R.layout.not_receiveryzm_layout);
                dialog.setDimAmount(0.48f).show();
                break;
            case R.id.ll_choose_bank://选择银行
                // The wheel is refilled from bankNames each time it opens; with no banks loaded,
                // only a toast appears.
                if (bankNames.size() > 0) {
                    KeyboardUtil.hideKeyboard(this);
                    bankWheel.setData(bankNames);// 把银行名称集合传给滚轮
                    maskView.startAnimation(showAnim);
                    maskView.setVisibility(View.VISIBLE);
                    bankPopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);// 显示选择银行弹框
                } else {
                    showShortToast("未获取到支持银行信息,请重新获取");
                }
                break;
            case R.id.tv_choosebank_confirm:
            case R.id.userinfo_companyaddress_fl_close:
                // Confirm and close both just dismiss; the dismiss listener handles the default
                // selection and the button state.
                if (bankPopup != null && bankPopup.isShowing()) {
                    bankPopup.dismiss();
                }
                break;
            case R.id.ll_withhold_citys:// 选择银行开户的省市
                // provinces reaches the picker through BaseApp's data table under ProvinceCitys;
                // an empty list makes the tap do nothing.
                if (provinces.size() > 0) {
                    baseApp.setDataTable("ProvinceCitys", provinces);
                    startActForResult(CompanyAddressActivity.class, dialogModel, "dialogModel", new DataReceiver() {
                        @Override
                        public void onReceived(Object data) {
                            DialogModel itemdialogModel = (DialogModel) data;
                            provinceName = itemdialogModel.provincesid;
                            cityName = itemdialogModel.cityid;
                            // Only a result with both names non-empty replaces the label,
                            // dialogModel and codes; the submit state is refreshed either way.
                            if (!TextUtil.isEmpty(provinceName)
                                    && !TextUtil.isEmpty(cityName)) {
                                cityText.setText(provinceName + "-" + cityName);
                                dialogModel = itemdialogModel;
                                dialogModel.formWithHold = true;
                                provinceCode = itemdialogModel.ProvinceCode;
                                cityCode = itemdialogModel.CityCode;
                                cityText.setTextColor(getResources().getColor(R.color.dgq_color_666666));
                            }
                            updateSubmitState();
                        }
                    });
                }
                break;

            case R.id.tv_withhold_sendyzm://发送验证码
                // validateInputs(true) refreshes bankNum and phone just before they are sent and
                // does not require the code field; bankCode comes from the popup, not from this
                // check.
                if (validateInputs(true)) {
                    withholdPresenter.sendSmsCode(bankCode, bankNum, phone, provinceCode, cityCode);
                }
                break;
            case R.id.btn_withhold_submit:
                // validateInputs(false) requires the code field but skips the 11-character phone
                // check.
                if (validateInputs(false)) {
                    withholdPresenter.bindBankCard(bankCode, bankNum, phone, yzmCode, provinceCode, cityCode);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 判断输入框
     */
    private boolean validateInputs(boolean isSend) {
        // Checks in order: network, bank label, city label, non-empty card number, then phone and
        // code. The first failure shows a toast (or the inline card error) and falls through to
        // return false. With isSend true, only a phone of 11 characters after stripping spaces
        // passes; with isSend false, any non-empty phone passes if the code field is filled.
        bankName = bankNameText.getText().toString();
        provinceSel = cityText.getText().toString();
        bankNum = bankNumEdit.getText().toString();
        bankNum = bankNum.replaceAll(" ", "");
        phone = phoneEdit.getText().toString();
        phone = phone.replaceAll(" ", "");
        yzmCode = yzmEdit.getText().toString();
        yzmCode = yzmCode.replaceAll(" ", "");
        //判断网络是否可用
        boolean isNetWork = DensityUtil.isNetworkConnected();
        if (isNetWork) {
            // The card validity check below runs only when the current host string contains both
            // fragments; for any other host the card number only needs to be non-empty.
            String allApi = AppConfig.dgdHostCurrent;
            if ("仅支持15家银行".equals(bankName)) {
                showShortToast("请选择开户行");
            } else if ("银行卡开户省市".equals(provinceSel)) {
                showShortToast("请选择开户省市");
            } else if (TextUtil.isEmpty(bankNum)) {// 银行卡
                showShortToast("请填写银行卡号");
            }  else {
                if(allApi.contains("pre.loan.example")&&allApi.contains("api.loan.example")){
                    if(!BankCardValidator.isValidCardNumber(bankNum)){
                        // An invalid number hides the field and icon and shows the error row, with
                        // no toast; tapping the row restores the field in onClick.
                        inputErrorLayout.setVisibility(View.VISIBLE);
                        bankNumEdit.setVisibility(View.GONE);
                        bankNumClearIcon.setVisibility(View.GONE);
                        inputErrorText.setText("请输入正确的银行卡号");
                    }else if (TextUtil.isEmpty(phone)) {// 银行预留手机号码
                        showShortToast("请填写预留手机号码");
                    } else if (!isSend) {
                        if (TextUtil.isEmpty(yzmCode)) {
                            showShortToast("请填写验证码");
                        } else {
                            return true;
                        }
                    } else if (11 == phone.length()) {
                        return true;
                    } else {
                        showShortToast("请输入正确的手机号码");
                    }
                }else{
                    if (TextUtil.isEmpty(phone)) {// 银行预留手机号码
                        showShortToast("请填写预留手机号码");
                    } else if (!isSend) {
                        if (TextUtil.isEmpty(yzmCode)) {
                            showShortToast("请填写验证码");
                        } else {
                            return true;
                        }
                    } else if (11 == phone.length()) {
                        return true;
                    } else {
                        showShortToast("请输入正确的手机号码");
                    }
                }
            }
        } else {
            showShortToast("网络加载失败，请检查您的网络连接!");
        }

        return false;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // position indexes bankList directly, which depends on bankNames being built in bankList
        // order; a null item leaves the label and bankCode unchanged.
        if (data != null) {
            bankNameText.setText(String.valueOf(data));//选中的银行名称
            bankNameText.setTextColor(getResources().getColor(R.color.dgq_color_666666));
            bankCode = bankList.get(position).bank_code;
        }
    }

    @Override
    public void getProviceCitysData(List<Province> proviceList) {
        // Called last in the load chain, so the content view appears here even when no provinces
        // were found.
        statusView.showContent();
        // 有数据时请求数据并缓存，没有数据时，如果之前有缓存则从缓存中获取
        if (proviceList != null && proviceList.size() > 0) {
            provinces = proviceList;
            // The timestamp is saved only for a non-empty response; onResume uses it to detect a
            // cache that has disappeared.
            sp.put("ProvicePostTime", System.currentTimeMillis());
        } else {
            // The current list is passed to getList as its fallback argument.
            provinces = dataCache.getList("ProviceCitys", Province.class, provinces);
        }
    }

    @Override
    public void showToast(String msg, int code, int type) {
        // Types 1 and 2 also switch the page to the error view. For type 4, code 341 shows the
        // inline card and bank mismatch row instead of a toast, and the message 验证码发送中 is replaced
        // with a hint to check the reserved phone. Any other type shows a plain toast.
        if (type == 1 || type == 2) {
            statusView.showError();
            showShortToast(msg);
        } else if (type == 4) {
            if (code == 341) {
                inputErrorLayout.setVisibility(View.VISIBLE);
                bankNumEdit.setVisibility(View.GONE);
                bankNumClearIcon.setVisibility(View.GONE);
                inputErrorText.setText("卡号和开户行不匹配");
            } else {
                if ("验证码发送中".equals(msg)) {
                    showShortToast("发送失败，请确认银行预留手机号码是否正确");
                } else {
                    showShortToast(msg);
                }
            }
        }else {
            showShortToast(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If either timestamp is set but its DataCache entry is missing, both are reset to 0 and
        // the whole chain reloads, so the presenter receives 0 rather than the old time.
        if ((sp.get("BankListPostTime", 0l) != 0
                && !dataCache.hasCache("BankList", "jsonObject"))
                || (sp.get("ProvicePostTime", 0l) != 0
                && !dataCache.hasCache("ProviceCitys", "jsonObject"))) {
            sp.put("BankListPostTime", 0l);
            sp.put("ProvicePostTime", 0l);
            withholdPresenter.loadBankList(sp.get("BankListPostTime", 0l));
        }
    }

    @Override
    public void getBankListData(List<BankListModel> bldList) {
        // 有数据时请求数据并缓存，没有数据时，如果之前有缓存则从缓存中获取
        if (bldList != null && bldList.size() > 0) {
            bankList = bldList;
            sp.put("BankListPostTime", System.currentTimeMillis());
        } else {
            // The current list is the fallback passed to getList, so an empty response keeps the
            // earlier data when the cache has nothing.
            bankList = dataCache.getList("BankList", BankListModel.class, bankList);
        }
        // Rebuilt from whichever list was kept, so wheel positions keep matching bankList indexes.
        bankNames.clear();
        for (int i = 0, m = bankList.size(); i < m; i++) {
            bankNames.add(bankList.get(i).bank_name);
        }
        // The province request starts only after the banks are handled, which makes the two loads
        // run one after the other.
        withholdPresenter.loadProvinceCities(sp.get("ProvicePostTime", 0l));
    }

    @Override
    public void getBindCardData(String path) {
        if (!TextUtil.isEmpty(path)) {
            FashionStatue.Builder().isPayWeb = true;
            Intent intent = new Intent(this, BankInfoForHuifuActivity.class);
            intent.putExtra("url", "https://" + AppConfig.dgdHostCurrent + path);
            startActivity(intent);
        }
    }


    @Override
    public void getSmsCode() {
        // Starts SmsCodeTimer on sendYzmView, the view it was built with, then shows the success
        // toast, hides the keyboard and opens YzmDialog.
        smsTimer.start();
        showShortToast("验证码发送成功");
        KeyboardUtil.hideKeyboard(this);
        // 验证码短信界面及倒计时
        new YzmDialog(this).show();
    }
}
