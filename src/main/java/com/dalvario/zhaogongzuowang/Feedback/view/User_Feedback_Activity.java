/*
 * Collects feedback text of up to 200 characters and a contact phone, and sends them through
 * FeedbackPresenter, which reports back through onSubmitResult. Two text watchers keep the submit
 * button enabled and highlighted only while the content is non-empty and the phone field holds
 * exactly 11 characters. The click handler then checks the network and the content again before
 * submitting. Other entries open the feedback history, the help screen or a QQ group join request.
 * A red dot driven by the "histroy" preference is cleared when history is opened.
 */
package com.dalvario.zhaogongzuowang.Feedback.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.zhaogongzuowang.Feedback.presenter.FeedbackPresenter;
import com.dalvario.zhaogongzuowang.Help.HelpActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.base.AppInfo;

/**
 * 用户意见反馈
 *
 */
public class User_Feedback_Activity extends BaseActivity implements View.OnClickListener, FeedbackView2 {
    private View backView;
    private ImageView back;
    private TextView title, topRight;
    private EditText et_userfeedback, feedback_phone;
    private Button submit;
    private LinearLayout ll_into_help, ll_into_qq;
    private ImageView iv_into_help, iv_into_qq;
    private ImageView help_red_icon;
    //网络是否可用
    private boolean isNetWorkOk = false;
    /**
     * Set to this activity in initData, then used as the context for intents and the network
     * check.
     */
    Context mContext = null;
    private FeedbackPresenter presenter;

    /**
     * Shows the current content length against the 200 limit, for example "57/200", updated by the
     * content watcher.
     */
    private TextView num_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_user_feedback_activity);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.v_back);
        back = (ImageView) findViewById(R.id.btn_top_back);
        title = (TextView) findViewById(R.id.tv_top_title);
        title.setText("提交意见反馈");
        topRight = (TextView) findViewById(R.id.tv_top_right);
        topRight.setVisibility(View.VISIBLE);
        topRight.setText("历史");
        help_red_icon = (ImageView) findViewById(R.id.help_red_dot);
        et_userfeedback = (EditText) findViewById(R.id.et_user_feedback);
        feedback_phone = (EditText) findViewById(R.id.et_feedback_info);
        submit = (Button) findViewById(R.id.btn_submit);
        ll_into_help = (LinearLayout) findViewById(R.id.ll_into_help);
        iv_into_help = (ImageView) findViewById(R.id.iv_into_help);
        ll_into_qq = (LinearLayout) findViewById(R.id.ll_into_qq);
        iv_into_qq = (ImageView) findViewById(R.id.iv_into_qq);

        num_count = (TextView) findViewById(R.id.num_count);

    }

    @Override
    protected void initData() {
        mContext = User_Feedback_Activity.this;
        presenter = new FeedbackPresenter(this, this);
        // When the "FeedbackReply" preference is true, history opens at once on top of this form,
        // so back returns here; this flag is read from preferences, not appPreferences, and is not
        // reset here.
        if (preferences.getValue("FeedbackReply", false)) {
            Intent intent = new Intent();
            intent.setClass(mContext, User_Feedback_HistoryActivity.class);
            startActivity(intent);
        }

        topRight.setOnClickListener(this);
        backView.setOnClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        ll_into_help.setOnClickListener(this);
        iv_into_help.setOnClickListener(this);
        ll_into_qq.setOnClickListener(this);
        iv_into_qq.setOnClickListener(this);
        et_userfeedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This switches the button's background and its clickable state.
                // Content and phone count as filled when non-empty; the phone must also have 11
                // characters, as in the phone watcher.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (!TextUtils.isEmpty(feedback_phone.getText().toString()) && feedback_phone.getText().toString().length() == 11) {
                        submit.setBackgroundResource(R.drawable.color_046fdb_background);
                        submit.setClickable(true);
                    } else {
                        submit.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                        submit.setClickable(false);
                    }
                } else {
                    submit.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    submit.setClickable(false);
                }
                // Counts untrimmed characters, so leading and trailing spaces are included in the
                // shown length.
                num_count.setText(s.toString().length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        feedback_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button becomes clickable only when the phone field has exactly 11 characters
                // and the content is non-empty. A later edit to the content applies the same rule.
                if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().length() == 11) {
                    if (!TextUtils.isEmpty(et_userfeedback.getText().toString())) {
                        submit.setBackgroundResource(R.drawable.color_046fdb_background);
                        submit.setClickable(true);
                    } else {
                        submit.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                        submit.setClickable(false);
                    }
                } else {
                    submit.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    submit.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the dot reflects the flag after returning from history,
        // whose opening clears it.
        if (appPreferences.getValue("histroy", false)) {
            help_red_icon.setVisibility(View.VISIBLE);
        } else {
            help_red_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back://返回
            case R.id.btn_top_back:
                hideKeyboard();
                finish();
                break;
            case R.id.btn_submit://提交
                // The network is checked first; without a connection the click returns before any
                // content validation.
                isNetWorkOk = AppInfo.isNetworkAvailable(mContext);
                if (!isNetWorkOk) {
                    showToast("请检查您的网络连接。");
                    return;
                } else if (et_userfeedback.getText().toString().isEmpty()) {
                    showToast("请输入您的意见反馈");
                } else if (et_userfeedback.getText().toString().length() > 200) {
                    showToast("您的意见反馈大于200字");
                } else if (TextUtils.isEmpty(feedback_phone.getText().toString())) {
                    showToast("您还未留下联系方式");
                } else {
                    // The address argument is always empty and the last argument false; content
                    // and phone are sent as typed, without trimming.
                    String feedback_address = "";
                    String feedback_phone_Str = feedback_phone.getText().toString();
                    String feedback_content = et_userfeedback.getText().toString();
                    presenter.submitFeedback(feedback_content, feedback_address, feedback_phone_Str, false);
                }
                break;
            case R.id.tv_top_right://查看反馈历史
                // Clearing "histroy" before opening history makes onResume hide the red dot on
                // return.
                appPreferences.putValue("histroy", false);
                eventTracker.onEvent("539", OpType.onClick);
                Intent intent = new Intent();
                intent.setClass(mContext, User_Feedback_HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_into_qq://加入qq群
            case R.id.iv_into_qq:
                joinQqGroup("YOUR_QQ_GROUP_KEY");
                break;
            case R.id.ll_into_help:
            case R.id.iv_into_help:
                eventTracker.onEvent("540", OpType.onClick);
                openActivity(HelpActivity.class);
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks the input method to hide with no extra conditions, for each field's window
        // token in turn.
        inputMethodManager.hideSoftInputFromWindow(et_userfeedback.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(feedback_phone.getWindowToken(), 0);
    }

    /****************
     * 发起手Q客户端申请加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        // The group page link sits URL-encoded inside the url parameter, and the key is appended
        // raw as its final k value.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            // startActivity throws when no installed app handles this scheme; catching Exception
            // turns that into a toast and a false result.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            showToast("当前版本不支持");
            return false;
        }
    }

    /**
     * 函数: onSubmitResult<br>
     * 描述: 提交结果处理<br>
     *
     * @param result 提示信息
     * @param code 为1时表示提交成功
     */
    @Override
    public void onSubmitResult(String result, int code) {
        showToast(result);
        // Only code 1 closes the screen; any other code keeps the form and its text so the user
        // can retry after reading the toast.
        if (code == 1) {//成功
            hideKeyboard();
            finish();
        }
    }

    @Override
    public void onDataEmpty() {

    }

}
