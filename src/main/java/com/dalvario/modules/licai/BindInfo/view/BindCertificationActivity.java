/*
 * Collects a real name and an ID number, checks them locally, and submits them through
 * loadBankCardInfo. The presenter answers through setSuccessStatus or setErrorStatus. On a
 * verified result, the name and ID are cached in shared user info and passed as extras to
 * BindBankCardActivity, which then skips its own name lookup. The confirm button's background
 * shows whether both fields hold non-blank text, but onClick checks every tap again.
 */
package com.dalvario.modules.licai.BindInfo.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.licai.BindInfo.presenter.CertificationPresenter;
import com.dalvario.modules.licai.BindInfo.model.CertificationEntity;
import com.dalvario.modules.licai.BindInfo.view.contract.BindCertificationView;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class BindCertificationActivity extends CustomBaseActivity implements TextWatcher, View.OnClickListener,BindCertificationView{

    private FrameLayout backLayout;
    private TextView titleText;
    private Button sureButton;
    private EditText nameEdit;
    private EditText idCardEdit;
    /**
     * The text watcher writes trimmed text here and onClick writes the raw text. setSuccessStatus
     * caches whatever idCard holds when the response arrives.
     */
    private String name, idCard;
    private CertificationPresenter presenter;

    @Override
    protected void initViews() {
        MobclickAgent.onEvent(context, "lc_shiming");
        context = this;
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        sureButton = (Button) findViewById(R.id.btn_bindcert_sure);
        nameEdit = (EditText) findViewById(R.id.et_idName);
        idCardEdit = (EditText) findViewById(R.id.et_idCard);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
    }

    @Override
    protected void initEvents() {
        titleText.setText("实名认证");
        presenter = new CertificationPresenter(this);
        bindListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        sureButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
        idCardEdit.addTextChangedListener(this);
    }

    private void updateSureButtonState() {
        name = nameEdit.getText().toString().trim();
        idCard = idCardEdit.getText().toString().trim();
        // Runs on every edit through the three watcher callbacks; because the text is trimmed,
        // spaces alone keep the gray background.
        if (name == null || name.equals("") || idCard == null || idCard.equals("")) {
            sureButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
        } else {
            sureButton.setBackgroundResource(R.drawable.lc_shape_btn_sure);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.btn_bindcert_sure:
                name = nameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                // The checks run in order (empty name, empty ID, then ID format), and only the
                // first failure is shown.
                if ( name == null || name.equals("") ){
                    //提示姓名不能为空
                    showAlertDialog("请输入您的真实姓名");
                }else if ( idCard == null || idCard.equals("") ){
                    //提示身份证号码不能为空
                    showAlertDialog("身份证号不能为空");
                }else {
                    //验证身份证号是否正确
                    if (!InputValidator.isIdCard(idCard)) {
                        //提示身份证号码不正确
                        showAlertDialog("身份证号输入错误");
                    }else {
                        // Both presenter callbacks remove this dialog before showing their result.
                        showProgressDialog(false);
                        presenter.loadBankCardInfo(name,idCard);
                    }
                }
                break;
            case R.id.fl_left_back:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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

    @Override
    public void setSuccessStatus(CertificationEntity data) {
        removeProDialog();
        Intent intent;
        // A null entity only dismisses the dialog.
        if (data != null) {
            // Both flags must equal 1; otherwise the server's remark is shown and the user stays
            // on this screen.
            if (data.isIDVerified == 1 && data.isAuthenticated == 1) {
                BaseApp.lcuserBaseInfos.putBoolean("isRealnameAuthenticated",true);
                BaseApp.lcuserBaseInfos.putString("idCardNo",idCard);
                BaseApp.lcuserBaseInfos.putString("realname",data.realname);
                BaseApp.lcuserBaseInfos.putInt("lcreddot",1);
                intent = new Intent();
                intent.setClass(this, BindBankCardActivity.class);
                // These extra keys match the ones BindBankCardActivity reads, so that screen fills
                // in the name and does not make its real-name request.
                intent.putExtra("idCardNo", idCard);
                intent.putExtra("realname", data.realname);
                startActivity(intent);
                finish();
            }else {
                showAlertDialog(data.remark);
            }
        }
    }

    @Override
    public void setErrorStatus(String msg) {
        removeProDialog();
        // Two server messages are replaced with other wording. The pending-review message becomes
        // 信息填写错误，请修改后重试, and the already-verified message becomes 该身份证已被占用，请不要重复提交. Any other
        // message is shown unchanged.
        if ("认证已经提交，请等待审核".equals(msg)){
            showShortToast("信息填写错误，请修改后重试");
        }else if (msg.equals("已经实名认证成功，请不要重复提交")){
            showShortToast("该身份证已被占用，请不要重复提交");
        }else {
            showShortToast(msg);
        }
        // Every error clears the cached real-name flag, whichever message was shown.
        BaseApp.lcuserBaseInfos.putBoolean("isRealnameAuthenticated",false);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bindcert_layout;
    }
}
