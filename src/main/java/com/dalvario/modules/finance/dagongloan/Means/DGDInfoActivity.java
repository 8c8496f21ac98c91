package com.dalvario.modules.finance.dagongloan.Means;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.finance.dagongloan.Means.biz.MeansBiz;
import com.dalvario.modules.finance.dagongloan.Means.model.DGDInfoModel;
import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;
import com.dalvario.modules.finance.dagongloan.Means.view.DGDInfoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 资料详情: extra "statue" 选择显示的部分(1 个人信息, 2 公司信息, 3 联系人, 4 手机号), "UserStatus" 为各部分的认证状态.
 * 载入已填的资料, 修改后保存; 手机号用短信验证码更换
 */
public class DGDInfoActivity extends CustomBaseActivity<MeansBiz> implements View.OnClickListener, DGDInfoView {

    /** 联系人关系: 提交的是下标+1 */
    private static final String[] RELATIONS = {"父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事"};

    /**
     * section is read from the extra "statue" and defaults to 1 when the extra is missing.
     */
    private int section;
    private UserStatusModel userStatus;

    private LinearLayout userLayout, companyLayout, contactsLayout, phoneLayout;
    private TextView nameText, idCardText, statusText;
    private EditText emailEdit, qqEdit;
    private EditText companyNameEdit, companyAddressEdit, entryTimeEdit, companyPhoneEdit, jobNoEdit;
    private TextView relation1Text, relation2Text;
    private EditText contact1NameEdit, contact1MobileEdit, contact2NameEdit, contact2MobileEdit;
    private TextView mobileText;
    private EditText newMobileEdit, smsCodeEdit;
    private Button sendCodeButton, saveButton;
    /**
     * 0 means no relation has been chosen, and save refuses to submit contacts while either is 0.
     * Otherwise the value is a RELATIONS index plus 1, or the type id loaded in getContact.
     */
    private int relation1, relation2;

