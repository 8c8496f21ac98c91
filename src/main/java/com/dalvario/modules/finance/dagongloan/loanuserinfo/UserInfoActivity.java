package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.UserInfoBiz;
import com.dalvario.modules.finance.dagongloan.zhima.ZhimaActivity;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 借款资料填写: 个人信息(姓名、身份证、婚姻状况、现居地)、公司信息和两位联系人.
 * 提交时依次保存三部分(个人信息同时按所选金额、天数和优惠券创建订单), 之后按订单状态去芝麻授权或手机认证.
 * extras: is_select, money, time, ticket_id, dgdLat, dgdLng, dgdCity, dgdAddress(定位结果)
 */
public class UserInfoActivity extends CustomBaseActivity<UserInfoBiz> implements View.OnClickListener, LoanInfoView {

    /** 婚姻状况: 提交的是下标+1 */
    private static final String[] MARITAL = {"未婚", "已婚", "离异", "丧偶"};
    /** 联系人关系: 提交的是下标+1 */
    private static final String[] RELATIONS = {"父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事"};

    private EditText nameEdit, idCardEdit, addressEdit;
    private TextView maritalText, areaText;
    private EditText companyNameEdit, companyAddressEdit, companyPhoneEdit, entryTimeEdit, jobNoEdit;
    private TextView relation1Text, relation2Text;
    private EditText contact1NameEdit, contact1MobileEdit, contact2NameEdit, contact2MobileEdit;
    private Button submitButton;

    /**
     * These come from the extras and are 0 when an extra is missing.
     */
    private int money, loanDays, ticketId;
    private String lat, lng;
    /**
     * 0 means not chosen yet, and submit refuses it. After a choice the value is 1 to 4.
     */
    private int maritalStatus;
    /**
     * Same rule as above: 0 means not chosen, and a choice gives 1 to 6.
     */
    private int relation1, relation2;
    /** showContactDialog 选的是第一位联系人的关系 */
    private boolean choosingFirstRelation;
    /**
     * At first only cityid is filled, from the dgdCity extra. provincesid and CityCode are only
     * set after a pick in CompanyAddressActivity.
     */
    private DialogModel area = new DialogModel();

    @Override
    public UserInfoBiz createBiz() {
        return new UserInfoBiz(this, this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_activity_user_info;
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) getViewByID(R.id.et_userinfo_name);
        idCardEdit = (EditText) getViewByID(R.id.et_userinfo_idcard);
        maritalText = (TextView) getViewByID(R.id.tv_userinfo_marital);
        areaText = (TextView) getViewByID(R.id.tv_userinfo_area);
        addressEdit = (EditText) getViewByID(R.id.et_userinfo_address);
        companyNameEdit = (EditText) getViewByID(R.id.et_userinfo_company_name);
        companyAddressEdit = (EditText) getViewByID(R.id.et_userinfo_company_address);
        companyPhoneEdit = (EditText) getViewByID(R.id.et_userinfo_company_phone);
        entryTimeEdit = (EditText) getViewByID(R.id.et_userinfo_entry_time);
        jobNoEdit = (EditText) getViewByID(R.id.et_userinfo_job_no);
        relation1Text = (TextView) getViewByID(R.id.tv_userinfo_relation1);
        relation2Text = (TextView) getViewByID(R.id.tv_userinfo_relation2);
        contact1NameEdit = (EditText) getViewByID(R.id.et_userinfo_contact1_name);
        contact1MobileEdit = (EditText) getViewByID(R.id.et_userinfo_contact1_mobile);
        contact2NameEdit = (EditText) getViewByID(R.id.et_userinfo_contact2_name);
        contact2MobileEdit = (EditText) getViewByID(R.id.et_userinfo_contact2_mobile);
        submitButton = (Button) getViewByID(R.id.btn_userinfo_submit);
    }

