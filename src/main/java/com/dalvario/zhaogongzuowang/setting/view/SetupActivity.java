/*
 * Builds the settings screen: it binds the layout's rows, shows the saved preferences, and sends
 * each row's click to another screen, a dialog or a stored preference. onCreate runs initView
 * (finds views, gets the PreferenceUtil instance) before initData (reads saved values, registers
 * click listeners, creates the VersionPresenter). onResume runs after that and refreshes what can
 * change while other screens are open: the gesture-password rows, the bound phone and the bound
 * company. The gesture password's on/off state lives in the "default_close_gesture" preference;
 * onActivityResult updates it when the gesture screens return. The SetupView callbacks at the end
 * receive the presenter's update-check and feedback results.
 */
package com.dalvario.zhaogongzuowang.setting.view;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.base.AppConfig;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.ChatManageActivity;
import com.dalvario.dgq.CompanyListActivity;
import com.dalvario.dgq.SetMessageActivity;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.dgq.easemob.hxchat.activity.ChatLoginHelper;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.gesturePassword.activity.CheckingMobile;
import com.dalvario.dgq.gesturePassword.activity.GestureEditActivity;
import com.dalvario.dgq.gesturePassword.activity.GestureVerifyActivity;
import com.dalvario.dgq.util.PreferenceUtil;
import com.dalvario.dgq.widget.LoadingDialog;
import com.dalvario.modules.xiaoshigong.SetSalary.ChooseSalaryDayActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.SetHourWageActivity;
import com.dalvario.modules.xiaoshigong.data.SalaryHelper;
import com.dalvario.widget.ActionSheetDialog;
import com.dalvario.widget.ConfirmDialog;
import com.dalvario.zhaogongzuowang.ChangeBackGroundActivity;
import com.dalvario.zhaogongzuowang.Feedback.view.KefuActivity;
import com.dalvario.zhaogongzuowang.Help.HelpActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.SalaryDayFromToActivity;
import com.dalvario.zhaogongzuowang.base.AppInfo;
import com.dalvario.zhaogongzuowang.bindphone.view.BundPhoneActivity;
import com.dalvario.zhaogongzuowang.bindphone.view.VerificationPwdActivity;
import com.dalvario.zhaogongzuowang.entity.CheckAppRev;
import com.dalvario.zhaogongzuowang.loginManage.view.Loging_Activity;
import com.dalvario.zhaogongzuowang.setting.presenter.VersionPresenter;
import com.dalvario.zhaogongzuowang.userDataSetActivity;
import com.dalvario.zhaogongzuowang.userManage.manager.UserManager;
import com.dalvario.zhaogongzuowang.user_info.AboutActivity;
import com.dalvario.zhaogongzuowang.user_info.Backup_remind_Activity;
import com.dalvario.zhaogongzuowang.user_info.UpdateDialog;
import com.dalvario.zhaogongzuowang.working.view.WorkingResultActivity;
import com.dalvario.zhaogongzuowang.zhgs.WorkingHour.view.WorkingHourSetActivity;

/**
 * 设置页
 */
