/*
 * Lets a user either set a first password or change an existing one, showing one of two form
 * sections depending on the haspassword intent extra. Text watchers rerun a length check on every
 * keystroke; the check copies the trimmed field text into shared fields and restyles the submit
 * button. On submit, onClick reruns that check, requires the new password and its confirmation to
 * match, encodes the values with CacheKeyUtil and passes them to ModifyPasswordBiz. The biz
 * answers through success or error, and success marks the cached user as having a password, saves
 * it and closes the screen.
 */
package com.dalvario.app.modifypassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.loginManage.view.UserForgetPwdOneActivity;
import com.dalvario.app.modifypassword.biz.ModifyPasswordBiz;
import com.dalvario.app.modifypassword.view.ModifyPasswordView;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类描述 : 修改密码页面
 */
public class ModifyPasswordActivity extends CustomBaseActivity<ModifyPasswordBiz> implements View.OnClickListener, ModifyPasswordView {

    private ImageView btn_top_back;
    private EditText et_new_password, et_confirm_password, et_old_password, et_new_modify_password, et_confirm_new_modify_password;
    private LinearLayout ll_set_password, ll_modify_password;
    private Button bt_set_password, bt_modify_password;
    private TextView tv_forget_password;
    /**
     * Filled only by the two check methods, from trimmed text. Both flows write new_password and
     * confirm_password, so these hold whatever the last check read, and onClick reruns the
     * matching check before comparing them.
     */
    private String new_password, confirm_password, old_password;

    /**
     * The biz receives this activity as its ModifyPasswordView, so its request results come back
     * to success and error below.
     */
    @Override
    public ModifyPasswordBiz createBiz() {
        return new ModifyPasswordBiz(this);
    }


    /**
     * Reads only the set-password section and returns true when both trimmed fields are 6 to 30
     * characters, switching the button background to match. It does not check that the two fields
     * are equal; onClick does that.
     */
    private boolean checkSetPasswordInput() {
        new_password = et_new_password.getText().toString().trim();
        confirm_password = et_confirm_password.getText().toString().trim();
        if (isPasswordLengthValid(new_password) && isPasswordLengthValid(confirm_password)) {
            bt_set_password.setBackgroundResource(R.drawable.color_046fdb_background);
            return true;
        } else {
            bt_set_password.setBackgroundResource(R.drawable.shape_9bc5f1_bg_with_rounded);
            return false;
        }
    }

    /**
     * Same rule for the modify section, but over three fields, so the old password must also be 6
     * to 30 characters long.
     */
    private boolean checkModifyPasswordInput() {
        old_password = et_old_password.getText().toString().trim();
        new_password = et_new_modify_password.getText().toString().trim();
        confirm_password = et_confirm_new_modify_password.getText().toString().trim();
        if (isPasswordLengthValid(old_password) && isPasswordLengthValid(new_password) && isPasswordLengthValid(confirm_password)) {
            bt_modify_password.setBackgroundResource(R.drawable.color_046fdb_background);
            return true;
        } else {
            bt_modify_password.setBackgroundResource(R.drawable.shape_9bc5f1_bg_with_rounded);
            return false;
        }
    }

    /**
     * Inclusive bounds on the already trimmed length: 5 characters fails, 6 and 30 pass, 31 fails,
     * and an empty field (length 0) fails.
     */
    private boolean isPasswordLengthValid(String password) {

        return password.length() <= 30 && password.length() >= 6;
    }


    /**
     * Called by the biz with the response data, which is shown as the toast. The cached user is
     * marked as having a password and saved again as JSON so later reads see the change, then the
     * screen closes.
     */
    @Override
    public void success(String msg) {
        showShortToast(msg);
        JjbUser mUser = UserManager.getInstance().user;
        mUser.hasPassword = true;
        String stringUser = JsonUtil2.toJson(mUser);
        UserManager.getInstance().saveUser(stringUser);
        finish();
    }


