/*
 * Feedback form where the user types up to 200 characters of feedback plus a contact, then submits
 * through FeedbackBiz. Two text watchers keep the submit button's background and clickability in
 * step with the inputs, and onClick validates the inputs and sends them. FeedbackBiz reports
 * success back through showToast, which closes the screen for type 1. A stored "histroy" flag
 * drives a red dot on the History entry. A stored "FeedbackReply" flag makes the form open the
 * history screen as soon as it starts.
 */
package com.dalvario.app.Feedback.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.Feedback.biz.FeedbackBiz;
import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 意见反馈activity
 *
 */
public class User_Feedback_Activity extends CustomBaseActivity<FeedbackBiz>
        implements View.OnClickListener, FeedbackView {

    /**
     * Re-evaluated on every submit tap, so the result of an earlier tap is never reused.
     */
    private boolean networkAvailable = false;
    private View backView;
    private ImageView backButton;
    private TextView titleView;
    private TextView rightView;
    private EditText feedbackEdit;
    private Button submitButton;
    private LinearLayout helpLayout;
    private ImageView helpIcon;
    private LinearLayout qqLayout;
    private ImageView qqIcon;
    private EditText contactEdit;
    private ImageView redDot;
    private TextView countText;

    /**
     * Assigned in initEvents before any listener is registered, so every onClick sees it non-null.
     */
    Context activity = null;

    @Override
    public FeedbackBiz createBiz() {
        return new FeedbackBiz(this);
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("提交意见反馈");
        rightView = (TextView) findViewById(R.id.tv_top_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("历史");
        redDot = (ImageView) findViewById(R.id.help_red_dot);
        feedbackEdit = (EditText) findViewById(R.id.et_user_feedback);
        contactEdit = (EditText) findViewById(R.id.et_feedback_info);
        submitButton = (Button) findViewById(R.id.btn_submit);
        helpLayout = (LinearLayout) findViewById(R.id.ll_into_help);
        helpIcon = (ImageView) findViewById(R.id.iv_into_help);
        qqLayout = (LinearLayout) findViewById(R.id.ll_into_qq);
        qqIcon = (ImageView) findViewById(R.id.iv_into_qq);
        countText = (TextView) findViewById(R.id.num_count);
    }

    @Override
    protected void initEvents() {
        activity = this;
        // When the stored reply flag is set, the history screen opens immediately on top of this
        // form, and the form stays beneath it in the back stack.
        boolean isReply = jjb_sp.getBoolean("FeedbackReply", false);
        if (isReply) {
            Intent intent = new Intent();
            intent.setClass(activity, User_Feedback_HistoryActivity.class);
            startActivity(intent);
        }

        rightView.setOnClickListener(this);
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqIcon.setOnClickListener(this);

        // The feedback watcher changes only the button background, never its clickability.
        feedbackEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The color_046fdb background is used only when the feedback is non-blank and the
                // contact is non-empty; otherwise the button falls back to dgq_bg_login_blue.
                if (!TextUtil.isEmpty(s.toString().trim())) {
                    if (TextUtil.isEmpty(contactEdit.getText().toString())) {
                        submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    } else {
                        submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
                    }
                } else {
                    submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
                // Counts the raw length, spaces included, so typing 12 characters shows "12/200";
                // submit enforces the same 200 limit.
                countText.setText(s.toString().length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The contact watcher controls both background and clickability, keyed to an exact length
        // of 11.
        contactEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because s is the contact text itself, non-blank input of exactly 11 characters
                // reaches the else branch and enables the button. Input of 10 or 12 characters, or
                // only blanks, disables it.
                if (!TextUtil.isEmpty(s.toString().trim()) && s.toString().length() == 11) {
                    if (TextUtil.isEmpty(contactEdit.getText().toString())) {
                        submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                        submitButton.setClickable(false);
                    } else {
                        submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
                        submitButton.setClickable(true);
                    }
                } else {
                    submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    submitButton.setClickable(false);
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
        // The red dot follows the stored "histroy" flag. It is rechecked on each resume, so it
        // updates after returning from the history screen, which clears the flag.
        if (sp.get("histroy", false)) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_top_right:
                // Clears the red-dot flag before leaving, so onResume hides the dot on return.
                sp.put("histroy", false);
                dgq_mgr.insertOpLog("539", OpType.onClick);
                Intent intent = new Intent();
                intent.setClass(activity, User_Feedback_HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.v_back:
            case R.id.btn_top_back:
                hideKeyboard2();
                finish();
                break;
            case R.id.ll_into_qq:
            case R.id.iv_into_qq:
                joinQQGroup("YOUR_QQ_GROUP_KEY");
                break;
			case R.id.ll_into_help:
			case R.id.iv_into_help:
				dgq_mgr.insertOpLog("540", OpType.onClick);
				startActivity(HelpActivity.class);
				break;
            case R.id.btn_submit:
                // The checks run in order and stop at the first failure: network, empty feedback,
                // more than 200 characters, empty contact.
                networkAvailable = VersionUtil.isNetworkConnected(activity);
                if (!networkAvailable) {
                    showShortToast("请检查您的网络连接。");
                    return;
                }
                // The text is not trimmed here, so feedback made only of spaces passes this check.
                if (feedbackEdit.getText().toString().isEmpty()) {
                    showShortToast("请输入您的意见反馈");
                    return;
                }
                if (feedbackEdit.getText().toString().length() > 200) {
                    showShortToast("您的意见反馈大于200字");
                    return;
                }
                // Only emptiness is checked here; the 11-character rule lives only in the contact
                // watcher's clickable state.
                if (TextUtil.isEmpty(contactEdit.getText().toString())) {
                    showShortToast("您还未留下联系方式");
                    return;
                }
                String contactUser = contactEdit.getText().toString();
                String feedbackContent = feedbackEdit.getText().toString();

                // An empty feedback type and a showDialogFlag of false are passed, so a successful
                // reply calls showToast(..., 1), which closes this form.
                mvpBiz.submitFeedback(feedbackContent,"",contactUser,false);

                break;
            default:
                break;
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard2() {
        // Hides the soft keyboard using each input's window token, so it closes whichever field
        // opened it.
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), 0);
        input.hideSoftInputFromWindow(contactEdit.getWindowToken(), 0);
    }

    /****************
     * 发起添加群流程，返回 true 表示呼起手 Q 成功，返回 false 表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended, unencoded, to the end of the fixed URI.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        // Any exception from startActivity becomes a toast and a false return.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            showShortToast("当前版本不支持");
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_user_feedback_activity;
    }

    @Override
    public void showToast(String msg,int type) {
        showShortToast(msg);
        if (type ==1){
            hideKeyboard2();
            finish();
        }
    }

    @Override
    public void showDialog() {
    }

    public void setFeedbackStatus(String s){

    }

    public void showToast(String msg) {
    }

}