public class SetupActivity extends BaseActivity implements View.OnClickListener, SetupView {
    /**
     * Assigned in initView and then used by initData and the week-first dialog, so initView has to
     * run first.
     */
    public PreferenceUtil prefs;//设置数据保存
    // 头部控件
    private ImageView backButton;
    /**
     * Clicking the title shows the install channel reported by AppInstallChecker as a toast.
     */
    private TextView titleText;
    // 工作日期设置
    private RelativeLayout workingLayout, workingHourSetLayout;
    /**
     * passwordEditContainer is shown or hidden in onResume together with passwordEditLine and
     * passwordEditText.
     */
    private LinearLayout infoManagerLayout, passwordEditContainer;
    private TextView functionText, passwordEditText;
    /**
     * These rows are mostly wired to this activity in initData, and onClick tells them apart by
     * view id. wxLayout is the exception and is wired in initView.
     */
    private RelativeLayout inviterLayout, salarySettingLayout, salaryDayFromLayout, backRemindLayout,
            userFeedbackLayout, changeBgLayout, checkUpdateLayout, helpLayout, passwordLayout, notificationLayout, nearbyLayout,
            bindingLayout, passwordEditLayout,weekFirstLayout,weixinLayout,aboutLayout;
    // 周期显示  周期显示周期线
    private LinearLayout weekFirstContainer;
    /**
     * weekLine is only looked up here. passwordEditLine is shown or hidden along with the
     * gesture-password edit row.
     */
    private View weekLine, passwordEditLine;
    // 红点与手势密码开关
    private ImageView feedbackRedDot, workRedDot, closePasswordButton;
    //当前版本
    private TextView downloadStatusText;
    // 绑定手机展示
    private TextView bindingText, phoneText, weekFirstLabel, weekFirstValue, rightArrowText;
    // 绑定公司
    private RelativeLayout companyBindingLayout;
    /**
     * companyNameText shows at most 14 characters of the company name plus "..." (see onResume).
     */
    private TextView companyBindText, companyNameText, inviterText;
    /**
     * Display copy of BaseApp.userInfo.companyName, possibly shortened. The user info itself is
     * not changed.
     */
    private String companyName;
    // 手机号码
    String mobile;
    /**
     * Created in initData and refreshed in every onResume. onResume always runs after onCreate, so
     * the presenter exists by then.
     */
    private VersionPresenter versionChecker;
    /**
     * Built once in initData. showUpdateDialog shows it when the presenter reports a newer
     * version.
     */
    private UpdateDialog updateDialog;
    /**
     * Version name from AppInfo. It is shown in the check-update row and passed to checkVersion.
     */
    private String currentVersion;
    /**
     * In-memory copy of the "default_close_gesture" preference; true means the gesture password is
     * off. startGestureActivity uses it to choose between setting a gesture and verifying one.
     */
    private boolean gestureClosed;
    // 网络是否可用
    private boolean updateChecking = false;
    /**
     * Created in initData.
     */
    private LoadingDialog loadingDialog; //加载框
    //登陆切换文字
    private TextView loginSwitchText;
    /**
     * Hidden with the "other" section unless the build flavor is "jobbunting".
     */
    private RelativeLayout wxLayout;//关注微信号

