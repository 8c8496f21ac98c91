/*
 * Runs the login screen, which signs in by phone number and password or by QQ authorization. It
 * hands the network work to LoginPresenter, which is given this activity as its LoginView, and a
 * Handler receives the numeric message codes that sequence the steps. For phone login the steps
 * are an optional backup of the current user's data, then presenter.login, then the server
 * response saved in responseData, then a UserDataLoader run, and finally handler case 12, which
 * stores the auth data and finishes. The QQ path runs Tencent authorization, then a user-info
 * request, then presenter.loginByQq. The overridden finish() sends analytics built from
 * loginSuccess, failReason, loginMethod and responseData, so those fields must be set before any
 * call to finish.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.util.ActivityHelper;
import com.dalvario.util.DisplayUtils;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.app.Feedback.view.Kefu2Activity;
import com.dalvario.app.loginManage.view.QqBindPhoneActivity;
import com.dalvario.app.loginManage.view.UserForgetPwdOneActivity;
import com.dalvario.app.loginManage.view.UserRegisterActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.zhaogongzuowang.dbmanager.manager.UserDataLoader;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.zhaogongzuowang.loginManage.presenter.LoginPresenter;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.widget.SwitchDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and serves as the LoginView that LoginPresenter reports back to.
 */
public class Loging_Activity extends BaseActivity
        implements View.OnClickListener, LoginView {
    private LinearLayout lastLoginLayout;
    private TextView lastLoginText;
    TextView lastLoginQqText;

    private LinearLayout qqLoginLayout;

    private Button loginButton;
    private View backView;
    private ImageView headBackButton;
    private TextView registerButton, forgotPwdText;
    private EditText accountInput, passwordInput;
    private ImageButton qqLoginButton;
    private ImageView qqAvatarView;
    private RelativeLayout qqStatusLayout;
    private Context context;// 上下文对象
    /**
     * Holds the trimmed phone number and password from the login click; password is replaced by
     * its CacheKeyUtil-encoded form before use, and handler case 1010 later sends these same
     * fields.
     */
    private String account;// 用户名
    private String password;// 密码

    private RelativeLayout loginMainLayout;
    private android.view.View backgroundView;
    private LinearLayout authorLayout;
    private ImageView clearAccountButton;

    private IUiListener qqLoginListener;
    private Tencent tencentApi;
    private IUiListener qqUserInfoListener;

    // qq登录需要的参数
    private String openId, gender;
    /**
     * Read from the "LogingTYpe" extra and defaults to 0. Only 0 runs the channel check and loads
     * last-login info. Values 1 and 2 clear the whole activity stack on success, and the value is
     * passed on to the register, QQ-bind and presenter calls.
     */
    private int loginEntryType = 0;// 登录入口类型
    /**
     * Server login response kept for handler case 12 and for finish(); null means no response has
     * arrived yet.
     */
    private Object responseData = null;
    /**
     * jjbUid parsed from the response, reused by handler case 1030 to reload user data.
     */
    private String userUid;
    /**
     * Set to "手机", "qq" or "未登录" depending on the path taken; finish() reports it and falls back
     * to "未登录" when it is empty.
     */
    private String loginMethod;
    private Object qqAuthResponse;

    /**
     * Defaults describe a plain exit, so finishing without any login attempt reports failure with
     * reason "返回".
     */
    private boolean loginSuccess = false;
    private String failReason = "返回";

    /**
     * Analytics entrance from the intent; finish() tracks login or register events only when this
     * is non-empty.
     */
    private String saEntrance;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityName = "frontCoverActivity";
        super.onCreate(savedInstanceState);
        // An OutOfMemoryError while inflating the layout is caught and printed here instead of
        // propagating out of onCreate.
        try {
            setContentView(R.layout.jjb_user_login_activity_new);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // initViews must run before initEvents, because initEvents attaches listeners to the views
        // bound here.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        this.backView = findViewById(R.id.v_back);
        this.headBackButton = (ImageView) findViewById(R.id.btn_user_login_head_back);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.registerButton = (TextView) findViewById(R.id.btn_reg);
        this.forgotPwdText = (TextView) findViewById(R.id.tv_forgot_pwd);
        this.accountInput = (EditText) findViewById(R.id.et_login_account);
        this.passwordInput = (EditText) findViewById(R.id.et_pwd);
        this.qqLoginButton = (ImageButton) findViewById(R.id.ib_user_login_head_qq_login);
        this.backgroundView = findViewById(R.id.bg_View);
        loginMainLayout = (RelativeLayout) findViewById(R.id.ll_login_main);
        authorLayout = (LinearLayout) findViewById(R.id.ll_login_author);
        this.lastLoginLayout = (LinearLayout) findViewById(R.id.ll_login_lastmobil_main);
        this.lastLoginText = (TextView) findViewById(R.id.tv_login_lastmobil_text);
        clearAccountButton = (ImageView) findViewById(R.id.delete_all);
        qqLoginLayout = (LinearLayout) findViewById(R.id.ll_qq_login);
        lastLoginQqText = (TextView) findViewById(R.id.iv_lastlogin_qq);
        qqAvatarView = (ImageView) findViewById(R.id.iv_lastlogin_qq_avatar);
        qqStatusLayout = (RelativeLayout) findViewById(R.id.rl_qq_status);
        ((ImageView) this.findViewById(R.id.iv_logo)).setImageResource(R.drawable.ic_launcher);
        // Only the clear-account button gets its listener here; the other click listeners are
        // attached in initEvents.
        clearAccountButton.setOnClickListener(this);
    }

    @Override
    protected void setStartusBar() {
        DisplayUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"), 112);
    }

    @Override
    protected void initEvents() {
        // The extra key spelling "LogingTYpe" is the same one this class writes when it starts the
        // register and QQ-bind screens.
        loginEntryType = getIntent().getIntExtra("LogingTYpe", 0);
        saEntrance = getIntent().getStringExtra("saEntrance");

        // The channel is lower-cased before the prefix test, so "ShareABC" becomes "shareabc" and
        // hides the QQ login row; an empty channel leaves the row visible.
        if (loginEntryType == 0) {
            String channel = DensityUtil.getChannel(this);
            if (!TextUtils.isEmpty(channel)) {
                channel = channel.toLowerCase();
                if (channel.startsWith("share"))
                    qqLoginLayout.setVisibility(View.GONE);
            }
        }

        context = this;
        // Created before the listeners are attached, so every click path can reach the presenter.
        presenter = new LoginPresenter(this, this, this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        backView.setOnClickListener(this);
        headBackButton.setOnClickListener(this);

        if (loginEntryType == 0) {
            // The presenter answers through showLastLoginInfo.
            presenter.loadLastLoginInfo();
        }

        // Saves the entry type in preferences under "loginTYpe" for later reads.
        sp.put("loginTYpe", loginEntryType);

        // Enables the login button only when the password has more than 5 characters. For example,
        // "12345" leaves it unclickable with the blue background, while "123456" makes it
        // clickable with the 046fdb background; this matches the length check in onClick.
        passwordInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.length() > 5) {
                        loginButton
                                .setBackgroundResource(R.drawable.color_046fdb_background);
                        loginButton.setClickable(true);
                    } else {
                        loginButton.setClickable(false);
                        loginButton
                                .setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    }
                } else {
                    loginButton.setClickable(false);
                    loginButton
                            .setBackgroundResource(R.drawable.dgq_bg_login_blue);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Shows the clear button whenever the account field has any text and removes it when the
        // field is emptied.
        accountInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The Tencent instance must exist before authorizeQq or handleResultData is called, since
        // both go through this instance and its listener.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",
                context);
        // First QQ stage, which receives the authorization result either from
        // presenter.authorizeQq or from onActivityResult via Tencent.handleResultData.
        qqLoginListener = new IUiListener() {
            private UserInfo connectApi;

            @Override
            public void onComplete(Object result) {
                qqAuthResponse = result;
                showLoadingDialog("正在登录，请稍后", true);
                try {
                    JSONObject response = (JSONObject) result;
                    // When ret is 0, openid, access_token and expires_in are set on tencentApi so
                    // that getQQToken carries them into the UserInfo request. qqUserInfoListener
                    // is read only when this callback fires, so its later assignment in initEvents
                    // is already in place by then.
                    if (response.getInt("ret") == 0) {
                        openId = response.getString("openid");
                        String accessToken = response.getString("access_token");
                        String expiresIn = response.getString("expires_in");

                        tencentApi.setOpenId(openId);
                        tencentApi.setAccessToken(accessToken, expiresIn);

                        connectApi = new UserInfo(
                                Loging_Activity.this, tencentApi.getQQToken());
                        connectApi.getUserInfo(qqUserInfoListener);
                    } else {
                        // A non-zero ret ends the flow with a retry toast after closing the
                        // loading dialog.
                        removeLoadDialog();
                        Loging_Activity.this.showShortToast(("QQ授权失败，请重试"));
                    }
                } catch (Exception e) {
                    // A failed cast or a missing key in the JSON only produces a retry toast.
                    Loging_Activity.this.showShortToast(("异常，请重试"));
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Error and cancel both close the loading dialog and show a toast.
                dismissLoading();
                Loging_Activity.this.showShortToast((uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                dismissLoading();
                Loging_Activity.this.showShortToast(("取消"));
            }
        };

        // Second QQ stage, which reads the profile and then performs the app login with the openId
        // kept from the first stage.
        qqUserInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object result) {
                try {
                    JSONObject response = (JSONObject) result;
                    String imgUrl = null;
                    // When ret is 100030 the profile is not read: gender gets a fixed string and
                    // imgUrl stays null, so no avatar upload happens. Any other ret reads gender
                    // and figureurl_qq_2.
                    if (response.getInt("ret") == 100030) {
                        gender = "不男不女";
                    } else {
                        gender = response.getString("gender");
                        imgUrl = response.getString("figureurl_qq_2");
                    }
                    presenter.loginByQq(UserManager.getInstance().user.id, gender,
                            openId, loginEntryType);
                    if (!TextUtils.isEmpty(imgUrl)) {//上传头像
                        presenter.uploadAvatar(imgUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The login still goes ahead if the profile parsing throws; gender then keeps
                    // whatever value it already had, possibly null.
                    presenter.loginByQq(UserManager.getInstance().user.id, gender,
                            openId, loginEntryType);
                }
            }

            @Override
            public void onError(UiError uiError) {
                dismissLoading();
                Loging_Activity.this.showMessage(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                dismissLoading();
                Loging_Activity.this.showMessage(("取消授权"));
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close views share this path. When login was opened from frontCoverActivity, the
            // stack is cleared and the main screen opened so the app does not simply exit. The
            // analytics fields are set before finish() so the close is reported as a failure with
            // reason "返回".
            case R.id.v_back:
            case R.id.btn_user_login_head_back:
                saClick("登录注册-关闭", backView);
                if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
                    BaseApp.ActivityStack.getInstance().finishAll();
                    Intent intent = new Intent();
                    intent.setClass(context, MainFragmentActivity.class);
                    this.startActivity(intent);
                }
                setResult(404);

                loginSuccess = false;
                failReason = "返回";
                loginMethod = "未登录";
                finish();
                break;
            // Forwards type 0, the entry type and saEntrance to registration, and adds this
            // activity to ActivityStack so a later finishAll also closes it.
            case R.id.btn_reg:
                try {
                    saClick("立即注册 ", registerButton);
                    dgq_mgr.insertOpLog("606", OpType.onClick);
                    Intent intent = new Intent();
                    intent.setClass(context, UserRegisterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putInt("LogingTYpe", loginEntryType);
                    bundle.putString("saEntrance", saEntrance);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                    hideKeyboard();
                    BaseApp.ActivityStack.getInstance().addActivity(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_user_login_head_qq_login:
                // 启动QQ登录逻辑
                saClick("QQ快捷登录", qqLoginButton);
                // loginMethod is set before the install check, so finishing afterwards reports
                // "qq" even when QQ is missing.
                loginMethod = "qq";
                if (DensityUtil
                        .isAppInstalled("com.tencent.mobileqq")) {
                    showLoadingDialog("正在使用QQ登录", true);
                    dgq_mgr.insertOpLog("604", OpType.onClick);
                    presenter
                            .authorizeQq(qqLoginListener);
                } else
                    showMessage("您未安装QQ或者当前安装QQ版本过低，请升级至最新版");
                break;
            case R.id.delete_all:
                accountInput.setText("");
                break;
            // The account must be longer than 10 characters, so an 11-digit mobile number passes
            // and 10 digits fail. The password needs at least 6 characters after trimming.
            case R.id.btn_login:// 登录按钮触发事件
                saClick("登录", loginButton);
                loginMethod = "手机";
                dgq_mgr.insertOpLog("605", OpType.onClick);
                account = accountInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();

                if (TextUtils.isEmpty(account) || account.length() <= 10) {
                    showMessage("请输入正确的手机号");
                } else if (TextUtils.isEmpty(password) || password.length() <= 5) {
                    showMessage("密码长度不对");
                } else {
                    password = CacheKeyUtil.encode(password);
                    showLoadingDialog("正在登录，请稍后", false);
                    //如果重复登录，则本地数据校验
                    UserManager userManager = UserManager.getInstance();
                    // A signed-in, non-guest user (jjbUid not empty and not "Guest_User") first
                    // has data backed up with code -2 and this handler, and handler case 1010 is
                    // the path that then calls presenter.login. Otherwise login starts at once.
                    if (!TextUtils.isEmpty(userManager.user.jjbUid) && !"Guest_User".equals(userManager.user.jjbUid)) {
                        BackupDataUploader.backup(-2, handler, userManager.user.jjbUid);
                    } else {
                        presenter.login(account, password, loginEntryType);
                    }
                }
                break;

            // Opens a bottom sheet with two actions: password reset by phone, which starts the
            // reset screen with type 1, or help and feedback, which logs op 609. Every choice
            // dismisses the sheet.
            case R.id.tv_forgot_pwd:
                try {
                    saClick("登录遇到问题", forgotPwdText);
                    KeyboardUtil.hideKeyboard(this);
                    final BottomActionDialog actionSheetDialog = new BottomActionDialog(
                            this, "请选择你的操作", "用手机号重置密码",
                            "帮助与反馈");
                    actionSheetDialog.setOwnerActivity(this);
                    actionSheetDialog.setListener(new BottomActionDialog.OnActionListener() {
                        public void onFirstClick() {
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    UserForgetPwdOneActivity.class);
                            Bundle mbundle = new Bundle();
                            mbundle.putInt("type", 1);
                            intent.putExtras(mbundle);
                            Loging_Activity.this
                                    .startActivity(intent);
                            actionSheetDialog.dismiss();
                        }

                        public void onSecondClick() {
                            Loging_Activity.this.dgq_mgr.insertOpLog("609", OpType.onClick);
                            Loging_Activity.this
                                    .startActivity(Kefu2Activity.class);
                            actionSheetDialog.dismiss();
                        }

                        public void onCancelClick() {
                            actionSheetDialog.dismiss();
                        }
                    });
                    actionSheetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void hideKeyboard() {
        // Hides the soft keyboard using each input's window token, covering whichever field had
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    // 处理登录流程中各步骤回传的消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Resumes phone login with the stored account and encoded password.
                case 1010:
                    presenter
                            .login(account, password, loginEntryType);
                    break;
                case 12:// 获取服务端校验的返回

                    // Expects responseData to already hold the response stored by
                    // onLoginDataReceived or onLocalDataChecked. A null value fails with reason
                    // "数据为空".
                    if (responseData != null) {
                        try {
                            JSONObject response = new JSONObject(responseData
                                    .toString());
                            JSONObject extraInfo = response
                                    .getJSONObject("extraInfo");
                            JSONObject jjbInfo = extraInfo
                                    .getJSONObject("jjbAuthInfo");
                            String userId = jjbInfo.getString("Userid");
                            String loginTime = jjbInfo.getString("Logintime");
                            String checkCode = jjbInfo.getString("Checkcode");

                            // Preferences are written as each block parses, so if dgqAuthInfo or
                            // results is missing, the jjb keys are already saved before the
                            // JSONException lands in the failure branch.
                            PreferenceStore.getInstance().put("jjbuserid", userId);
                            PreferenceStore.getInstance().put("jjblogintime", loginTime);
                            PreferenceStore.getInstance().put("jjbcheckcode", checkCode);

                            JSONObject dgqInfo = extraInfo
                                    .getJSONObject("dgqAuthInfo");
                            String dgqUserId = dgqInfo.getString("Userid");
                            String dgqLoginTime = dgqInfo
                                    .getString("Logintime");
                            String dgqCheckCode = dgqInfo
                                    .getString("Checkcode");

                            PreferenceStore.getInstance().put("dgquserid", dgqUserId);
                            PreferenceStore.getInstance().put("dgqlogintime", dgqLoginTime);
                            PreferenceStore.getInstance().put("dgqcheckcode", dgqCheckCode);

                            // 处理登录成功的逻辑
                            JSONObject results = response
                                    .getJSONObject("results");
                            JSONObject jjbResults = results
                                    .getJSONObject("jjbResults");
                            JSONObject dgqResults = results
                                    .getJSONObject("dgqResults");

                            PreferenceStore.getInstance().put("jjbuser",
                                    jjbResults.toString());
                            PreferenceStore.getInstance().put("loginInfonew",
                                    dgqResults.toString());

                            // Reloads user info from the saved preferences, then signs the Umeng
                            // profile off and back in under "qqLogin" with the new userId.
                            BaseApp.userBaseInfos.loadUserInfo();
                            MobclickAgent.onProfileSignOff();
                            MobclickAgent.onProfileSignIn("qqLogin", BaseApp.userBaseInfos.userId
                                    + "");

                            presenter.onLoginSuccess();
                            if (Loging_Activity.this != null) {
                                removeLoadDialog();
                            }

                            if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
                                BaseApp.ActivityStack.getInstance().finishAll();
                                Intent intent = new Intent();
                                intent.setClass(context,
                                        MainFragmentActivity.class);
                                context.startActivity(intent);
                            }

                            // Clears the stored chat password and logs out of chat, then sends a
                            // local "hxlogin" broadcast with hx_type 0.
                            sp.put(
                                    "hx_pwd", "");
                            HxChatManager.getInstance().logout();

                            Intent intent = new Intent();
                            intent.putExtra("hx_type", 0);
                            intent.setAction("hxlogin");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(
                                    intent);
                            // Entry types 1 and 2 close every activity on the stack, including
                            // this one and any added by the register or QQ-bind screens.
                            if (loginEntryType == 1 || loginEntryType == 2) {
                                BaseApp.ActivityStack.getInstance().finishAll();
                            }

                            ActivityHelper ads = new ActivityHelper(BaseApp.getAppContext());
                            ads.execute();

                            // 神策 SDK 登录接口
                            SensorsDataAPI.sharedInstance(Loging_Activity.this).login(UserManager.getInstance().user.jjbUid);

                            showMessage("登录成功");
                            sp.put(
                                    "cidbind", 0);

                            sp.remove("appuserlength");

                            // Success is recorded before finish() so the analytics event reports a
                            // successful login.
                            loginSuccess = true;
                            failReason = "";
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage("登录失败，请重新登录");
                            removeLoadDialog();
                            loginSuccess = false;
                            // failReason becomes "异常" followed by the JSON error message.
                            failReason = "异常" + e.getMessage();
                        }
                    } else { // 登录授权有问题

                        showMessage("登录失败，请重新登录");

                        removeLoadDialog();
                        loginSuccess = false;
                        failReason = "数据为空";
                    }
                    break;
                case 45:
                case 1021:
                case 1011:
                    // Codes 45, 1021 and 1011 all fail the login and undo the session state: both
                    // user stores are logged out, the dgd keys and the jjb_lc finance keys are
                    // removed (commit writes synchronously), and chat is logged out.
                    loginSuccess = false;
                    failReason = "下拉数据异常";
                    showMessage("登录失败，请重新登录");
                    removeLoadDialog();
                    BaseApp.jJbUserUtil.logout();
                    BaseApp.userBaseInfos
                            .logout2();

                    sp.remove("dgduserid");
                    sp.remove("dgdlogintime");
                    sp.remove("dgdcheckcode");

                    // 理财
                    getSharedPreferences("jjb_lc", MODE_PRIVATE).edit().remove("LcUserid")
                            .remove("LcloginTime").remove("LcCheckcode").commit();

                    sp.put("hx_pwd", "");
                    HxChatManager.getInstance().logout();
                    break;
                case 1020:
                    // Retries the QQ login with the gender and openId kept from the QQ stages.
                    presenter
                            .loginByQq(UserManager.getInstance().user.id, gender,
                                    openId, loginEntryType);
                    break;

                case 1030:
                    // Reloads user data for the userUid parsed earlier.
                    UserDataLoader.getInstance().load(handler, userUid);
                    break;
            }
        }
    };

    @Override
    public void showMessage(String msg) {
        // Every message also closes the loading dialog, so callers need not do both.
        showShortToast(msg);
        dismissLoading();
    }

    @Override
    public void dismissLoading() {
        removeLoadDialog();
    }

    @Override
    public void onLoginDataReceived(Object data) {
        // Keeps the response for case 12 and finish(), then starts UserDataLoader for
        // results.jjbResults.jjbUid. On a parse failure only the stack trace is printed and no
        // loader starts.
        responseData = data;
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject jobResults = jsonObject.getJSONObject("results");
            JSONObject jsonUid = jobResults.getJSONObject("jjbResults");
            userUid = jsonUid.getString("jjbUid");
            UserDataLoader.getInstance().load(handler, userUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToQqBind(String uid, String qqOpenId, int sex) {
        removeLoadDialog();
        Intent intent = new Intent(this, QqBindPhoneActivity.class);
        intent.putExtra("LogingTYpe", loginEntryType);
        intent.putExtra("uid", uid);
        intent.putExtra("qq_openid", qqOpenId);
        intent.putExtra("sex", sex);
        BaseApp.ActivityStack.getInstance().addActivity(this);// 添加到activity堆栈
        startActivity(intent);
    }

    @Override
    public void showLastLoginInfo(int loginType, String msg) {
        // Type 1 shows "上次登录" plus msg, and an empty msg hides the row while keeping its space.
        // Type 2 treats msg as the QQ avatar image, and an empty msg removes the QQ status row.
        // Other types change nothing.
        if (loginType == 1) {
            if (!TextUtils.isEmpty(msg)) {
                lastLoginLayout.setVisibility(android.view.View.VISIBLE);
                lastLoginText.setText("上次登录" + msg);
            } else {
                lastLoginLayout.setVisibility(View.INVISIBLE);
            }
        } else if (loginType == 2) {
            if (!TextUtils.isEmpty(msg)) {
                if (qqStatusLayout != null) {
                    qqStatusLayout.setVisibility(View.VISIBLE);
                    setImageView(qqAvatarView, msg);
                }
            } else {
                if (qqStatusLayout != null)
                    qqStatusLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocalDataChecked(final Object data) {
        // Session 0 and session 1 are both read, then selectSession(BaseApp.account_book) switches
        // back to the active account book. If any of the four tables has rows, the user chooses
        // whether to keep them: keeping backs them up with code -3 under the new uid before
        // loading, and discarding loads the server data directly. With no local rows the loader
        // starts at once.
        responseData = data;
        List<OtDetial> otDetials_Save = SalaryDataManager.getInstance().selectSession(0).otDetialDao.loadAll();
        List<OtDetial> otDetials_Recover = SalaryDataManager.getInstance().selectSession(1).otDetialDao.loadAll();
        List<OtEntity> otEntity = WorkRecordManager.getInstance().otEntityDao.loadAll();
        List<HourWage> hourWages = WorkRecordManager.getInstance().hourWageDao.loadAll();
        SalaryDataManager.getInstance().selectSession(BaseApp.account_book);//还原

        if ((otDetials_Save != null && otDetials_Save.size() > 0) ||
                (otDetials_Recover != null && otDetials_Recover.size() > 0) ||
                (otEntity != null && otEntity.size() > 0) ||
                (hourWages != null && hourWages.size() > 0)) {
            removeLoadDialog();
            final SwitchDialog dialog = new SwitchDialog(this, "温馨提示",
                    "您是否要保留刚刚记录的数据", "保留数据", "放弃数据");
            dialog.setCancelable(false);
            dialog.setOwnerActivity(this);
            // The dialog is shown only while the activity is not finishing; setting its listener
            // after show still works because clicks arrive later.
            if (!isFinishing() && dialog != null)
                dialog.show();
            dialog.setListener(new SwitchDialog.SwitchDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    showLoadingDialog("正在加载数据", false);
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        JSONObject results = jsonObject.getJSONObject("results");
                        JSONObject jjbObject = results.getJSONObject("jjbResults");
                        userUid = jjbObject.getString("jjbUid");
                        BackupDataUploader.backup(-3, handler, userUid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoading();
                        showMessage("登录失败");
                    }
                }

                @Override
                public void onCancel() {//放弃数据
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        JSONObject results = jsonObject.getJSONObject("results");
                        JSONObject jjbObject = results.getJSONObject("jjbResults");
                        userUid = jjbObject.getString("jjbUid");
                        UserDataLoader.getInstance().load(handler, userUid);

                        dialog.dismiss();
                        showLoadingDialog("正在加载数据", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                JSONObject results = jsonObject.getJSONObject("results");
                JSONObject jjbObject = results.getJSONObject("jjbResults");
                userUid = jjbObject.getString("jjbUid");
                UserDataLoader.getInstance().load(handler, userUid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Closes any loading dialog on every result. Only the request/result pair 10100 and 10101
        // is handed to Tencent.handleResultData, which drives qqLoginListener.
        dismissLoading();
        if (requestCode == 10100
                && resultCode == 10101)
            Tencent.handleResultData(data,
                    qqLoginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the close button without resetting loginMethod or failReason, so finish()
        // reports whatever values they already hold.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
                BaseApp.ActivityStack.getInstance().finishAll();
                Intent intent = new Intent();
                intent.setClass(context, MainFragmentActivity.class);
                this.startActivity(intent);
            }

            setResult(404);
            finish();
        }
        // Returns true for every key, so all key-down events are consumed here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefills the account field from the app data table "mobile" on every resume when a value
        // is present.
        String mobile = (String) BaseApp.getInstance().getDataTable("mobile", false);
        if (!TextUtils.isEmpty(mobile)) {
            accountInput.setText(mobile);
        }
    }

    @Override
    public void finish() {
        // Analytics run after super.finish. If the response has lastLoginTime equal to regTime,
        // for example both "t1", a registerEvent of type "qq" is sent. If either value is empty,
        // including when no response exists, a loginEvent is sent. If both are present but differ,
        // nothing is sent.
        super.finish();
        try {
            if (!TextUtils.isEmpty(saEntrance)) {
                String lastLoginTime = "";
                String regTime = "";
                if (responseData != null) {
                    JSONObject jsonObject = new JSONObject(
                            responseData.toString());
                    JSONObject results = jsonObject.getJSONObject("results");
                    JSONObject jjbResults = results
                            .getJSONObject("jjbResults");
                    lastLoginTime = jjbResults.getString("lastLoginTime");
                    regTime = jjbResults.getString("regTime");
                }
                if (!TextUtils.isEmpty(lastLoginTime)
                        && !TextUtils.isEmpty(regTime)) {
                    if (lastLoginTime.equals(regTime)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("registerType", "qq");
                        jsonObject.put("saEntrance", saEntrance);
                        jsonObject.put("registerStatus", loginSuccess);
                        if (loginSuccess == false) {
                            jsonObject.put("registerFailReason", failReason);
                        } else {
                            jsonObject.put("registerFailReason", "成功");
                        }
                        SensorsTracker.trackEvent("registerEvent", jsonObject);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("saEntrance", saEntrance);
                    if (!TextUtils.isEmpty(loginMethod))
                        jsonObject.put("loginType", loginMethod);
                    else
                        jsonObject.put("loginType", "未登录");
                    jsonObject.put("loginStatus", loginSuccess);
                    if (loginSuccess == false) {
                        jsonObject.put("loginFailReason", failReason);
                    } else {
                        jsonObject.put("loginFailReason", "成功");
                    }
                    SensorsTracker.trackEvent("loginEvent", jsonObject);
                }
            }
        } catch (Exception e) {
            // Any JSON or tracking failure is printed and never blocks the finish.
            e.printStackTrace();
        }
    }
}