    /**
     * Only shows the failure message; the fields and button state are left as they are, so the
     * user can edit and submit again.
     */
    @Override
    public void error(String msg) {
        showShortToast(msg);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_set_modify_password;
    }

    @Override
    protected void initViews() {
        TextView tv_top_title = (TextView) this.findViewById(R.id.tv_top_title);
        btn_top_back = (ImageView) this.findViewById(R.id.btn_top_back);
        et_new_password = (EditText) this.findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) this.findViewById(R.id.et_confirm_password);
        et_old_password = (EditText) this.findViewById(R.id.et_old_password);
        et_new_modify_password = (EditText) this.findViewById(R.id.et_new_modify_password);
        et_confirm_new_modify_password = (EditText) this.findViewById(R.id.et_confirm_new_modify_password);
        ll_set_password = (LinearLayout) this.findViewById(R.id.ll_set_password);
        ll_modify_password = (LinearLayout) this.findViewById(R.id.ll_modify_password);
        bt_set_password = (Button) this.findViewById(R.id.bt_set_password);
        bt_modify_password = (Button) this.findViewById(R.id.bt_modify_password);
        tv_forget_password = (TextView) this.findViewById(R.id.tv_forget_password);
        // The caller decides the mode. With no extra, the default false shows the set-password
        // section, which sends no old password.
        boolean haspassword = getIntent().getBooleanExtra("haspassword", false);
        if (haspassword) {
            tv_top_title.setText("修改密码");
            ll_set_password.setVisibility(View.GONE);
            ll_modify_password.setVisibility(View.VISIBLE);
        } else {
            tv_top_title.setText("设置密码");
            ll_set_password.setVisibility(View.VISIBLE);
            ll_modify_password.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        btn_top_back.setOnClickListener(this);
        bt_set_password.setOnClickListener(this);
        bt_modify_password.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        // Each field reruns its own section's check on every change so the button background
        // follows the input; the before and after callbacks do nothing.
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSetPasswordInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSetPasswordInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkModifyPasswordInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_new_modify_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkModifyPasswordInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_confirm_new_modify_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkModifyPasswordInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Records the click through the analytics helper before dispatching on the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
            //设置密码
            case R.id.bt_set_password:
                // The check runs again here instead of trusting the watchers, because it is also
                // what reloads new_password and confirm_password from this section's fields before
                // they are compared. Buttons are never disabled, so invalid input reaches this
                // branch and gets the length toast.
                if (checkSetPasswordInput()) {
                    if (!TextUtil.equals(new_password, confirm_password)) {//两次密码不一致
                        showShortToast("两次输入的密码不一致");
                    } else {
                        // There is no old password in this mode, so an empty string is sent. Both
                        // new values are encoded with CacheKeyUtil before leaving the screen, and
                        // the confirmation is sent too.
                        mvpBiz.modifyPassword("", CacheKeyUtil.encode(new_password), CacheKeyUtil.encode(confirm_password));
                    }

                } else {
                    // Reached when any field is shorter than 6 or longer than 30 characters after
                    // trimming.
                    showShortToast("请输入6位到30位的密码");
                }
                break;

            //修改密码
            case R.id.bt_modify_password:
                // The check reloads all three shared fields from the modify section, so the
                // comparison below uses this section's input only.
                if (checkModifyPasswordInput()) {
                    if (!TextUtil.equals(new_password, confirm_password)) {//两次密码不一致
                        showShortToast("两次输入的密码不一致");
                    } else {
                        // All three values are encoded the same way; a wrong old password is only
                        // detected by the request, which then reaches error.
                        mvpBiz.modifyPassword(CacheKeyUtil.encode(old_password), CacheKeyUtil.encode(new_password), CacheKeyUtil.encode(confirm_password));
                    }

                } else {
                    showShortToast("请输入6位到30位的密码");
                }
                break;

            case R.id.tv_forget_password:
                // Opens the forgotten-password flow without calling finish, so this screen stays
                // underneath it.
                startActivity(UserForgetPwdOneActivity.class);
                break;

        }
    }
}
