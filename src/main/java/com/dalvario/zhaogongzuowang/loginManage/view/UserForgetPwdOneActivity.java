/*
 * First page of password recovery. The user types a phone number, and the next button sends
 * HelpRequests.checkPhoneRequest through RequestSender. If the response JSON has "results" equal
 * to 1, the page opens UserForgetPwdTwoActivity with the number under "phone_num" and finishes.
 * Any other value shows a not-registered toast. onCreate sets fromActivity, runs super.onCreate,
 * sets the layout, then calls initViews and initData in that order. The views must exist before
 * initData attaches listeners and opens the keyboard.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.request.HelpRequests;
import com.dalvario.zhaogongzuowang.util.AnimFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserForgetPwd第一页
 */
public class UserForgetPwdOneActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Read from the "type" extra and left at 0 when the extra cannot be read. Only the value 1
     * changes the page texts.
     */
    private int pageType;

    private View backButton;
    private ImageView topBackIcon;
    private TextView titleText;
    private EditText phoneEdit;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field already holds this value while the base
        // class's onCreate runs.
        fromActivity = "frontCoverActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_user_forget_pwd_one_activity);
        // findViewById in initViews needs the layout set above, and initData uses the views found
        // there.
        initViews();
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_page:
                // 打点
                EventTracker.track("579", OpType.onClick);
                final String phone = phoneEdit.getText().toString().trim();
                // Requires more than 10 characters after trimming. The watcher instead tests the
                // untrimmed text for at least 11. For example, a leading space plus 10 digits
                // highlights the button but is rejected here with the length toast.
                if (!TextUtils.isEmpty(phone) && phone.length() > 10) {
                    RequestSender.send(HelpRequests.checkPhoneRequest(phone),
                            new ResponseCallback() {
                                @Override
                                public void onSuccess(int type, String msg,
                                                      Object obj) {
                                    try {
                                        // The response object is parsed from its toString().
                                        // Malformed JSON or a missing "results" key throws
                                        // JSONException, which is only printed: no toast appears
                                        // and the page stays.
                                        JSONObject jsonObject = new JSONObject(
                                                obj.toString());
                                        if (jsonObject.getInt("results") == 1) {
                                            Intent intent = new Intent(
                                                    UserForgetPwdOneActivity.this,
                                                    UserForgetPwdTwoActivity.class);
                                            intent.putExtra("phone_num", phone);
                                            startActivity(intent);
                                            // Finishing removes this page from the back stack, so
                                            // going back from page two skips it.
                                            finish();
                                        } else {
                                            showToast("您还不是注册用户");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int type, String msg,
                                                      Object obj) {
                                    // Shows the message the request layer passed to onFailure.
                                    showToast(msg);
                                }
                            });
                } else {
                    showToast("手机号码长度不对");
                }
                break;
            // The top back icon and the back view both simply finish this page.
            case R.id.btn_top_back:
            case R.id.v_back:
                finish();
                break;
        }
    }


    @Override
    protected void initViews() {
        backButton = findViewById(R.id.v_back);
        topBackIcon = (ImageView) findViewById(R.id.btn_top_back);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText("找回密码");
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        nextButton = (Button) findViewById(R.id.btn_next_page);
    }

    @Override
    protected void initData() {
        // 弹出键盘
        AnimFactory.showKeyboard(this, phoneEdit);
        try {
            // getExtras() returns null when the page is started without extras. The resulting
            // exception is caught and pageType stays 0.
            pageType = this.getIntent().getExtras().getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For type 1 the title repeats the one set in initViews, and only the button text changes
        // to "下一步".
        if (pageType == 1) {
            titleText.setText("找回密码");
            nextButton.setText("下一步");
        }

        backButton.setOnClickListener(this);
        topBackIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Checks the raw, untrimmed text, so blanks count toward the 11 characters needed
                // to highlight the button.
                if (!TextUtils.isEmpty(s) && s.length() >= 11) {
                    nextButton
                            .setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    nextButton
                            .setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
