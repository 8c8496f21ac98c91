/*
 * First step of binding a phone to a QQ login: it collects an 11-character phone number and a
 * password, then forwards them with the QQ identity extras to QqBindPhoneActivityCodeActivity. Two
 * text watchers keep accountValid and passwordValid in step with the fields. The next button is
 * recolored only when both flags hold, and the click handler rechecks the same flags before moving
 * on. Before starting the next screen, this activity adds itself to the shared activity stack, so
 * that a later finishAll closes it as well.
 */
package com.dalvario.app.loginManage.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.biz.LoginContextBiz;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;

/**
 * @des qq绑定手机一级界面
 */
public class QqBindPhoneActivity extends CustomBaseActivity implements View.OnClickListener, PlaceholderView {

    private EditText accountEdit;//登录账户
    private EditText passwordEdit;//密码
    private ImageView deleteAllButton;//删除按钮
    private Button nextButton;
    /**
     * Both flags start false and are changed only by the watchers, so an untouched form can never
     * proceed.
     */
    private boolean accountValid = false;
    private boolean passwordValid = false;

    private int sex;
    private int loginFromType;
    /**
     * uid and qqOpenid are taken from the launching intent and forwarded unchanged to the code
     * screen.
     */
    private String uid, qqOpenid;
    private LoginContextBiz bindBiz;

    @Override
    protected void initViews() {
        findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);//隐藏右上角的联系我们
        ((TextView) findViewById(R.id.dagongloan_tv_title)).setText("绑定手机号");
        nextButton = (Button) findViewById(R.id.btn_next);
        accountEdit = (EditText) findViewById(R.id.et_login_account);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        deleteAllButton = (ImageView) findViewById(R.id.delete_all);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.qq_bind_phone_activity_layout;
    }

    @Override
    protected void initEvents() {
        bindBiz = new LoginContextBiz(this, this);
        Intent intent = getIntent();
        // The "LogingTYpe" key has to match exactly what the code screen reads. sex defaults to 3
        // when the extra is absent.
        loginFromType = intent.getIntExtra("LogingTYpe", 0);
        uid = intent.getStringExtra("uid");
        qqOpenid = intent.getStringExtra("qq_openid");
        sex = intent.getIntExtra("sex", 3);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 after trimming counts. "13800138000" is valid, but
                // "138 0013 8000" keeps its inner spaces, has 13 characters and fails.
                String account = accountEdit.getText().toString().trim();
                if (!TextUtil.isEmpty(account) && account.length() == 11)
                    accountValid = true;
                else accountValid = false;
                // Each watcher checks both flags, because either field may be the last one edited.
                if (accountValid && passwordValid) {
                    nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = passwordEdit.getText().toString().trim();
                // "More than 5" means at least 6 characters after trimming, so "abc12" fails and
                // "abc123" passes.
                if (!TextUtil.isEmpty(password) && password.length() > 5)
                    passwordValid = true;
                else passwordValid = false;
                if (accountValid && passwordValid) {
                    nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The flags are rechecked here because the button color is only a hint and does
                // not block clicks.
                if (accountValid && passwordValid) {//账户密码都有效有效
                    Intent intent = new Intent(QqBindPhoneActivity.this, QqBindPhoneActivityCodeActivity.class);
                    intent.putExtra("LogingTYpe", loginFromType);
                    intent.putExtra("uid", uid);
                    intent.putExtra("qq_openid", qqOpenid);
                    intent.putExtra("sex", sex);
                    intent.putExtra("mobile", accountEdit.getText().toString().trim());
                    // The password travels as a plain extra. The code screen encodes it with
                    // CacheKeyUtil before submitting.
                    intent.putExtra("pwd", passwordEdit.getText().toString().trim());
                    // Pushing this screen onto the stack lets
                    // QqBindPhoneActivityCodeActivity.finAct close it through finishAll.
                    BaseApp.TaskActivityStackHolder.getStack().addActivity(this);
                    startActivity(intent);
                } else { //账户密码都有效无效,提示用户
                    showShortToast("资料不完整！");
                }
                break;
            case R.id.delete_all:
                // Clearing the text fires the account watcher, which resets accountValid to false.
                accountEdit.setText("");
                break;
        }
    }
}