    /**
     * The timer runs 60 s and ticks every second. The send button stays disabled and shows the
     * seconds left, e.g. "59秒", until onFinish re-enables it as "重新发送".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    };

    @Override
    public MeansBiz createBiz() {
        return new MeansBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_activity_dgd_info;
    }

    @Override
    protected void initViews() {
        userLayout = (LinearLayout) getViewByID(R.id.ll_info_user);
        companyLayout = (LinearLayout) getViewByID(R.id.ll_info_company);
        contactsLayout = (LinearLayout) getViewByID(R.id.ll_info_contacts);
        phoneLayout = (LinearLayout) getViewByID(R.id.ll_info_phone);
        statusText = (TextView) getViewByID(R.id.tv_info_status);
        nameText = (TextView) getViewByID(R.id.tv_info_name);
        idCardText = (TextView) getViewByID(R.id.tv_info_idcard);
        emailEdit = (EditText) getViewByID(R.id.et_info_email);
        qqEdit = (EditText) getViewByID(R.id.et_info_qq);
        companyNameEdit = (EditText) getViewByID(R.id.et_info_company_name);
        companyAddressEdit = (EditText) getViewByID(R.id.et_info_company_address);
        entryTimeEdit = (EditText) getViewByID(R.id.et_info_entry_time);
        companyPhoneEdit = (EditText) getViewByID(R.id.et_info_company_phone);
        jobNoEdit = (EditText) getViewByID(R.id.et_info_job_no);
        relation1Text = (TextView) getViewByID(R.id.tv_info_relation1);
        relation2Text = (TextView) getViewByID(R.id.tv_info_relation2);
        contact1NameEdit = (EditText) getViewByID(R.id.et_info_contact1_name);
        contact1MobileEdit = (EditText) getViewByID(R.id.et_info_contact1_mobile);
        contact2NameEdit = (EditText) getViewByID(R.id.et_info_contact2_name);
        contact2MobileEdit = (EditText) getViewByID(R.id.et_info_contact2_mobile);
        mobileText = (TextView) getViewByID(R.id.tv_info_mobile);
        newMobileEdit = (EditText) getViewByID(R.id.et_info_new_mobile);
        smsCodeEdit = (EditText) getViewByID(R.id.et_info_sms_code);
        sendCodeButton = (Button) getViewByID(R.id.btn_info_send_code);
        saveButton = (Button) getViewByID(R.id.btn_info_save);
    }

    @Override
    protected void initEvents() {
        section = getIntent().getIntExtra("statue", 1);
        userStatus = (UserStatusModel) getIntent().getSerializableExtra("UserStatus");
        // Only the chosen section's layout is visible, and the others are GONE.
        userLayout.setVisibility(section == 1 ? View.VISIBLE : View.GONE);
        companyLayout.setVisibility(section == 2 ? View.VISIBLE : View.GONE);
        contactsLayout.setVisibility(section == 3 ? View.VISIBLE : View.GONE);
        phoneLayout.setVisibility(section == 4 ? View.VISIBLE : View.GONE);
        // Each section shows its own status label from UserStatus, or an empty label when that
        // extra is missing, and loads its own data. Sections 1 and 4 both load the user info,
        // which carries name, ID card and mobile.
        switch (section) {
            case 2:
                setActTitle("公司信息");
                statusText.setText(userStatus != null ? userStatus.companyStatusLabel : "");
                mvpBiz.loadCompanyInfo();
                break;
            case 3:
                setActTitle("联系人信息");
                statusText.setText(userStatus != null ? userStatus.contactsStatusLabel : "");
                mvpBiz.loadContactInfo();
                break;
            case 4:
                setActTitle("手机认证");
                statusText.setText(userStatus != null ? userStatus.mobileStatusLabel : "");
                // In section 4 the save button submits the mobile change instead of a save.
                saveButton.setText("更换手机号");
                mvpBiz.loadUserInfo();
                break;
            default:
                setActTitle("个人信息");
                statusText.setText(userStatus != null ? userStatus.idCardStatusLabel : "");
                mvpBiz.loadUserInfo();
                break;
        }
        setOnClickListener(this, relation1Text, relation2Text, sendCodeButton, saveButton);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_info_relation1:
                chooseRelation(relation1Text, true);
                break;
            case R.id.tv_info_relation2:
                chooseRelation(relation2Text, false);
                break;
            case R.id.btn_info_send_code:
                String mobile = newMobileEdit.getText().toString().trim();
                // Only the length is checked, which must be 11 characters. The timer starts before
                // the request, so further taps are blocked at once.
                if (mobile.length() != 11) {
                    showShortToast("请输入正确的手机号");
                } else {
                    countDownTimer.start();
                    mvpBiz.sendSmsCode(mobile);
                }
                break;
            case R.id.btn_info_save:
                save();
                break;
        }
    }

    private void chooseRelation(final TextView target, final boolean first) {
        new AlertDialog.Builder(this).setItems(RELATIONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked label is shown and which + 1 is stored, e.g. "配偶" at index 1 is
                // stored as 2.
                target.setText(RELATIONS[which]);
                if (first) {
                    relation1 = which + 1;
                } else {
                    relation2 = which + 1;
                }
            }
        }).show();
    }

    /**
     * Each branch checks its own section and returns before any dialog when input is missing.
     * Otherwise it shows a non-cancellable loading dialog and calls the biz. The dialog is removed
     * in the matching success callback or in showToast.
     */
    private void save() {
        switch (section) {
            case 2:
                String companyName = companyNameEdit.getText().toString().trim();
                String address = companyAddressEdit.getText().toString().trim();
                String entryTime = entryTimeEdit.getText().toString().trim();
                // Company name and address are required. An empty entry time is sent as 0, and the
                // phone and job number are sent as typed.
                if (TextUtil.isEmpty(companyName) || TextUtil.isEmpty(address)) {
                    showShortToast("请填写公司名称和地址");
                    return;
                }
                showLoadingDialog("正在保存...", false);
                mvpBiz.updateCompany(companyName, address, TextUtil.isEmpty(entryTime) ? 0 : Integer.parseInt(entryTime),
                        companyPhoneEdit.getText().toString().trim(), jobNoEdit.getText().toString().trim());
                break;
            case 3:
                String name1 = contact1NameEdit.getText().toString().trim();
                String mobile1 = contact1MobileEdit.getText().toString().trim();
                String name2 = contact2NameEdit.getText().toString().trim();
                String mobile2 = contact2MobileEdit.getText().toString().trim();
                // Both relations and both names are required before the mobiles are checked.
                if (relation1 == 0 || relation2 == 0 || TextUtil.isEmpty(name1) || TextUtil.isEmpty(name2)) {
                    showShortToast("请完整填写两位联系人");
                    return;
                }
                // Each contact mobile must be exactly 11 characters after trimming.
                if (mobile1.length() != 11 || mobile2.length() != 11) {
                    showShortToast("请输入正确的联系人手机号");
                    return;
                }
                showLoadingDialog("正在保存...", false);
                mvpBiz.updateContact(relation1, name1, mobile1, relation2, name2, mobile2);
                break;
            case 4:
                String mobile = newMobileEdit.getText().toString().trim();
                String code = smsCodeEdit.getText().toString().trim();
                // The new mobile and the SMS code sent for it must both be filled in.
                if (mobile.length() != 11 || TextUtil.isEmpty(code)) {
                    showShortToast("请填写新手机号和验证码");
                    return;
                }
                showLoadingDialog("正在提交...", false);
                mvpBiz.changeMobile(mobile, code);
                break;
            default:
                showLoadingDialog("正在保存...", false);
                // Email and QQ are sent without checks and may be empty.
                mvpBiz.updateUser(emailEdit.getText().toString().trim(), qqEdit.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so onTick does not touch the button after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void getUserInfo(DGDInfoModel userInfo) {
        // A null reply leaves the fields as they are.
        if (userInfo == null) {
            return;
        }
        nameText.setText(userInfo.realName);
        idCardText.setText(userInfo.idCard);
        mobileText.setText(userInfo.mobile);
    }

    @Override
    public void getCompanyInfo(DGDInfoModel companyInfo) {
        if (companyInfo == null) {
            return;
        }
        companyNameEdit.setText(companyInfo.companyName);
        companyAddressEdit.setText(companyInfo.companyAddress);
    }

    @Override
    public void getContact(DGDInfoModel contactInfo) {
        if (contactInfo == null) {
            return;
        }
        // The loaded type ids are kept, so saving unchanged contacts sends the same relations
        // without opening the picker.
        relation1 = contactInfo.contacts1TypeId;
        relation2 = contactInfo.contacts2TypeId;
        relation1Text.setText(contactInfo.contacts1TypeLabel);
        relation2Text.setText(contactInfo.contacts2TypeLabel);
        contact1NameEdit.setText(contactInfo.contacts1Name);
        contact1MobileEdit.setText(contactInfo.contacts1Num);
        contact2NameEdit.setText(contactInfo.contacts2Name);
        contact2MobileEdit.setText(contactInfo.contacts2Num);
    }

    @Override
    public void getSmsCode() {
        // This only confirms the send, since the countdown already started at the tap.
        showShortToast("验证码已发送");
    }

    @Override
    public void changeMoblie() {
        removeLoadDialog();
        showShortToast("手机号已更换");
        finish();
    }

    @Override
    public void UpdataUser() {
        removeLoadDialog();
        showShortToast("保存成功");
        finish();
    }

    @Override
    public void UpdataCompany() {
        removeLoadDialog();
        showShortToast("保存成功");
        finish();
    }

    @Override
    public void UpdataContact() {
        removeLoadDialog();
        showShortToast("保存成功");
        finish();
    }

    @Override
    public void showToast(String message) {
        // Failures arrive here. Removing the loading dialog lets the user correct the input and
        // try again.
        removeLoadDialog();
        showShortToast(message);
    }
}