    /**
     * Sets the content view, then binds the views and then loads data. initData uses prefs and
     * views that initView assigns, so the two calls can't swap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_setup_activity);
        initView();
        initData();
    }

    /**
     * Finds every view and fetches the preference store. Only the title, the login text, the
     * flavor-dependent rows and wxLayout's listener are set up here; all other listeners are
     * registered in initData.
     */
    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText("设置");
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("渠道：" + AppInstallChecker.getChannel(context));
            }
        });
        backButton = findViewById(R.id.btn_top_back);
        prefs = PreferenceUtil.getInstance();
        functionText = findViewById(R.id.tv_setup_gongneng);
        inviterLayout = findViewById(R.id.RL_Inviter);
        salarySettingLayout = findViewById(R.id.RL_Salary_setting);
        salaryDayFromLayout = findViewById(R.id.RL_Salary_day_from);
        backRemindLayout = findViewById(R.id.RL_back_remind);
        changeBgLayout = findViewById(R.id.RL_change_bg);
        userFeedbackLayout = findViewById(R.id.RL_User_feedback);
        checkUpdateLayout = findViewById(R.id.RL_check_update);
        helpLayout = findViewById(R.id.RL_help);
        passwordLayout = findViewById(R.id.RL_password);
        feedbackRedDot = findViewById(R.id.feedback_red_dot);
        workRedDot = findViewById(R.id.gz_red_dot);
        closePasswordButton = findViewById(R.id.btn_close_password);
        downloadStatusText = findViewById(R.id.tv_download_status);
        inviterText = (TextView) findViewById(R.id.tv_Inviter);
        weekFirstValue = (TextView) findViewById(R.id.tv_week_first_value);
        weekLine = findViewById(R.id.week_line);
        infoManagerLayout = findViewById(R.id.ll_info_manager);
        notificationLayout = findViewById(R.id.rl_setmain_token);
        nearbyLayout = findViewById(R.id.rl_setmain_nearby);
        weekFirstContainer = findViewById(R.id.ll_jjb_week_first);
        bindingLayout = findViewById(R.id.rl_seteditoria_banding);
        bindingText = findViewById(R.id.tv_seteditoria_banding);
        phoneText = findViewById(R.id.tv_seteditoria_phone);
        weekFirstLabel = (TextView) findViewById(R.id.tv_week_first);
        companyBindingLayout = (RelativeLayout) findViewById(R.id.rl_company_banding);
        companyBindText = (TextView) findViewById(R.id.tv_company_ban);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        passwordEditLayout=(RelativeLayout)findViewById(R.id.RL_password_edit);
        passwordEditText=(TextView) findViewById(R.id.tv_pwd_edit);
        loginSwitchText= (TextView) findViewById(R.id.nologin_to_login);
        passwordEditLine=findViewById(R.id.ll_password_edit_line);
        passwordEditContainer=(LinearLayout)findViewById(R.id.ll_password_edit);
        workingLayout=(RelativeLayout)findViewById(R.id.rl_working);
        workingHourSetLayout=(RelativeLayout)findViewById(R.id.rl_working_hour_set);
        weekFirstLayout=(RelativeLayout)findViewById(R.id.rl_week_first);
        weixinLayout=(RelativeLayout)findViewById(R.id.RL_User_weixin);
        aboutLayout=(RelativeLayout)findViewById(R.id.RL_about_mine);
        rightArrowText=(TextView)findViewById(R.id.gz_right_arrow);//箭头图标
        wxLayout=(RelativeLayout)findViewById(R.id.rl_wx);
        LinearLayout otherLayout=(LinearLayout)findViewById(R.id.ll_other);
        //根据是否登录判断是否显示账号管理
        if (BaseApp.isLogin()) {
            infoManagerLayout.setVisibility(View.VISIBLE);
            loginSwitchText.setText("切换账号");//登陆状态为切换账号
        } else {
            loginSwitchText.setText("登录");//非登录状态为登录
            infoManagerLayout.setVisibility(View.GONE);
        }
        wxLayout.setOnClickListener(this);
        // Any flavor other than "jobbunting", including a null flavor, hides both the "other"
        // section and the WeChat row.
        if(!"jobbunting".equals(AppConfig.getFlavor())){
            otherLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the saved week-first setting, the version, the gesture state and the inviter, then
     * registers this activity as the click listener for the rows.
     */
    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(context);
        // Each appMode value (1, 2, 0) reads its own preference key, so the setting is kept
        // separately per mode. Any other mode keeps 0 and shows Monday.
        int weekFirst = 0;
        if (BaseApp.appMode == 1) {
            weekFirst = prefs.getValue("zhgsweekfirst", 0);
        } else if (BaseApp.appMode == 2) {
            weekFirst = prefs.getValue("xsgweekfirst", 0);
        } else if (BaseApp.appMode == 0) {
            weekFirst = prefs.getValue("jjbweekfirst", 0);
        }
        // A stored 1 shows Sunday and anything else shows Monday. The Sunday text keeps the same
        // trailing space as the dialog's second option.
        weekFirstValue.setText(weekFirst == 1 ? "星期日 " : "星期一");

        currentVersion = AppInfo.getVersionName();
        downloadStatusText.setText("当前版本:" + currentVersion);

        updateDialog = new UpdateDialog(this);
        updateDialog.setOwnerActivity(this);

        // A missing key counts as true, so on a fresh install the gesture password shows as off
        // (jjb_off).
        gestureClosed = sharedPrefs.read("default_close_gesture", true);
        if (gestureClosed) {
            closePasswordButton.setImageResource(R.drawable.jjb_off);
        } else {
            closePasswordButton.setImageResource(R.drawable.jjb_on);
        }
        // The inviter defaults to an empty string, so a missing value leaves the row's text empty.
        inviterText.setText(sharedPrefs.read("Inviter", ""));
        backButton.setOnClickListener(this);
        inviterLayout.setOnClickListener(this);
        salarySettingLayout.setOnClickListener(this);
        salaryDayFromLayout.setOnClickListener(this);
        backRemindLayout.setOnClickListener(this);
        changeBgLayout.setOnClickListener(this);
        userFeedbackLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        closePasswordButton.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        nearbyLayout.setOnClickListener(this);
        bindingText.setOnClickListener(this);
        bindingLayout.setOnClickListener(this);
        companyBindingLayout.setOnClickListener(this);
        passwordEditLayout.setOnClickListener(this);
        // The presenter gets this activity both as context and as SetupView, so its results come
        // back through showMessage, showUpdateDialog and updateFeedbackDot.
        versionChecker = new VersionPresenter(this, this);
        loginSwitchText.setOnClickListener(this);
        workingLayout.setOnClickListener(this);
        weekFirstLayout.setOnClickListener(this);
        workingHourSetLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

    }

    /**
     * Runs on every return to the screen, because other screens can change the gesture password,
     * the phone binding and the company while this one is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initData having created versionChecker during onCreate.
        versionChecker.refresh();
        // Reads the preference again instead of gestureClosed, so a change saved by another screen
        // shows up here. Off: the edit row is hidden and disabled. On: it is shown and enabled.
        if (sharedPrefs.read("default_close_gesture", true)) {
            passwordEditText.setVisibility(View.INVISIBLE);
            passwordEditContainer.setVisibility(View.GONE);
            passwordEditLine.setVisibility(View.GONE);
            passwordEditContainer.setEnabled(false);
            passwordEditText.setEnabled(false);
        } else {
            passwordEditLayout.setVisibility(View.VISIBLE);
            passwordEditContainer.setVisibility(View.VISIBLE);
            passwordEditLine.setVisibility(View.VISIBLE);
            passwordEditText.setVisibility(View.VISIBLE);
            passwordEditLayout.setEnabled(true);
            passwordEditText.setEnabled(true);
        }
        //绑定手机号控制
        UserManager.getInstance().reload();
        mobile = UserManager.getInstance().user.mobile;
        // Null, "0", or eight characters or fewer count as unbound. This is also what keeps the
        // substring(7) call below in range.
        if (mobile == null || mobile.equals("0") || mobile.length() <= 8) {
            bindingText.setText("点击绑定手机号");
            phoneText.setVisibility(View.GONE);
        } else {
            // Keeps the first three characters, puts four asterisks in place of characters 3 to 6,
            // and keeps everything from index 7. For example, "12345678901": substring(3) has
            // length 8, 11 − 8 = 3, which gives "123" + "****" + "8901".
            String disPlayNumber = mobile.substring(0, mobile.length() - mobile.substring(3).length())
                    + "****" + mobile.substring(7);
            phoneText.setText(disPlayNumber);
            bindingText.setText("已绑定");
            phoneText.setVisibility(View.VISIBLE);
        }
        // 公司绑定控制
        if(BaseApp.isLogin()){
            loginSwitchText.setText("切换账号");
        }
        // A companyId of 0 means no company is bound. Otherwise the row offers to change the
        // company and shows its name.
        if (BaseApp.userInfo.companyId != 0) {
            companyBindText.setText("更换公司");
            companyNameText.setVisibility(View.VISIBLE);
            companyName = BaseApp.userInfo.companyName;
            if (companyName != null && !companyName.equals("")) {
                // Longer names are cut to 14 characters plus "...". For example, a 20-character
                // name shows as 17 characters. A null or empty name leaves the previous text in
                // place, while the view is still made visible.
                if (companyName.length() > 14) {
                    companyName = companyName.substring(0, 14) + "...";
                }
                companyNameText.setText(companyName);
            }
        } else {
            companyBindText.setText("绑定公司");
            companyNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the results of the gesture-password screens. Results with no Intent are ignored
     * entirely, super included. The switch is on resultCode, not on requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (resultCode) {
                // Result 310 carries "pwdok". A missing extra counts as true.
                case 310:
                    // Success turns the gesture password on: it saves the flag, clears "lockApp"
                    // and unlocks the app through BaseApp. Failure only sets the in-memory flag
                    // and the icon back to off.
                    if (data.getBooleanExtra("pwdok", true)) {
                        gestureClosed = false;
                        closePasswordButton.setImageResource(R.drawable.jjb_on);
                        sharedPrefs.save("default_close_gesture", false);
                        sharedPrefs.save("lockApp", false);
                        BaseApp.getInstance().appLocked = false;
                    } else {
                        gestureClosed = true;
                        closePasswordButton.setImageResource(R.drawable.jjb_off);
                    }
                    break;
                // Result 320 carries "closeok", also true when missing. True saves the closed
                // state. False only resets the icon to on; gestureClosed and the preference are
                // left unchanged.
                case 320:
                    if (data.getBooleanExtra("closeok", true)) {
                        sharedPrefs.save("default_close_gesture", true);
                        gestureClosed = true;
                        closePasswordButton.setImageResource(R.drawable.jjb_off);
                    } else {
                        closePasswordButton.setImageResource(R.drawable.jjb_on);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Every row is sent here and handled by its view id. mIntent is created for each click and
     * used only by the branches that call setClass on it.
     */
    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent();
        switch (view.getId()) {
            case R.id.btn_top_back://返回
                trackClick("返回", backButton);
                finish();
                break;
            case R.id.RL_Salary_setting://工资设定
                // Mode 2 opens the hourly-wage screen. Any other mode opens the general
                // data-setting screen with "saEntrance" set to "设置".
                if (BaseApp.appMode != 2) {
                    trackClick("我的-设置-工资设定", salarySettingLayout);
                    tracker.onEvent("515", OpType.onClick);
                    Intent mIntent5 = new Intent(SetupActivity.this, userDataSetActivity.class);
                    mIntent5.putExtra("saEntrance", "设置");
                    startActivity(mIntent5);
                } else {
                    Intent intent1 = new Intent(this, SetHourWageActivity.class);
                    // The hourly-wage screen is told it is a first-time setup when SalaryHelper
                    // reports zero wages saved.
                    intent1.putExtra("isFirstSet", SalaryHelper.getWageCount() == 0);
                    startActivity(intent1);
                }
                break;
            case R.id.RL_Salary_day_from://考勤周期
                trackClick("我的-设置-考勤周期", salaryDayFromLayout);
                tracker.onEvent("516", OpType.onClick);
                // As with the salary row, mode 2 gets its own salary-day screen, opened with
                // isFirstSet false. Other modes get the from/to screen, marked as opened from
                // here.
                if (BaseApp.appMode != 2) {
                    mIntent.putExtra("from_activity", "from_setup_activity");
                    mIntent.setClass(context, SalaryDayFromToActivity.class);
                    startActivity(mIntent);
                } else {
                    mIntent.setClass(this, ChooseSalaryDayActivity.class);
                    mIntent.putExtra("isFirstSet", false);
                    startActivity(mIntent);
                }
                break;
            case R.id.RL_back_remind://备份提醒
                trackClick("我的-设置-备份提醒", backRemindLayout);
                tracker.onEvent("517", OpType.onClick);
                openActivity(Backup_remind_Activity.class);
                break;
            case R.id.rl_working://工作日设定
                trackClick("我的-设置-工作日设定", workingLayout);
                openActivity(WorkingResultActivity.class);
                break;
            case R.id.rl_working_hour_set:
                openActivity(WorkingHourSetActivity.class);
                break;
            case R.id.rl_week_first:
                // Offers Monday or Sunday for the calendar's first day. Each choice updates the
                // label right away and writes 0 (Monday) or 1 (Sunday) to the key for the current
                // appMode, the same keys initData reads.
                final ActionSheetDialog dialog = new ActionSheetDialog(SetupActivity.this,
                        "设置日历每周第一天", "星期一",
                        "星期日");
                dialog.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onFirstOption() {
                        showMessage("您已切换成功");
                        weekFirstValue.setText("星期一");
                        dialog.dismiss();
                        // As in initData, an appMode other than 0, 1 or 2 changes the label but
                        // stores nothing.
                        if (BaseApp.appMode == 1) {
                            prefs.putValue("zhgsweekfirst", 0);
                        } else if (BaseApp.appMode == 2) {
                            prefs.putValue("xsgweekfirst", 0);
                        } else if (BaseApp.appMode == 0) {
                            prefs.putValue("jjbweekfirst", 0);
                        }
                    }

                    @Override
                    public void onSecondOption() {
                        showMessage("您已切换成功");
                        weekFirstValue.setText("星期日 ");
                        if (BaseApp.appMode == 1) {
                            prefs.putValue("zhgsweekfirst", 1);
                        } else if (BaseApp.appMode == 2) {
                            prefs.putValue("xsgweekfirst", 1);
                        } else if (BaseApp.appMode == 0) {
                            prefs.putValue("jjbweekfirst", 1);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.rl_setmain_token://通知
                trackClick("我的-设置-通知管理", notificationLayout);
                tracker.onEvent("518", OpType.onClick);
                mIntent.setClass(this, SetMessageActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_setmain_nearby://聊天管理
                trackClick("我的-设置-聊天管理", nearbyLayout);
                tracker.onEvent("519", OpType.onClick);
                openActivity(ChatManageActivity.class);
                break;
            case R.id.rl_seteditoria_banding:
            case R.id.tv_seteditoria_banding:
                trackClick("我的-设置-绑定手机号", bindingLayout, bindingText);
                UserManager.getInstance().reload();
                // This local mobile hides the field of the same name, so the field keeps the value
                // onResume gave it.
                String mobile = UserManager.getInstance().user.mobile;
                // Here anything other than exactly 11 characters counts as unbound and opens
                // BundPhoneActivity. A bound number goes to password verification instead.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    mIntent.setClass(context, BundPhoneActivity.class);
                    startActivity(mIntent);
                } else {
                    openActivity(VerificationPwdActivity.class);
                }
                break;
            case R.id.rl_company_banding://更换公司
                trackClick("我的-设置-更换公司", companyBindingLayout);
                //初次绑定公司
                userPrefs.store("is_first_company_banding", false);
                if (BaseApp.isLogin()) {
                    // The message depends on whether a company is bound. Both messages lead to the
                    // same confirm dialog, whose confirm button opens the company list.
                    if (BaseApp.userInfo.companyId == 0) {
                        showCompanyDialog("绑定在职公司，遇见心目中的TA，掌握身边那些八卦、精彩的事吧!");
                    } else {
                        showCompanyDialog("当前绑定的公司为“" + BaseApp.userInfo.companyName
                                + "”，确定要更换绑定公司吗？");
                    }
                } else {
                    openActivity(Loging_Activity.class);
                }
                break;
            case R.id.RL_change_bg://首页背景
                trackClick("我的-设置-首页背景", changeBgLayout);
                tracker.onEvent("520", OpType.onClick);
                mIntent.setClass(context, ChangeBackGroundActivity.class);
                startActivity(mIntent);
                break;
            case R.id.RL_password:
            case R.id.btn_close_password:
                // Both the row and the switch icon lead here. Logged-out users go to login first.
                // Logged-in users need a number of at least 11 characters before
                // startGestureActivity runs.
                if (BaseApp.isLogin()) {
                    //先绑定手机号
                    if (UserManager.getInstance().user.mobile == null || UserManager.getInstance().user.mobile.length() <= 10) {
                        showToast("请先绑定手机号");
                        mIntent.setClass(context, BundPhoneActivity.class);
                        startActivity(mIntent);
                    } else {
                        startGestureActivity();
                    }
                } else {
                    openActivity(Loging_Activity.class);
                }
                break;
            case R.id.RL_password_edit://修改手势密码
                trackClick("我的-设置-手势密码", passwordEditLayout);
                tracker.onEvent("521", OpType.onClick);
                mIntent.setClass(context, CheckingMobile.class);
                startActivity(mIntent);
                break;
            case R.id.RL_help://帮助
                trackClick("我的-设置-使用帮助", helpLayout);
                tracker.onEvent("522", OpType.onClick);
                openActivity(HelpActivity.class);
                break;
            case R.id.RL_User_feedback://意见反馈
                trackClick("我的-设置-意见反馈", userFeedbackLayout);
                // A logged-in user whose chat session is not signed in triggers a local "hxlogin"
                // broadcast with hx_type 1, sent before the support screen opens. The screen opens
                // either way.
                if(BaseApp.isLogin() && !ChatLoginHelper.isHxLoggedIn()) {
                    Intent intent1 = new Intent();
                    intent1.setAction("hxlogin");
                    intent1.putExtra("hx_type", 1);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                }
                openActivity(KefuActivity.class);
                break;
            case R.id.RL_User_weixin:
                // Opens WeChat's launcher activity in a new task only when the package is
                // installed. It then copies the account name to the clipboard so it can be pasted
                // in WeChat.
                if (AppInstallChecker.isAppInstalled("com.tencent.mm")) {
                    trackClick("我的-关注微信号",weixinLayout);
                    Intent intent1 = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent1.setAction(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setComponent(comp);
                    // Request code 0 is not handled by onActivityResult, because its switch is on
                    // result codes 310 and 320.
                    startActivityForResult(intent1, 0);

                    String weixinhao = "示例公众号";
                    ClipboardManager cm = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(weixinhao);
                    Toast.makeText(context, "\"" + weixinhao + "\"" + "已复制到剪切板"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    showMessage("您未安装微信");
                }
                break;
            case R.id.rl_wx:
                // Same steps as the RL_User_weixin branch, reached from the wxLayout row that
                // initView shows only in the "jobbunting" flavor.
                if (AppInstallChecker.isAppInstalled("com.tencent.mm")) {
                    trackClick("我的-关注微信号",weixinLayout);
                    Intent intent1 = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent1.setAction(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setComponent(comp);
                    startActivityForResult(intent1, 0);

                    String weixinhao = "示例公众号";
                    ClipboardManager cm = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(weixinhao);
                    Toast.makeText(context, "\"" + weixinhao + "\"" + "已复制到剪切板"
                            , Toast.LENGTH_SHORT).show();
                } else {
                    showMessage("您未安装微信");
                }
                break;
            case R.id.RL_about_mine://关于
                openActivity(AboutActivity.class);
                break;
            case R.id.RL_check_update:// 检测更新
                trackClick("我的-设置-检查更新", checkUpdateLayout);
                checkUpdate();
                break;
            case R.id.nologin_to_login://账号切换
                // Logged in: starts login with LogingTYpe 1 and entrance "切换账号", then removes this
                // screen through the app's activity stack. Logged out: removes this screen first,
                // then opens plain login.
                if (BaseApp.isLogin()) {
                    Intent intent = new Intent(this, Loging_Activity.class);
                    intent.putExtra("LogingTYpe", 1);
                    intent.putExtra("saEntrance","切换账号");
                    startActivity(intent);
                    BaseApp.ActivityStack.getInstance().finishActivity(this);
                } else {
                    BaseApp.ActivityStack.getInstance().finishActivity(this);
                    openActivity(Loging_Activity.class);
                }
                break;
        }
    }

    /**
     * Picks the gesture screen from gestureClosed. Off: the user sets a new gesture (request 311).
     * On: the user verifies the current one with the inherited gestureRequestCode and
     * "requestCode" 0. The result comes back through onActivityResult.
     */
    private void startGestureActivity() {
        Intent intent = new Intent();
        // 手势密码关闭时去设置，否则去验证
        if (gestureClosed) {
            intent.setClass(context, GestureEditActivity.class);
            startActivityForResult(intent, 311);
        } else {
            intent.setClass(context, GestureVerifyActivity.class);
            intent.putExtra("requestCode",0);
            startActivityForResult(intent, gestureRequestCode);
        }
    }

    /**
     * Asks the presenter for a version check only when the network is available; the presenter
     * answers through showUpdateDialog or showMessage. Any exception from the check is printed and
     * the screen stays as it is.
     */
    private void checkUpdate() {
        try {

            updateChecking = AppInfo.isNetworkAvailable(context);
            // 无网络时提示
            if (!updateChecking) {
                showToast("请检查您的网络连接。");
            } else {
                versionChecker.checkVersion(currentVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定公司
     */
    private void showCompanyDialog(String con) {
        // Both buttons dismiss the dialog. Confirm first sets CompanyListActivity's static
        // entranceType to 1 and starts the list with posttype 3.
        final ConfirmDialog dialog = new ConfirmDialog(SetupActivity.this, "温馨提示！", con, "确认", "取消");
        dialog.show();
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (SetupActivity.this != null) {
                    CompanyListActivity.entranceType = 1;
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, CompanyListActivity.class);
                    mIntent.putExtra("posttype", 3);
                    SetupActivity.this.startActivity(mIntent);
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * SetupView callback, also used by the week-first dialog. Presenter and local messages both
     * end up as a toast.
     */
    @Override
    public void showMessage(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Puts the presenter's CheckAppRev into objectCache under "checkAppRev", then shows the
     * UpdateDialog built in initData.
     */
    @Override
    public void showUpdateDialog(CheckAppRev data) {
        objectCache.put("checkAppRev", data);
        updateDialog.show();
    }

    // 显示Feedback红点
    @Override
    public void updateFeedbackDot(String feedbackdata) {
        // Compares the feedback data with the last copy saved under "feedbackHistory". Only data
        // that differs from a non-empty saved copy shows the red dot and sets "histroy" to true.
        // For example, saved "A" and new "B" shows the dot and saves "B". New "A" hides it, sets
        // "FeedbackReply" and clears "histroy".
        if (!TextUtils.isEmpty(feedbackdata)) {
            String dataString = prefs.getValue("feedbackHistory", "");
            if (!TextUtils.isEmpty(dataString)) {
                if (feedbackdata.equals(dataString)) {
                    feedbackRedDot.setVisibility(View.INVISIBLE);
                    prefs.putValue("FeedbackReply", true);
                    prefs.putValue("histroy", false);
                } else {
                    feedbackRedDot.setVisibility(View.VISIBLE);
                    prefs.putValue("histroy", true);
                    prefs.putValue("feedbackHistory", feedbackdata);
                }
            } else {
                prefs.putValue("feedbackHistory", feedbackdata);
                feedbackRedDot.setVisibility(View.INVISIBLE);
            }
        } else {
            // Empty feedback data hides the dot and clears "histroy", and leaves the saved copy as
            // it is.
            feedbackRedDot.setVisibility(View.INVISIBLE);
            prefs.putValue("histroy", false);
        }
    }
}
