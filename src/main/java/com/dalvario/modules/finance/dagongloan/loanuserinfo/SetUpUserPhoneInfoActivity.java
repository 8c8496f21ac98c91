package com.dalvario.modules.finance.dagongloan.loanuserinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter.PhoneInfoBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 运营商认证(第一步): 填写本机号码的服务密码. 需要短信验证(10001/10002)时去验证码页,
 * 否则把订单的新状态存为 dgd_examine_statue 并打开审核页. extra: isFromUserInfo(从资料填写页过来)
 */
public class SetUpUserPhoneInfoActivity extends CustomBaseActivity<PhoneInfoBiz> implements View.OnClickListener,
        PhoneInfoView {
    private TextView mobileText;
    private EditText passwordEdit;
    private TextView forgetText;
    private Button submitButton;
    private String mobile;

    @Override
    public PhoneInfoBiz createBiz() {
        return new PhoneInfoBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_activity_setup_phone_info;
    }

    @Override
    protected void initViews() {
        mobileText = (TextView) getViewByID(R.id.tv_phone_info_mobile);
        passwordEdit = (EditText) getViewByID(R.id.et_phone_info_password);
        forgetText = (TextView) getViewByID(R.id.tv_phone_info_forget);
        submitButton = (Button) getViewByID(R.id.btn_phone_info_submit);
    }

    @Override
    protected void initEvents() {
        setActTitle("手机认证");
        // The number comes only from the cached order. With no cached order it stays empty, and
        // submit then shows the contact-support message.
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        if (order != null) {
            mobile = order.mobile;
            mobileText.setText(mobile);
        }
        // 从资料填写页过来时, 返回会离开整个申请流程
        if (getIntent().getBooleanExtra("isFromUserInfo", false)) {
            // Registering here lets a later finishAll() close this page along with the rest of the
            // application flow.
            BaseApp.ActivityStack.getInstance().addActivity(this);
        }
        setOnClickListener(this, forgetText, submitButton);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_phone_info_forget:
                startActivity(UpDatePassWordWayActivity.class);
                break;
            case R.id.btn_phone_info_submit:
                // The number is checked before the password, so a missing number takes priority.
                String password = passwordEdit.getText().toString().trim();
                if (TextUtil.isEmpty(mobile)) {
                    showShortToast("没有找到您的手机号，请联系客服");
                } else if (TextUtil.isEmpty(password)) {
                    showShortToast("请输入服务密码");
                } else {
                    // This dialog cannot be cancelled. It is removed only by submitPhoneInfo or
                    // setMessage.
                    showLoadingDialog("正在验证...", false);
                    mvpBiz.submitPassword(mobile, password);
                }
                break;
        }
    }

    @Override
    public void submitPhoneInfo(int compare_status, int status) {
        removeLoadDialog();
        // 10001 and 10002 mean an SMS step is still needed. The order status is not stored in that
        // case.
        if (status == 10001 || status == 10002) {
            startActivity(UpDatePassWordCodeActivity.class);
        } else {
            // Any other status is stored before the review page opens. finishAll then closes the
            // registered flow pages.
            sp.put("dgd_examine_statue", status);
            startActivity(new Intent(this, ExamineActivity_new.class));
            BaseApp.ActivityStack.getInstance().finishAll();
        }
        // This runs in both branches, because the page is only on the stack when it was opened
        // with isFromUserInfo.
        finish();
    }

    @Override
    public void setMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }
}
