/*
 * Handles the first step of phone registration. The user enters an 11-digit number and a password,
 * and MobileStatusBiz.checkMobile is asked about the number. setSatus acts on the result: status 0
 * opens UserRegisterTwoActivity with the number, password and LogingTYpe, while any other status
 * reports that the number is already registered. registerStatus and failReason are shared state:
 * showToast marks a failure with its message, and finishActivity marks success. The overridden
 * finish reports them to Sensors as "registerEvent" whenever an entry point was supplied.
 */
package com.dalvario.app.loginManage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.loginManage.biz.MobileStatusBiz;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.login.AgreementActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************************
 *                   用户注册第一步界面
 * <p>
 ****************************************************************************/
public class UserRegisterActivity extends CustomBaseActivity<MobileStatusBiz> implements View.OnClickListener, StatusView {
    private View backView;
    private ImageView headBackButton;
    private EditText accountEdit, pwdEdit;
    private Button nextButton;
    private TextView agreementView;
    private String phoneNum, pwd;
    /**
     * From the "LogingTYpe" extra. A value of 1 makes finishActivity reset the local salary data.
     */
    private int loginType = 0;
    private ImageView clearButton;

    private String entrance;//神策数据用，用户注册入口
    /**
     * Stays false unless finishActivity runs, so leaving any other way is reported as a failure.
     */
    private boolean registerStatus = false;
    /**
     * Reported when the screen closes before any showToast has set a reason.
     */
    private String failReason = "返回";

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_user_register_activity_new;
    }

    @Override
    public MobileStatusBiz createBiz() {
        return new MobileStatusBiz(this, this);
    }

    @Override
    protected void setStartusBar() {
        setStatusBarColor(R.color.dgq_bg_all, R.color.color_white_statusbar);
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.v_back);
        headBackButton = (ImageView) findViewById(R.id.btn_user_login_head_back);
        agreementView = (TextView) findViewById(R.id.tv_user_agreement);
        accountEdit = (EditText) findViewById(R.id.et_login_account);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        nextButton = (Button) findViewById(R.id.btn_next);
        clearButton = (ImageView) findViewById(R.id.delete_all);
        // The clear button gets its listener here, while the other listeners are attached in
        // initEvents.
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // LoginNotActivity starts this screen without extras: read them from the intent, not its bundle
        loginType = getIntent().getIntExtra("LogingTYpe", 0);
        entrance = getIntent().getStringExtra("saEntrance");
        backView.setOnClickListener(this);
        headBackButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {
                // This watcher requires more than 10 account characters, while the account watcher
                // requires exactly 11. A 12-character account with the password typed last can
                // therefore show the active background.
                if ((sequence != null) && (sequence.length() > 5) && (accountEdit.getText().toString() != null) && (accountEdit.getText().toString().length() > 10)) {
                    nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {

                if ((sequence != null) && (sequence.length() == 11) && (pwdEdit.getText().toString() != null) && (pwdEdit.getText().toString().length() > 5)) {
                    nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
                // The clear button is shown only while the account field has text.
                if (TextUtil.isEmpty(sequence.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.delete_all:
                saClick("立即注册-清除", clearButton);
                accountEdit.setText("");
                break;

            case R.id.v_back:
            case R.id.btn_user_login_head_back:
                saClick("返回按钮", backView);
                finish();
                break;
            case R.id.btn_next:
                saClick("立即注册-下一步按钮", nextButton);
                dgq_mgr.insertOpLog("608", OpType.onClick);
                phoneNum = accountEdit.getText().toString().trim();
                pwd = pwdEdit.getText().toString().trim();
                // Only exactly 11 characters proceed, so 10 or 12 characters both give the length
                // toast.
                if (TextUtil.isEmpty(phoneNum) || (phoneNum.length() != 11)) {
                    showToast("手机号码长度错误");
                } else {
                    // The password is not checked here. setSatus checks it after the number's
                    // status is known.
                    mvpBiz.checkMobile(phoneNum);
                }
                break;
            case R.id.tv_user_agreement:// 启动显示协议的activity
                Intent int_agrt = new Intent();
                int_agrt.setClass(UserRegisterActivity.this, AgreementActivity.class);
                startActivity(int_agrt);
                break;
        }

    }

    @Override
    public void showToast(String msg) {
        // Every message shown through this method becomes the reported failure reason, including
        // the password-length one from setSatus. "您已经注册" uses showShortToast directly and does not
        // update it.
        registerStatus = false;
        failReason = msg;
        showShortToast(msg);
    }

    /**
     * 移除 Dialog 窗口
     */
    public void removeDialog() {
        removeLoadDialog();
    }

    @Override
    public void finishActivity() {
        if (loginType == 1) {
            SalaryDataManager.getInstance().resetLocalData();
        }
        removeLoadDialog();
        // The main screen is opened only when login was entered from the cover screen. Otherwise
        // the flow just closes.
        if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
            Intent intent = new Intent();
            intent.setClass(context, MainFragmentActivity.class);
            context.startActivity(intent);
        }
        // This closes every activity added to the shared stack, such as this one after setSatus
        // has forwarded to step two.
        BaseApp.TaskActivityStackHolder.getStack().finishAll();
        // Set before finish so the tracking event sent from finish reports success.
        registerStatus = true;
        finish();
    }

    public void toSelectHead(String id) {
        removeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_salary_record_new");
        bundle.putString("from_qq_mobile", "qq");
        bundle.putString("QQ_openid", id);
        bundle.putString("QQ_UserSex", "1");
        bundle.putInt("LogingTYpe", loginType);
        // Registering here lets a later finishAll on the shared stack close this screen too.
        BaseApp.TaskActivityStackHolder.getStack().addActivity(this);
    }

    @Override
    public void setSatus(int status) {
        if (status == 0) {// 未注册
            // Status 0 means unregistered. A password of 6 or more characters is needed, so
            // "12345" leads to the showToast failure path.
            if ((!TextUtil.isEmpty(pwd)) && (pwd.length() > 5)) {
                Bundle bundle = new Bundle();
                bundle.putString("phone_num", phoneNum);
                bundle.putString("pwd", pwd);
                bundle.putInt("LogingTYpe", loginType);
                startActivity(UserRegisterTwoActivity.class, bundle);
                // Step one stays open under step two but is added to the stack so the flow can
                // close it when registration ends.
                BaseApp.TaskActivityStackHolder.getStack().addActivity(this);
            } else {
                showToast("密码长度必须大于6位");
            }
        } else {// 注册过
            showShortToast("您已经注册");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result dismisses the loading dialog before the default handling.
        removeLoadDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The activity is closed first. Tracking follows, and a JSON error there is only printed.
        super.finish();
        try {
            // Without a "saEntrance" extra, no registration event is sent.
            if (!TextUtil.isEmpty(entrance)) {
                JSONObject properties = new JSONObject();
                properties.put("saEntrance", entrance);
                properties.put("registerType", "手机");
                properties.put("registerStatus", registerStatus);
                // The stored failure message is sent on failure, and "成功" on success.
                if (!registerStatus) {
                    properties.put("registerFailReason", failReason);
                } else {
                    properties.put("registerFailReason", "成功");
                }

                SensorsTracker.trackEvent("registerEvent", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