    @Override
    protected void initEvents() {
        setActTitle("填写资料");
        // Registering here lets finishAll() from later steps close this form as well.
        BaseApp.ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        money = intent.getIntExtra("money", 0);
        loanDays = intent.getIntExtra("time", 0);
        ticketId = intent.getIntExtra("ticket_id", 0);
        lat = intent.getStringExtra("dgdLat");
        lng = intent.getStringExtra("dgdLng");
        area.cityid = intent.getStringExtra("dgdCity");
        // Shows only the city at first. After a pick the text becomes "province city".
        areaText.setText(area.cityid);
        addressEdit.setText(intent.getStringExtra("dgdAddress"));
        setOnClickListener(this, maritalText, areaText, relation1Text, relation2Text, submitButton);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_userinfo_marital:
                new AlertDialog.Builder(this).setItems(MARITAL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which starts at 0, and +1 keeps 0 meaning "not chosen". Picking 已婚
                        // (which = 1) stores 2.
                        maritalStatus = which + 1;
                        maritalText.setText(MARITAL[which]);
                    }
                }).show();
                break;
            case R.id.tv_userinfo_area:
                showLocationDialog();
                break;
            case R.id.tv_userinfo_relation1:
                // The flag is set before the shared dialog opens, so its handler knows which
                // contact to fill.
                choosingFirstRelation = true;
                showContactDialog();
                break;
            case R.id.tv_userinfo_relation2:
                choosingFirstRelation = false;
                showContactDialog();
                break;
            case R.id.btn_userinfo_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Only the length, 18 after trimming, is checked here.
        if (TextUtil.isEmpty(name) || idCard.length() != 18) {
            showShortToast("请填写姓名和18位身份证号");
            return;
        }
        // cityid is empty when there was no dgdCity extra and nothing has been picked.
        if (maritalStatus == 0 || TextUtil.isEmpty(area.cityid)) {
            showShortToast("请选择婚姻状况和现居城市");
            return;
        }
        if (TextUtil.isEmpty(companyNameEdit.getText().toString().trim())) {
            showShortToast("请填写公司名称");
            return;
        }
        // A relation of 0 means none was chosen. Both mobile numbers must be exactly 11 characters
        // after trimming.
        if (relation1 == 0 || relation2 == 0
                || TextUtil.isEmpty(contact1NameEdit.getText().toString().trim())
                || TextUtil.isEmpty(contact2NameEdit.getText().toString().trim())
                || contact1MobileEdit.getText().toString().trim().length() != 11
                || contact2MobileEdit.getText().toString().trim().length() != 11) {
            showShortToast("请完整填写两位联系人");
            return;
        }
        // The dialog stays up through all three saves. It is removed by the final step or by any
        // message callback.
        showLoadingDialog("正在提交...", false);
        // Only personal info is sent here, together with the logged-in user's mobile. The company
        // and contact saves follow from the callbacks below, in the order self, then company, then
        // social.
        mvpBiz.submitSelfInfo(money, BaseApp.jJbUserUtil.user.mobile, loanDays, lat, lng, area.provincesid, area.cityid,
                addressEdit.getText().toString().trim(), area.CityCode, name, idCard, maritalStatus, ticketId);
    }

    @Override
    public void showLocationDialog() {
        startActForResult(CompanyAddressActivity.class, area, "dialogModel", new DataReceiver() {
            @Override
            public void onReceived(Object data) {
                // A null result means nothing was picked, so the previous area is kept.
                if (data != null) {
                    area = (DialogModel) data;
                    areaText.setText(area.provincesid + " " + area.cityid);
                }
            }
        });
    }

    @Override
    public void showContactDialog() {
        new AlertDialog.Builder(this).setItems(RELATIONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (choosingFirstRelation) {
                    relation1 = which + 1;
                    relation1Text.setText(RELATIONS[which]);
                } else {
                    relation2 = which + 1;
                    relation2Text.setText(RELATIONS[which]);
                }
            }
        }).show();
    }

    @Override
    public void submitMySelfInfo() {
        String entryTime = entryTimeEdit.getText().toString().trim();
        // An empty entry time is sent as 0. Text that is not a number makes parseInt throw
        // NumberFormatException.
        mvpBiz.submitCompanyInfo(companyNameEdit.getText().toString().trim(),
                companyAddressEdit.getText().toString().trim(),
                TextUtil.isEmpty(entryTime) ? 0 : Integer.parseInt(entryTime),
                companyPhoneEdit.getText().toString().trim(), jobNoEdit.getText().toString().trim());
    }

    @Override
    public void submitMyCompanyInfo() {
        // This is the last of the three saves.
        mvpBiz.submitSocialInfo(relation1, contact1NameEdit.getText().toString().trim(),
                contact1MobileEdit.getText().toString().trim(), relation2,
                contact2NameEdit.getText().toString().trim(), contact2MobileEdit.getText().toString().trim());
    }

    @Override
    public void submitSocialInfo(int compare_status) {
        // Every success path ends in updateFinish.
        updateFinish(false, "");
    }

    @Override
    public void submitContactSuccess(boolean fromEncrypt, String key) {
        updateFinish(fromEncrypt, key);
    }

    @Override
    public void submitUserCallsSuccess(boolean fromEncrypt, String key) {
        updateFinish(fromEncrypt, key);
    }

    /**
     * 资料都已保存: 订单状态为 102/154/159 时先取芝麻授权参数, 其余进审核页
     */
    @Override
    public void updateFinish(boolean fromEncrypt, String key) {
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        // An id of 0 means there is no usable order, so the user has to start the application
        // again.
        if (order.id == 0) {
            removeLoadDialog();
            showShortToast("订单信息有误，请重新申请");
            finish();
            return;
        }
        // These three statuses need Zhima parameters first. The result comes back through toAuthor
        // or Authored.
        if (order.status == 102 || order.status == 154 || order.status == 159) {
            mvpBiz.loadZhimaParams(order.status, order.id);
        } else {
            removeLoadDialog();
            // The status is stored before the review page opens. finishAll then closes the
            // registered flow pages.
            sp.put("dgd_examine_statue", order.status);
            startActivity(ExamineActivity_new.class);
            BaseApp.ActivityStack.getInstance().finishAll();
            finish();
        }
    }

    @Override
    public void setMySelfMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void setSocialMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void setMyCompanyMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void showToast(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void toAuthor(ZhimaParams zhimaInfo) {
        removeLoadDialog();
        Intent intent = new Intent(this, ZhimaActivity.class);
        // The whole ZhimaParams object goes under this key, exactly as spelled.
        intent.putExtra("zjimaauthUrl", zhimaInfo);
        startActivity(intent);
        // This form is finished so Back does not return to it.
        finish();
    }

    @Override
    public void Authored(ZhimaParams zhimaInfo) {
        removeLoadDialog();
        Intent intent = new Intent();
        // Status 159 goes straight to step two of the phone check. When no order is cached, "" is
        // sent, and that page then tries the cache itself.
        if (zhimaInfo.orderStatus == 159) {
            OrderNumber order = OrderNumberCache.loadOrderNumber();
            intent.setClass(this, SetUpUserPhoneInfoTwoActivity.class);
            intent.putExtra("mobile", order != null ? order.mobile : "");
        } else if (zhimaInfo.carrierSwitch == 2) {
            intent.setClass(this, MxActivity.class);
            intent.putExtra("loadurl", zhimaInfo.carrierUrl);
        } else {
            intent.setClass(this, SetUpUserPhoneInfoActivity.class);
            // This flag makes step one join the activity stack, so finishAll can close it later.
            intent.putExtra("isFromUserInfo", true);
        }
        startActivity(intent);
        finish();
    }
}
