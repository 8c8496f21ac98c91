/*
 * Collects a phone number as the first step of password recovery and sends it to RegisterCheckBiz
 * to check whether it is registered. createBiz hands this activity to the biz as its
 * SecondStepView. stratActTwo opens UserForgetPwdTwoActivity with the number under "phone_num" and
 * closes this screen. initEvents uses the views bound in initViews, so it must run after it.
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
import com.dalvario.app.loginManage.biz.RegisterCheckBiz;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*****************************************************************************
 *                  忘记密码第一步输入用户名
 * <p>
 ****************************************************************************/
public class UserForgetPwdOneActivity extends CustomBaseActivity<RegisterCheckBiz> implements View.OnClickListener, SecondStepView {
    private View backView;
    private ImageView backButton;
    private TextView titleView;
    private EditText phoneEdit;
    private Button nextButton;
    /**
     * Read from the intent's "type" extra; stays 0 when the extra is absent.
     */
    private int type;

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_user_forget_pwd_one_activity;
    }

    @Override
    public RegisterCheckBiz createBiz() {
        return new RegisterCheckBiz(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_top_back:
            case R.id.v_back:
                finish();
                break;

            case R.id.btn_next_page:
                // The log entry is written before validation, so every tap is recorded, even one
                // with a rejected number.
                dgq_mgr.insertOpLog("579", OpType.onClick);
                String phoneNum = phoneEdit.getText().toString().trim();
                // Anything of 10 characters or fewer is rejected, so "1380013800" shows the toast.
                // Eleven or more characters go on to the check.
                if (TextUtil.isEmpty(phoneNum) || (phoneNum.length() <= 10)) {
                    showShortToast("手机号码长度不对");
                } else {
                    mvpBiz.checkRegistered(phoneNum);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        activityName = "frontCoverActivity";

        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("找回密码");

        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        nextButton = (Button) findViewById(R.id.btn_next_page);
    }

    @Override
    protected void initEvents() {
        KeyboardUtil.showKeyboard(this, phoneEdit);
        try {
            Bundle extras = getIntent().getExtras();
            // With no extras at all, getExtras returns null and this throws. The catch then leaves
            // type at 0.
            type = extras.getInt("type");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Only type 1 changes the texts. The title is the same one initViews already set.
        if (type == 1) {
            titleView.setText("找回密码");
            nextButton.setText("下一步");
        }
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int lengthBefore, int lengthAfter) {

                // The blue background appears at 11 or more characters, which matches the length
                // that onClick accepts.
                if (!TextUtil.isEmpty(sequence) && sequence.length() >= 11) {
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
    }

    @Override
    public void stratActTwo(String phoneNum) {
        Intent nextIntent = new Intent(this, UserForgetPwdTwoActivity.class);
        nextIntent.putExtra("phone_num", phoneNum);
        startActivity(nextIntent);
        // Finishing removes step one from the back stack, so backing out of step two does not
        // return here.
        finish();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }
}
