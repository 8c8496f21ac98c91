/*
 * Runs the second registration step: it shows an SMS-code entry screen for the phone number passed
 * in the launching intent, sends the code when opened and on each resend with a 60-second lockout,
 * and submits the registration through RegisterBiz with an encoded password. The biz reports back
 * through the RegisterResultView methods: finishAct on success, showToast for messages and errors,
 * and both remove the loading dialog shown at submit. On success, finishAct parses the response
 * JSON, stores two sets of auth data and user JSON in sp, reloads the user objects, sends local
 * broadcasts, resets local salary and work-record data and starts a data pull before closing.
 * initEvents uses the views found in initViews, so initViews must run first.
 */
package com.dalvario.app.loginManage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.loginManage.biz.RegisterBiz;
import com.dalvario.app.user_info.Backup_remind_info;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.util.SalaryBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterTwoActivity extends
        CustomBaseActivity<RegisterBiz> implements
        RegisterResultView,View.OnClickListener {
    private TextView titleText;
    private TextView phoneText;
    private View backView;
    private ImageView backButton;
    private EditText codeInput;
    private TextView resendButton;
    private Button nextButton;
    /**
     * Read from the "phone_num" extra; used for the SMS request, the on-screen hint and the
     * register call.
     */
    private String phoneNumber;
    /**
     * Kept as given in the "pwd" extra and encoded only at submit time.
     */
    private String password;
    private String smsCode;
    private Backup_remind_info backupRemindInfo;
    /***
     * 是否有网络
     */
    private Boolean networkConnected = false;
    private Context myContext;
    /**
     * Holds only the timer created by the most recent startCountDown call.
     */
    private SmsCountDownTimer smsCountDownTimer;
    /**
     * From the "LogingTYpe" extra, default 0; a value of 1 registers with an empty user id, any
     * other value with the current user's id.
     */
    private int loginType = 0;

    @Override
    public RegisterBiz createBiz() {
        // Passes this activity for both constructor arguments; the activity implements
        // RegisterResultView, whose finishAct and showToast end each request.
        return new RegisterBiz(this,this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_user_register_two_activity;
    }

    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText("请输入短信验证码");
        phoneText = (TextView) findViewById(R.id.tv_mobile);
        backView = findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        codeInput = (EditText) findViewById(R.id.et_code);
        resendButton = (TextView) findViewById(R.id.tv_resend_SMS);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    /**
     * getExtras() returns null when the intent has no extras, so this screen needs the launching
     * intent to carry them, or the getString call fails.
     */
    protected void initEvents() {
        myContext = this;
        backupRemindInfo = new Backup_remind_info(myContext);
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phone_num");
        loginType = bundle.getInt("LogingTYpe",0);
        phoneText.setText("包含验证码的短信将发送到您的手机：" + phoneNumber);
        password = bundle.getString("pwd");
        //开启定时器
        startCountDown();
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Routes through onClick to sendCode, so the first SMS goes out as the screen opens;
        // performClick calls the listener even though startCountDown has just made the button
        // unclickable.
        resendButton.performClick();
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the size before every edit; onTextChanged then enlarges it again if any
                // text remains, so an emptied field falls back to the smaller size.
                codeInput.setTextSize(14);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.length() > 0) {
                        codeInput.setTextSize(24);
                    } else {
                        codeInput.setTextSize(14);
                    }
                    // At least four characters enable the confirm button: "123" leaves it
                    // disabled, "1234" enables it.
                    if (s.length() > 3) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.color_046fdb_background);
                    } else {
                        nextButton.setClickable(false);
                        nextButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the analytics SDK before the switch handles it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.v_back:
            case R.id.btn_top_back:
                saClick("立即注册-返回按钮", backView,backButton);
                finish();
                break;
            case R.id.btn_next:
                saClick("立即注册-验证码确定按钮", nextButton);
                smsCode = codeInput.getText().toString().trim();
                // The code is trimmed first, so an input of "  " becomes "" and shows the prompt;
                // the prompt appears only when the trimmed code has length 0.
                if (TextUtil.isEmpty(smsCode) && smsCode.length() == 0) {
                    showShortToast("请输入验证码");
                } else {
                    // Read for every submit but passed only when loginType is not 1.
                    String jjbuid = UserManager.getInstance().user.id;
                    showLoadingDialog("正在注册",false);
                    // The stored plain password is encoded here, so only the encoded form reaches
                    // the register request.
                    String pwd = CacheKeyUtil.encode(password);
                    if(loginType == 1){
                        mvpBiz.register("", phoneNumber, pwd, smsCode);
                    }else{
                        mvpBiz.register(jjbuid, phoneNumber, pwd, smsCode);
                    }

                }
                break;
            case R.id.tv_resend_SMS:
                 sendCode();
                break;
            default:
                break;
        }

    }

    /**
     * Checks connectivity first; when offline it shows a toast and returns without starting a new
     * countdown or sending. Any exception is printed and swallowed, so a failed request leaves the
     * screen as it is.
     */
    private void sendCode() {
        try {
            networkConnected = VersionUtil.isNetworkConnected(myContext);
            if (!networkConnected) {
                showShortToast("请检查您的网络连接！");
                return;
            }
            //开启定时器
            startCountDown();
            mvpBiz.sendSms(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables and greys the resend button, then starts a 60000 ms countdown ticking every 1000
     * ms; the button becomes usable again only in onFinish.
     */
    private void startCountDown() {
        resendButton.setClickable(false);
        resendButton.setBackgroundResource(R.drawable.code_bg_defult);
        resendButton.setTextColor(Color.parseColor("#BBBBBB"));
        smsCountDownTimer = new SmsCountDownTimer(60000, 1000);
        smsCountDownTimer.start();
    }

    /**
     * Inner class so its callbacks can restyle the activity's resend button directly.
     */
    class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时间
         * @param countDownInterval 间隔时间
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendButton.setBackgroundResource(R.drawable.color_046fdb_background);
            resendButton.setTextColor(getResources().getColor(R.color.white));
            resendButton.setText("重发验证码");
            resendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendButton.setClickable(false);
            // Integer division drops the fraction: 45800 ms left shows "45秒后重发".
            resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    @Override
    public void finishAct(Object response,String s) {
        try {
            JSONObject json = new JSONObject(response.toString());
            JSONObject extraInfo = json.getJSONObject("extraInfo");
            JSONObject jjbresult = extraInfo.getJSONObject("jjbAuthInfo");
            String jjbuserid = jjbresult.getString("Userid");
            String jjblogintime = jjbresult.getString("Logintime");
            String jjbcheckcode = jjbresult.getString("Checkcode");
            sp.put("jjbuserid", jjbuserid);
            sp.put("jjblogintime", jjblogintime);
            sp.put("jjbcheckcode", jjbcheckcode);
            JSONObject dgqjson = extraInfo.getJSONObject("dgqAuthInfo");
            String jzuserid = dgqjson.getString("Userid");
            String jzlogintime = dgqjson.getString("Logintime");
            String dgqcheckcode = dgqjson.getString("Checkcode");
            sp.put("dgquserid", jzuserid);
            sp.put("dgqlogintime", jzlogintime);
            sp.put("dgqcheckcode", dgqcheckcode);
            JSONObject loginInfo = json.getJSONObject("results");
            JSONObject jjbUser = loginInfo.getJSONObject("jjbResults");
            JSONObject dgqUser = loginInfo.getJSONObject("dgqResults");
            // Both user objects are stored as JSON text, under "jjbuser" and "loginInfonew".
            sp.put("jjbuser", jjbUser.toString());
            sp.put("loginInfonew", dgqUser.toString());
            // Reloads the in-memory user objects after the new user data is stored; UserManager's
            // user is read further down for the analytics login id.
            BaseApp.userBaseInfos.loadUserInfo();
            UserManager.getInstance().load();
            // Empties the stored "hx_pwd" before the "hxlogin" broadcast below.
            sp.put("hx_pwd", "");
            sp.commit();
            //登陆环信并绑定数据
            Intent intent = new Intent();
            // These broadcasts go through LocalBroadcastManager, so they reach only receivers
            // registered with it in this app's process.
            intent.putExtra("hx_type", 0);
            intent.setAction("hxlogin");
            LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent);
            Intent intent2 = new Intent();
            intent2.setAction("bindcid");
            LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent2);
            removeLoadDialog();
            // Opens the main screen only when the login flow was started from frontCoverActivity;
            // otherwise the screen just closes.
            if (BaseApp.loginFrom == LoginFrom.frontCoverActivity) {
                Intent intent1 = new Intent();
                intent1.setClass(myContext, MainFragmentActivity.class);
                myContext.startActivity(intent1);
            }
            // Finishes the activities held by the stack holder; this activity still calls finish()
            // itself at the end.
            BaseApp.TaskActivityStackHolder.getStack().finishAll();
            try {
                // In its own try block, so an analytics failure does not stop the remaining setup
                // steps.
                SensorsDataAPI.sharedInstance(this).login(UserManager.getInstance().user.jjbUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sp.commit();
            showShortToast("注册成功");
            String backupRemind = backupRemindInfo.getAlarmTime();
            SalaryBiz.getInstance(myContext).reportUserSwitch(1,backupRemind);
            CrashReport.setUserId(jJbUserUtil.user.jjbUid);
            // For accounts 0 and 1 in turn, selects the session and initializes its default data,
            // then does the same on the manager; the final selectSession makes
            // BaseApp.account_book the active one again.
            SalaryDataManager.getInstance().selectSession(0).initDefaultData(0);
            SalaryDataManager.getInstance().initDefaultData(0);
            SalaryDataManager.getInstance().selectSession(1).initDefaultData(1);
            SalaryDataManager.getInstance().initDefaultData(1);
            SalaryDataManager.getInstance().selectSession(BaseApp.account_book);
            // Empties three work-record tables before the sync pull below.
            WorkRecordManager.getInstance().otEntityDao.deleteAll();
            WorkRecordManager.getInstance().hourWageDao.deleteAll();
            WorkRecordManager.getInstance().attendanceCycleDao.deleteAll();
            try {
                LogUtil.logError("TIME-----开始下拉数据",""+System.currentTimeMillis());
                // Passes finishAct's second argument through as the pull's second parameter.
                SalaryBiz.getInstance(this).pullSyncData("",s,null);
            } catch (Exception e) {
                e.printStackTrace();
                // A pull failure only shows its message; finish() below still runs.
                showToast(e.getMessage());
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            removeLoadDialog();
        }
    }

    @Override
    public void showToast(String toastMsg) {
        removeLoadDialog();
        showShortToast(toastMsg);
    }

}
