/*
 * Runs the login-problem feedback screen: the user picks one of three issue types, adds an
 * optional description of up to 200 characters and required contact details, and submits them
 * through FeedbackBiz. It also opens a QQ chat with a support number and opens the feedback
 * history screen. A red dot marks unseen history, driven by the boolean "histroy" in sp, which
 * onResume, the history button and setFeedbackStatus read or write. FeedbackBiz reports back
 * through the FeedbackView methods: the showToast overloads show messages and may close the
 * screen, setFeedbackStatus updates the red dot, and showDialog opens the completion dialog.
 */
package com.dalvario.app.loginManage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.Feedback.biz.FeedbackBiz;
import com.dalvario.app.Feedback.view.FeedbackView;
import com.dalvario.app.Feedback.view.User_Feedback_HistoryActivity;
import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.util.ShareHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class User_Help_Activity extends CustomBaseActivity<FeedbackBiz>
        implements View.OnClickListener, FeedbackView {
    private View backView;
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private EditText feedbackInput;
    private Button submitButton;
    private AlertDialog feedbackDialog;
    private LinearLayout supplementLayout;
    private ImageView checkOneIcon;
    private ImageView checkTwoIcon;
    private ImageView checkThreeIcon;
    private LinearLayout checkOneLayout;
    private LinearLayout checkTwoLayout;
    private LinearLayout checkThreeLayout;
    private EditText feedbackInfoInput;

    private Button completeButton;
    /*****
     * 是否有网络
     ****/
    private boolean networkConnected = false;

    /**
     * Set from is_selected just before submitting and shown in brackets before the description.
     */
    private String feedbackType;
    private ImageView redDot;
    private Button qqButton;

    @Override
    public FeedbackBiz createBiz() {
        return new FeedbackBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.user_help;
    }

    /**
     * 0 means no issue chosen yet; 1 to 3 match the three check rows, and 0 blocks submit.
     */
    private int is_selected = 0;

    protected void initViews() {
        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        supplementLayout = (LinearLayout) findViewById(R.id.ll_feed_buchong);
        titleText.setText("登录问题反馈");
        rightText = (TextView) findViewById(R.id.tv_top_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("历史");
        checkOneIcon = (ImageView) findViewById(R.id.iv_check_one);
        checkTwoIcon = (ImageView) findViewById(R.id.iv_check_two);
        checkThreeIcon = (ImageView) findViewById(R.id.iv_check_three);
        checkOneLayout = (LinearLayout) findViewById(R.id.ll_check_one);
        checkTwoLayout = (LinearLayout) findViewById(R.id.ll_check_two);
        checkThreeLayout = (LinearLayout) findViewById(R.id.ll_check_three);
        submitButton = (Button) findViewById(R.id.btn_submit);
        feedbackInfoInput = (EditText) findViewById(R.id.et_feedback_info);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        redDot = (ImageView) findViewById(R.id.help_red_dot);
        qqButton = (Button) findViewById(R.id.iv_into_qq);
    }

    /**
     * Assigned in initEvents and used for the network check and the history intent.
     */
    Context hostContext = null;

    protected void initEvents() {
        hostContext = this;
        checkOneIcon.setOnClickListener(this);
        checkTwoIcon.setOnClickListener(this);
        checkThreeIcon.setOnClickListener(this);
        checkOneLayout.setOnClickListener(this);
        checkTwoLayout.setOnClickListener(this);
        checkThreeLayout.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        feedbackInfoInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The submit button is highlighted only when the contact field is non-empty and an
                // issue is already selected; picking an issue later does not restyle it until the
                // text changes again.
                if (!TextUtil.isEmpty(s) && is_selected != 0) {
                    submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
                } else {
                    submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

        });
    }

    /**
     * Shows the dialog unless the activity is finishing, then sets its size and content view on
     * the window after show(), so the custom layout replaces the default content.
     */
    private void showFeedbackDialog() {
        feedbackDialog = new AlertDialog.Builder(context).create();
        //防止窗口已经销毁后,在show的情况,屏蔽掉异常
        if (!isFinishing() && feedbackDialog != null) {
            feedbackDialog.show();
        }
        feedbackDialog.setCancelable(false);
        feedbackDialog.setCanceledOnTouchOutside(true);
        Window window = feedbackDialog.getWindow();
        View view = getLayoutInflater().inflate(R.layout.dialog_feedback, null, false);
        // Sizes the dialog to 80% of the screen width and 40% of the height plus 20 px: on a
        // 1080x1920 screen that is 864 by 788.
        window.setLayout(mScreenWidth * 8 / 10, mScreenHeight * 2 / 5 + 20);
        window.setContentView(view);
        completeButton = (Button) view.findViewById(R.id.btn_comple);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Completing closes the dialog and then this screen.
                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    feedbackDialog.cancel();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isHistory = sp.get("histroy", false);
        if (isHistory) {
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
            // 提交反馈
            case R.id.btn_submit:
                networkConnected = VersionUtil.isNetworkConnected(hostContext);
                if (!networkConnected) {
                    showShortToast("请检查您的网络连接。");
                    return;
                }
                // Checks run in order: network, issue selection, description length, contact
                // details; the first failure shows a toast and stops.
                if (is_selected == 0) {
                    showShortToast("您还未选择遇到的问题");
                    return;
                }
                String instatInput = feedbackInput.getText().toString();
                // Counts characters: 200 passes, 201 is rejected.
                if (instatInput.length() > 200) {
                    showShortToast("您的意见反馈大于200字");
                    return;
                }
                if (TextUtil.isEmpty(feedbackInfoInput.getText().toString())) {
                    showShortToast("您还未留下联系方式");
                    return;
                }
                String contactInfo = feedbackInfoInput.getText().toString();
                if (is_selected == 1) {
                    feedbackType = "我无法登陆";
                } else if (is_selected == 2) {
                    feedbackType = "我收不到短信验证码";
                } else if (is_selected == 3) {
                    feedbackType = "我遇到了其他问题";
                }
                // Prefixes the issue label in brackets, for example "(我无法登陆)" followed by the
                // typed text.
                String feedbackText = "(" + feedbackType + ")"+ instatInput;
                mvpBiz.submitFeedback(feedbackText,"", contactInfo,true);

                break;
            case R.id.btn_top_back:
            case R.id.v_back:
                // Hides the keyboard for both inputs before finishing.
                hideKeyboardForInputs();
                finish();
                break;
            case R.id.iv_check_one:
            case R.id.ll_check_one:
                // Each row pair sets is_selected, shows the supplement section and marks only its
                // own icon as checked.
                is_selected = 1;
                supplementLayout.setVisibility(View.VISIBLE);
                checkOneIcon.setImageResource(R.drawable.feed_check);
                checkTwoIcon.setImageResource(R.drawable.feed_nocheck);
                checkThreeIcon.setImageResource(R.drawable.feed_nocheck);
                break;
            case R.id.iv_check_two:
            case R.id.ll_check_two:
                is_selected = 2;
                supplementLayout.setVisibility(View.VISIBLE);
                checkTwoIcon.setImageResource(R.drawable.feed_check);
                checkOneIcon.setImageResource(R.drawable.feed_nocheck);
                checkThreeIcon.setImageResource(R.drawable.feed_nocheck);
                break;
            case R.id.iv_check_three:
            case R.id.ll_check_three:
                is_selected = 3;
                supplementLayout.setVisibility(View.VISIBLE);
                checkThreeIcon.setImageResource(R.drawable.feed_check);
                checkOneIcon.setImageResource(R.drawable.feed_nocheck);
                checkTwoIcon.setImageResource(R.drawable.feed_nocheck);
                break;
            // 打开QQ客服会话
            case R.id.iv_into_qq:
                // Uses the support number stored under "KFQQ" when present, otherwise the built-in
                // chat URL.
                String KFQQ = sp.get("KFQQ", "");
                if(ShareHelper.isQQInstalled()){
                    if (TextUtil.isEmpty(KFQQ)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=oicqzone.com";
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } else {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + KFQQ
                                + "&version=1&src_type=web&web_src=oicqzone.com";
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }else{
                    // Shown when ShareHelper reports QQ is not installed; no intent is started.
                    BaseApp.showToast("您未安装QQ");
                }
                break;
            case R.id.tv_top_right:
                // Opening the history clears the unread flag and hides the dot before the history
                // screen starts.
                sp.put("histroy", false);
                redDot.setVisibility(View.GONE);
                dgq_mgr.insertOpLog("539", OpType.onClick);
                Intent intent = new Intent();
                intent.setClass(hostContext, User_Feedback_HistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Hides the soft keyboard for both input fields, using each one's window token.
     */
    private void hideKeyboardForInputs() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(feedbackInfoInput.getWindowToken(), 0);
    }

    /**
     * 通过手Q客户端发起加群
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean joinQQGroup(String key) {
        // Appends key to a fixed, percent-encoded URL; if no app handles the intent, startActivity
        // throws, and the catch shows a toast and returns false.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            showShortToast("当前版本不支持");
            return false;
        }
    }

    /**
     * This overload always closes the screen after showing the message.
     */
    public void showToast(String toastMsg) {
        showShortToast(toastMsg);
        hideKeyboardForInputs();
        finish();

    }

    /**
     * Compares the status with the one stored under "feedbackHistory": an empty status hides the
     * dot and clears the flag; with nothing stored it saves the status and hides the dot; an equal
     * status hides the dot, sets "FeedbackReply" and clears the flag; a different status shows the
     * dot, sets the flag and stores the new value. So "A" stored and "B" received shows the dot.
     */
    public void setFeedbackStatus(String feedbackStatus) {
        if (!TextUtil.isEmpty(feedbackStatus)) {
            String history = sp.get("feedbackHistory", "");
            if (!TextUtil.isEmpty(history)) {
                if (feedbackStatus.equals(history)) {
                    redDot.setVisibility(View.INVISIBLE);
                    sp.put("FeedbackReply", true);
                    sp.put("histroy", false);
                } else {
                    redDot.setVisibility(View.VISIBLE);
                    sp.put("histroy", true);
                    sp.put("feedbackHistory", feedbackStatus);
                }
            } else {
                sp.put("feedbackHistory", feedbackStatus);
                redDot.setVisibility(View.INVISIBLE);
            }
        } else {
            redDot.setVisibility(View.INVISIBLE);
            sp.put("histroy", false);
        }
    }

    @Override
    public void showToast(String toastMsg, int what) {
        showShortToast(toastMsg);
        if (what == 1) {
            hideKeyboardForInputs();
            finish();
        }
    }

    @Override
    public void showDialog() {
        showFeedbackDialog();
    }

}
