/*
 * Drives the settings screen, whose rows change with BaseApp.account_book (0, 1 or 2) and with
 * whether a user is logged in. initViews binds the views and sets the login button; initEvents
 * fills the first values from preference stores and registers this activity as the click listener
 * for every row; onResume refreshes gesture, phone, company and password state each time the
 * screen returns. onClick routes each row to another activity, dialog or the SettingBiz object.
 * SettingBiz is built with this activity as its SettingView, and setNewVersion, setFeedbackStatus
 * and showToast are the view methods it can call back.
 */
package com.dalvario.app.setting.view;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.ChangeBackGroundActivity;
import com.dalvario.app.Feedback.view.KefuActivity;
import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.R;
import com.dalvario.app.SalaryDayFromToActivity;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.bindphone.view.BundPhoneActivity;
import com.dalvario.app.bindphone.view.VerificationPwdActivity;
import com.dalvario.app.entity.CheckAppRev;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.modifypassword.ModifyPasswordActivity;
import com.dalvario.app.setting.biz.SettingBiz;
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.app.theme.ThemeSelectActivity;
import com.dalvario.app.userDataSetActivity;
import com.dalvario.app.userManage.model.JjbUser;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.user_info.AboutActivity;
import com.dalvario.app.user_info.Backup_remind_Activity;
import com.dalvario.app.working.view.WorkingResultActivity;
import com.dalvario.app.zhgs.WorkingHour.view.WorkingHourSetActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.CompanyListActivity;
import com.dalvario.dgq.SetMessageActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.chat.ChatManageActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.gesturePassword.activity.CheckingMobile;
import com.dalvario.dgq.gesturePassword.activity.GestureEditActivity;
import com.dalvario.dgq.gesturePassword.activity.GestureVerifyActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.modules.xiaoshigong.SetSalary.ChooseSalaryDayActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.SetHourWageActivity;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.ApkDownloader;
import com.dalvario.util.QqChatUtil;
import com.dalvario.widget.dialog.WeekFirstDialog;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.UpdateDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;

public class SetupActivity extends CustomBaseActivity<SettingBiz> implements View.OnClickListener, SettingView {
	/**
	 * Preference store read in initEvents and setFeedbackStatus; it is assigned in initViews, so
	 * initViews must run before either of them.
	 */
	public PreferenceStore sp;
	private ImageView backButton;
	private TextView titleText;
	// 工资设定
	private RelativeLayout salarySettingLayout;
	private RelativeLayout companyBandingLayout;
	private TextView companyBindText;
	private TextView companyNameText;
	private RelativeLayout weekFirstLayout;
	private RelativeLayout workingLayout;
	private RelativeLayout workingHourSetLayout;
	private LinearLayout infoManagerLayout;
	//推荐人
	private RelativeLayout inviterLayout;
	private TextView inviterText;
	private RelativeLayout bandingLayout;
	private TextView bandingText;
	//绑定手机
	private TextView phoneText;
	private LinearLayout weekFirstContainer;
	private TextView weekFirstValue;
	private View weekLine;
	private TextView arrowText;
	// 考勤周期
	private RelativeLayout salaryDayFromLayout;
	// 备份提醒
	private RelativeLayout backRemindLayout;
	//聊天管理
	private RelativeLayout nearbyLayout;
	private RelativeLayout tokenLayout;
	// 换里面背景
	private RelativeLayout changeBgLayout;
	// 帮助
	private RelativeLayout helpLayout;
	// 意见反馈
	private RelativeLayout feedbackLayout;
	// 检查更新
	private RelativeLayout checkUpdateLayout;
	// 密码
	private RelativeLayout passwordEditLayout;
	private TextView passwordEditText;
	// 意见反馈消息提示小红点
	private ImageView feedbackRedDot;
	//工资设定修改
	private ImageView gzRedDot;
	// 备份提醒小红点
	private ImageView remindRedDot;
	private TextView loginSwitchText;
	private TextView loginGuideText;
	// 密码
	private RelativeLayout passwordLayout;
	private ImageView closePasswordButton;
	// 关于我们
	private RelativeLayout aboutLayout;
	// 功能
	private TextView functionText;
	private TextView downloadStatusText;
	private String versionName;
	private RelativeLayout weixinLayout;
	/**
	 * Mirrors the "default_close_gesture" flag in jjb_sp, which is true when no value has been
	 * saved. openGestureSetting reads it to choose between setting a new gesture and verifying the
	 * current one.
	 */
	private boolean gestureClosed;
	private CAlterDialog alterDialog;
	private RelativeLayout qqLayout;
	// 登陆密码
	private RelativeLayout loginPasswordLayout;
	private TextView modifyPasswordText;
	private LinearLayout passwordEditContainer;//手势密码	
	/**
	 * Taken from UserManager in initEvents and again in onResume, so click handlers see the user
	 * as it was at the last resume.
	 */
	private JjbUser currentUser;
	private boolean networkConnected = false;
	/**
	 * Full phone number of the current user; it is read fresh in every onResume and only a masked
	 * form is displayed.
	 */
	String mobile;
	/**
	 * Supplies the SettingBiz used through mvpBiz, passing this activity as its view so the biz
	 * can report results through the SettingView methods.
	 */
	@Override
	public SettingBiz createBiz() {
		return new SettingBiz(this, context);
	}


	/**
	 * Binds every view used later and sets the login button's text and look; the login branch here
	 * is repeated in onResume so a login that happens elsewhere is shown on return.
	 */
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("设置");
		backButton = (ImageView) findViewById(R.id.btn_top_back);
		sp = PreferenceStore.getInstance();
		functionText = (TextView) findViewById(R.id.tv_setup_gongneng);
		inviterLayout = (RelativeLayout) findViewById(R.id.RL_Inviter);
		salarySettingLayout = (RelativeLayout) findViewById(R.id.RL_Salary_setting);
		salaryDayFromLayout = (RelativeLayout) findViewById(R.id.RL_Salary_day_from);
		backRemindLayout = (RelativeLayout) findViewById(R.id.RL_back_remind);
		changeBgLayout = (RelativeLayout) findViewById(R.id.RL_change_bg);
		feedbackLayout = (RelativeLayout) findViewById(R.id.RL_User_feedback);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.RL_check_update);
		helpLayout = (RelativeLayout) findViewById(R.id.RL_help);
		passwordLayout = (RelativeLayout) findViewById(R.id.RL_password);
		loginPasswordLayout = (RelativeLayout) findViewById(R.id.rl_login_password);
		feedbackRedDot = (ImageView) findViewById(R.id.feedback_red_dot);
		gzRedDot = (ImageView) findViewById(R.id.gz_red_dot);
		closePasswordButton = (ImageView) findViewById(R.id.btn_close_password);
		downloadStatusText = (TextView) findViewById(R.id.tv_download_status);
		inviterText = (TextView) findViewById(R.id.tv_Inviter);
		weekFirstValue = (TextView) findViewById(R.id.tv_week_first_value);
		weekLine = (View) findViewById(R.id.week_line);
		infoManagerLayout = (LinearLayout) findViewById(R.id.ll_info_manager);
		tokenLayout = (RelativeLayout) findViewById(R.id.rl_setmain_token);
		nearbyLayout = (RelativeLayout) findViewById(R.id.rl_setmain_nearby);
		weekFirstContainer = (LinearLayout) findViewById(R.id.ll_jjb_week_first);
		bandingLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_banding);
		bandingText = (TextView) findViewById(R.id.tv_seteditoria_banding);
		phoneText = (TextView) findViewById(R.id.tv_seteditoria_phone);
		companyBandingLayout = (RelativeLayout) findViewById(R.id.rl_company_banding);
		companyBindText = (TextView) findViewById(R.id.tv_company_ban);
		companyNameText = (TextView) findViewById(R.id.tv_company_name);
		passwordEditLayout = (RelativeLayout) findViewById(R.id.RL_password_edit);
		passwordEditText = (TextView) findViewById(R.id.tv_pwd_edit);
		loginSwitchText = (TextView) findViewById(R.id.nologin_to_login);
		loginGuideText = (TextView) findViewById(R.id.tv_login_guide);
		passwordEditContainer = (LinearLayout) findViewById(R.id.ll_password_edit);
		workingLayout = (RelativeLayout) findViewById(R.id.rl_working);
		workingHourSetLayout = (RelativeLayout) findViewById(R.id.rl_working_hour_set);
		weekFirstLayout = (RelativeLayout) findViewById(R.id.rl_week_first);
		weixinLayout = (RelativeLayout)findViewById(R.id.RL_User_weixin);
		qqLayout = (RelativeLayout)findViewById(R.id.RL_to_QQ);
		aboutLayout = (RelativeLayout) findViewById(R.id.RL_about_mine);
		arrowText = (TextView) findViewById(R.id.gz_right_arrow);
		modifyPasswordText = (TextView) findViewById(R.id.tv_modify_password);
		remindRedDot = (ImageView) findViewById(R.id.remind_red_dot);
		// Logged out: the personal-info block is hidden and the login guide text is shown instead.
		if (BaseApp.isLogin()) {
			infoManagerLayout.setVisibility(View.VISIBLE);
			loginSwitchText.setText("切换账号");
			loginSwitchText.setTextColor(getResources().getColor(R.color.setup_person));
			loginSwitchText.setBackgroundResource(R.drawable.btn_white_background_no_stroke_q_select);
			loginGuideText.setVisibility(View.GONE);
		} else {
			loginSwitchText.setText("登录");
			infoManagerLayout.setVisibility(View.GONE);
			loginGuideText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills first-time values and registers click listeners; it relies on sp, which initViews
	 * assigns, so it must run after initViews.
	 */
	@Override
	protected void initEvents() {
		alterDialog = new CAlterDialog(context);
		// Each account book keeps its own week-start key; a stored 1 shows Sunday and any other
		// value, including the default 0, shows Monday. Book 2 also hides the divider line.
		int weekFirstType = 0;
		if(BaseApp.account_book == 0){
			weekFirstType = sp.get("jjbweekfirst", 0);
		}else if(BaseApp.account_book == 1){
			weekFirstType = sp.get("zhgsweekfirst", 0);
		}else if(BaseApp.account_book == 2){
			weekFirstType = sp.get("xsgweekfirst", 0);
			weekLine.setVisibility(View.GONE);
		}
		if (weekFirstType == 1) {
			weekFirstValue.setText("星期日");
		} else {
			weekFirstValue.setText("星期一");
		}
		versionName = VersionUtil.getVersionName();
		downloadStatusText.setText("当前版本:" + versionName);
		// No saved flag means the gesture lock counts as off, so the switch starts in its off
		// image.
		gestureClosed = jjb_sp.getBoolean("default_close_gesture", true);
		if (gestureClosed) {
			closePasswordButton.setImageResource(R.drawable.jjb_off);
		} else {
			closePasswordButton.setImageResource(R.drawable.jjb_on);
		}
		// Company name and salary-settings dot apply only to books 0 and 1.
		if (BaseApp.account_book == 0 || BaseApp.account_book == 1) {
			boolean hasSetting = SalaryDataManager.getInstance().hasSalarySetting();
			companyName = sp.get("companyname", "");
			// Long names are cut to 14 characters plus "...", so a 20-character name is shown as
			// 17 characters.
			if (companyName.length() > 14) {
				companyName = companyName.substring(0, 14) + "...";
			}
			if (TextUtil.isEmpty(companyName)) {
				companyBindText.setText("绑定公司");
			} else {
				companyBindText.setText("更换公司");
			}
			companyNameText.setText(companyName);
			if (!hasSetting) {
				gzRedDot.setVisibility(View.VISIBLE);
			} else {
				gzRedDot.setVisibility(View.INVISIBLE);
			}
		}
		
		inviterText.setText(jjb_sp.getString("Inviter", ""));
		// Sets the section title and which rows show for each book. Book 0 shows the week-start
		// row, book 1 shows the working-hour row, and book 2 shows neither and relabels the salary
		// row for hourly wages.
		switch (BaseApp.account_book) {
		case 0:
			functionText.setText("功能（标准工时）");
			workingHourSetLayout.setVisibility(View.GONE);
			weekFirstContainer.setVisibility(View.VISIBLE);
			arrowText.setText("工资设定");
			break;
		case 1:
			functionText.setText("功能（综合工时）");
			workingHourSetLayout.setVisibility(View.VISIBLE);
			weekFirstContainer.setVisibility(View.GONE);
			arrowText.setText("工资设定");
			break;
		case 2:
			functionText.setText("功能（小时工）");
			workingHourSetLayout.setVisibility(View.GONE);
			weekFirstContainer.setVisibility(View.GONE);
			arrowText.setText("小时工资设定");
			salarySettingLayout.setVisibility(View.VISIBLE);
			break;
		}
		 // The backup-remind dot is only ever made visible here; tapping that row hides it again.
		 if(mvpBiz.isNotificationClosed()){
			 remindRedDot.setVisibility(View.VISIBLE);
		 }
		backButton.setOnClickListener(this);
		inviterLayout.setOnClickListener(this);
		salarySettingLayout.setOnClickListener(this);
		salaryDayFromLayout.setOnClickListener(this);
		backRemindLayout.setOnClickListener(this);
		changeBgLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		loginPasswordLayout.setOnClickListener(this);
		closePasswordButton.setOnClickListener(this);
		tokenLayout.setOnClickListener(this);
		nearbyLayout.setOnClickListener(this);
		bandingText.setOnClickListener(this);
		bandingLayout.setOnClickListener(this);
		companyBandingLayout.setOnClickListener(this);
		passwordEditLayout.setOnClickListener(this);
		loginSwitchText.setOnClickListener(this);
		workingLayout.setOnClickListener(this);
		weekFirstLayout.setOnClickListener(this);
		workingHourSetLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		currentUser = UserManager.getInstance().user;
	}
	/**
	 * Runs on every return to the screen, so state changed in child activities (gesture lock,
	 * bound phone, company, login password) is redrawn here and not only in initEvents.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mvpBiz.loadFeedbackStatus();
		// Gesture off hides the edit-gesture row content; gesture on shows and enables the edit
		// row and its text.
		if (jjb_sp.getBoolean("default_close_gesture", true)) {// 没开启手势密码
			passwordEditText.setVisibility(View.INVISIBLE);
			passwordEditContainer.setVisibility(View.GONE);
			passwordEditContainer.setEnabled(false);
			passwordEditText.setEnabled(false);
		} else {
			passwordEditLayout.setVisibility(View.VISIBLE);
			passwordEditContainer.setVisibility(View.VISIBLE);
			passwordEditText.setVisibility(View.VISIBLE);
			passwordEditLayout.setEnabled(true);
			passwordEditText.setEnabled(true);
		}
		// Books 0 and 1 show the red dot while no salary setting exists; book 2 hides it entirely
		// with GONE.
		if (BaseApp.account_book == 0 || BaseApp.account_book == 1) {
			boolean hasSetting = SalaryDataManager.getInstance().hasSalarySetting();
			if (!hasSetting) {
				gzRedDot.setVisibility(View.VISIBLE);
			} else {
				gzRedDot.setVisibility(View.INVISIBLE);
			}
		} else {
			gzRedDot.setVisibility(View.GONE);
		}
		currentUser = UserManager.getInstance().user;
		mobile = currentUser.mobile;
		// Numbers that are null, "0" or at most 8 characters count as unbound. For a longer number
		// the first 3 and everything from index 7 stay visible, so "12345678901" becomes
		// "123****8901".
		if (mobile != null && !mobile.equals("0") && mobile.length() > 8) {
			String start = mobile.substring(0, mobile.length() - mobile.substring(3).length());
			String end = mobile.substring(7);
			String newMobile = start + "****" + end;
			phoneText.setText(newMobile);
			bandingText.setText("已绑定");
			phoneText.setVisibility(View.VISIBLE);
		} else {
			bandingText.setText("绑定手机号");
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText("点击绑定");
		}
		if (BaseApp.isLogin()) {
			loginSwitchText.setText("切换账号");
			loginSwitchText.setTextColor(getResources().getColor(R.color.setup_person));
			loginSwitchText.setBackgroundResource(R.drawable.btn_white_background_no_stroke_q_select);
			loginGuideText.setVisibility(View.GONE);
		}	
		
		// A nonzero bindingTid counts as bound; an empty company name leaves the name text as it
		// was.
		if (BaseApp.userBaseInfos.bindingTid != 0) {
			companyBindText.setText("更换公司");
			companyNameText.setVisibility(View.VISIBLE);
			companyName = BaseApp.userBaseInfos.company;
			if (companyName == null || companyName.equals("")) {

			} else {
				if (companyName.length() > 14) {
					companyName = companyName.substring(0, 14) + "...";
				}
				companyNameText.setText(companyName);
			}
		} else {
			companyBindText.setText("绑定公司");
			companyNameText.setVisibility(View.GONE);
		}
		// Row label follows whether the user already has a login password.
		if(UserManager.getInstance().user.hasPassword){
			modifyPasswordText.setText("修改");
		}else {
			modifyPasswordText.setText("未设置");
		}
	}
	/**
	 * Display copy of the company name, possibly truncated; it is rewritten in initEvents and
	 * onResume.
	 */
	private String companyName;
	/**
	 * Handles the results of the gesture screens opened by openGestureSetting.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		// Results without data are dropped before any state or super call.
		if (data == null){
			return;
		}
		// Result code 310 comes back from the enable flow. A missing "pwdok" extra counts as
		// success, which turns the lock on, saves the flag and clears the app's locked state.
		if (resultCode == 310) {
			if (data.getBooleanExtra("pwdok", true)) {// 点击开启而成功打开的
				gestureClosed = false;
				closePasswordButton.setImageResource(R.drawable.jjb_on);
				jjb_sp.saveBoolean("default_close_gesture", false);
				jjb_sp.saveBoolean("lockApp", false);
				BaseApp.getInstance().isLocked = false;
			} else {// 点击开启但是没成功打开的
				gestureClosed = true;
				closePasswordButton.setImageResource(R.drawable.jjb_off);
			}
		} else if (resultCode == 320) {
			if (data.getBooleanExtra("closeok", true)) {// 默认是true也就是成功关闭
				jjb_sp.saveBoolean("default_close_gesture", true);
				gestureClosed = true;
				closePasswordButton.setImageResource(R.drawable.jjb_off);
			} else {
				closePasswordButton.setImageResource(R.drawable.jjb_on);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Single click handler for all registered views, chosen by view id. Most branches record an
	 * analytics event and then open a screen.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// Shared intent used by the branches that set a class on it; other branches build their
		// own.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_top_back:// 返回上一个页面
			saClick("返回", backButton);
			finish();
			break;
		case R.id.RL_Salary_day_from:// 考勤周期
			saClick("设置-考勤周期", salaryDayFromLayout);
			dgq_mgr.insertOpLog("516", OpType.onClick);
			// Hourly-wage book 2 opens its own salary-day chooser, and every other book opens the
			// shared cycle screen.
			if (BaseApp.account_book != 2) {
				intent.putExtra("from_activity", "from_setup_activity");
				intent.setClass(context, SalaryDayFromToActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, ChooseSalaryDayActivity.class);
				intent.putExtra("isFirstSet", false);
				startActivity(intent);
			}
			break;
		case R.id.RL_Salary_setting:// 工资设定
			if (BaseApp.account_book != 2) {
				saClick("设置-工资设定", salarySettingLayout);
				dgq_mgr.insertOpLog("515", OpType.onClick);
				Intent setSalaryIntent = new Intent(this, userDataSetActivity.class);
				setSalaryIntent.putExtra("saEntrance", "设置");
				startActivity(setSalaryIntent);
			} else {
				Intent xsgSetSalaryIntent = new Intent(this, SetHourWageActivity.class);
				// isFirstSet is true only when no hourly wage has been stored yet.
				xsgSetSalaryIntent.putExtra("isFirstSet", XsgDataStore.getHourWageCount() == 0 ? true : false);
				startActivity(xsgSetSalaryIntent);
			}
			break;
		case R.id.RL_back_remind:// 备份提醒
			// First tap while the dot is showing hides it and asks the biz to turn the
			// notification switch on; later taps skip this.
			if(remindRedDot.getVisibility() != View.GONE){
				remindRedDot.setVisibility(View.GONE);
				mvpBiz.turnOnNotificationSwitch();
			}
			saClick("设置-备份提醒", backRemindLayout);
			dgq_mgr.insertOpLog("517", OpType.onClick);
			startActivity(Backup_remind_Activity.class);
			break;
		case R.id.RL_change_bg:// 更换背景
			saClick("设置-首页背景", changeBgLayout);
			dgq_mgr.insertOpLog("520", OpType.onClick);
			// Book 0 opens the theme selector; books 1 and 2 open the background changer.
			if(BaseApp.account_book == 0){
				intent.setClass(context,ThemeSelectActivity.class);
			}else{
				intent.setClass(context,ChangeBackGroundActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.RL_User_feedback:// 意见反馈
			saClick("设置-意见反馈", feedbackLayout);
			startActivity(KefuActivity.class);
			break;
		case R.id.RL_check_update:// 检查更新
			saClick("设置-检查更新", checkUpdateLayout);
			 checkForUpdate();
			break;
		case R.id.RL_help:// 帮助
			saClick("设置-使用帮助", helpLayout);
			dgq_mgr.insertOpLog("522", OpType.onClick);
			startActivity(HelpActivity.class);
			break;
		// Row and switch share one path. Logged out goes to login; a missing phone or one shorter
		// than 11 characters goes to phone binding with PostEvtentBus 5; otherwise the gesture
		// flow starts.
		case R.id.RL_password:// 密码
		case R.id.btn_close_password:
			if (BaseApp.isLogin()) {
				if (currentUser.mobile == null || currentUser.mobile.length() < 11) {
					showShortToast("请先绑定手机号");
					intent.setClass(context, BundPhoneActivity.class);
					intent.putExtra("PostEvtentBus", 5);
					startActivity(intent);
				} else {
					openGestureSetting();
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.RL_password_edit:
			saClick("设置-手势密码", passwordEditLayout);
			dgq_mgr.insertOpLog("521", OpType.onClick);
			intent.setClass(context, CheckingMobile.class);
			startActivity(intent);
			break;
		case R.id.rl_week_first:
			saClick("设置-日历每周第一天", weekFirstLayout);
			// Dialog only updates the label, mapping type 0 to Monday and anything else to Sunday;
			// nothing is saved here.
			new WeekFirstDialog(context).setListener(new WeekFirstDialog.OnDaySelectListener() {
				@Override
				public void onDaySelected(int type) {
					if(type==0){
						weekFirstValue.setText("星期一");
					}else {
						weekFirstValue.setText("星期日");
					}
				}
			}).show();
			break;
		case R.id.rl_working:
			saClick("设置-工作日设定", workingLayout);
			startActivity(WorkingResultActivity.class);
			break;
		case R.id.rl_working_hour_set: //综合工时法 工作时设定 
			startActivity(WorkingHourSetActivity.class);
			break;
		case R.id.RL_User_weixin:
			// Launches the package's launcher activity directly and copies the account name to the
			// clipboard so the user can paste it; if the package is absent only a toast shows.
			if (DensityUtil.isAppInstalled("com.tencent.mm")) {
				saClick("设置-关注微信公众号", weixinLayout);
				Intent it = new Intent();
				ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				it.setAction(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_LAUNCHER);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setComponent(cn);
				startActivityForResult(it, 0);
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText("工时小帮手");
				Toast.makeText(context, "\"工时小帮手\"已复制到剪切板", Toast.LENGTH_SHORT).show();
			} else {
				showToast("您未安装微信");
			}
			break;
		case R.id.RL_about_mine://关于我们
			saClick("设置-关于我们", aboutLayout);
			startActivity(AboutActivity.class);
			break;
		case R.id.RL_to_QQ: //QQ联系客服
			// Opens a QQ chat through QqChatUtil with the fixed number shown.
			QqChatUtil.openQqChat(this, "123456789");
			break;
		case R.id.rl_company_banding: //更换公司
			saClick("设置-更换公司", companyBandingLayout);
			// Marks the company-binding prompt as seen before any login check.
			dgq_sp.put("is_first_company_banding", false);
			if (BaseApp.isLogin()) {
				// Both cases show the same confirm dialog and differ only in the message text;
				// logged-out users go to login.
				if (BaseApp.userBaseInfos.bindingTid == 0) {
					showCompanyDialog("绑定在职公司，遇见心目中的TA，掌握身边那些八卦、精彩的事吧!");
				} else {
					showCompanyDialog("当前绑定的公司为“" + BaseApp.userBaseInfos.company
							+ "”，确定要更换绑定公司吗？");
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_login_password:
			saClick("设置-登录密码", loginPasswordLayout);
			if (BaseApp.isLogin()) {
				// Same phone-length rule as the gesture row; without a bound phone only a toast
				// shows and nothing opens.
				if (currentUser.mobile == null || currentUser.mobile.length() < 11) {
					showShortToast("请先绑定手机号");
				} else {
					Intent it = new Intent(this, ModifyPasswordActivity.class);
					it.putExtra("haspassword", currentUser.hasPassword);
					startActivity(it);
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_seteditoria_banding:
		case R.id.tv_seteditoria_banding:
			saClick("设置-绑定手机号", bandingLayout, bandingText);
			if (BaseApp.isLogin()) {
				// Users with a password must verify it first; others go straight to phone binding
				// with PostEvtentBus 1.
				if(currentUser.hasPassword){
					startActivity(VerificationPwdActivity.class);
				}else {
					intent.setClass(context, BundPhoneActivity.class);
					intent.putExtra("PostEvtentBus", 1);
					startActivity(intent);	
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_setmain_token:
			saClick("设置-通知管理", tokenLayout);
			dgq_mgr.insertOpLog("518", OpType.onClick);
			intent.setClass(this, SetMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setmain_nearby:
			saClick("设置-聊天管理", nearbyLayout);
			dgq_mgr.insertOpLog("519", OpType.onClick);
			startActivity(ChatManageActivity.class);
			break;
		case R.id.nologin_to_login:
			// Both branches open login and add this activity to BaseApp's task stack. The
			// switch-account branch adds it after starting login, while the login branch adds it
			// before.
			if (BaseApp.isLogin()) {
					Intent logoutIntent = new Intent(this, LoginActivity.class);
					logoutIntent.putExtra("LogingTYpe", 1);
					logoutIntent.putExtra("saEntrance", "切换账号");
					startActivity(logoutIntent);
					BaseApp.TaskActivityStackHolder.getStack().addActivity(this);
			} else {
				saClick("设置-登陆", loginSwitchText);
				BaseApp.TaskActivityStackHolder.getStack().addActivity(this);
				startActivity(LoginActivity.class);
			}
			break;
		}
	}

	/**
	 * Gesture off opens the editor with request code 311; gesture on opens verification with the
	 * requestCode field inherited by this activity. Results arrive in onActivityResult.
	 */
	private void openGestureSetting() {
		Intent it = new Intent();
		if (gestureClosed) {
			it.setClass(context, GestureEditActivity.class);
			startActivityForResult(it, 311);
		} else {
			it.setClass(context, GestureVerifyActivity.class);
			it.putExtra("requestCode", 0);
			startActivityForResult(it, requestCode);
		}
	}

	/**
	 * Stops with a toast when offline; otherwise the biz checks the current version name, and any
	 * newer release comes back through setNewVersion. Exceptions are only printed.
	 */
	private void checkForUpdate() {
		try {
			networkConnected = VersionUtil.isNetworkConnected(context);
			if (!networkConnected) {
				showShortToast("请检查您的网络连接。");
				return;
			}
			mvpBiz.checkAppVersion(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On confirm, sets CompanyListActivity.From to 1 before opening the company list with posttype
	 * 3, then closes the dialog.
	 */
	private void showCompanyDialog(String message) {
		final SwitchDialog dialog = new SwitchDialog(this, "温馨提示！",message, "确认", "取消");
		dialog.show();
		dialog.setListener(new SwitchDialog.SwitchDialogListener() {
			@Override
			public void onConfirm() {
				if (SetupActivity.this != null) {
					CompanyListActivity.From = 1;
					Intent intent = new Intent();
					intent.setClass(context, CompanyListActivity.class);
					intent.putExtra("posttype", 3);
					startActivity(intent);
					dialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.jjb_setup_activity;
	}
	@Override
	public void showToast(String message) {
		showShortToast(message);
	}
	/**
	 * A null release means nothing to offer and no dialog is shown.
	 */
	@Override
	public void setNewVersion(final CheckAppRev release) {
		if (release != null) {
			new UpdateDialog(SetupActivity.this, release, false).setListener(new UpdateDialog.UpdateDialogListener() {
				@Override
				public void onUpdate() {
					// An APK already saved under the download path with the URL's file name is
					// installed directly instead of being downloaded again.
					try {
						String filePath = ApkDownloader.getInstance().getSavePath("download");
						String fileName = ApkDownloader.getInstance().getFileName(release.download_url);
						File file =  new File(filePath, fileName);
						if (file.exists()) {
							ApkDownloader.getInstance().installApk(file);
						} else {
							// Any network type other than 1 asks for confirmation before
							// downloading, while type 1 downloads at once. Both paths store the
							// release under "checkAppRev" before starting the download.
							int type = HandlerUtil.getNetworkType(context);
							if (type != 1) {
								final SwitchDialog Tdialog = new SwitchDialog(context, "温馨提示", "当前为非WIFI环境，您确定要下载更新吗？", "立即更新", "稍后再说");
								Tdialog.show();
								Tdialog.setListener(new SwitchDialog.SwitchDialogListener() {
									@Override
									public void onConfirm() {
										BaseApp.showToast("正在下载新版本，请稍后");
										baseApp.setDataTable("checkAppRev", release);
										ApkDownloader.getInstance().download(context, release.download_url,true);
										Tdialog.dismiss();
									}
	
									@Override
									public void onCancel() {
										Tdialog.dismiss();
									}
								});
							} else {
								BaseApp.showToast("正在下载新版本，请稍后");
							baseApp.setDataTable("checkAppRev", release);
							ApkDownloader.getInstance().download(context, release.download_url, true);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onIgnore() {
				}
			}).show();
		}
	}

	/**
	 * Compares the reported status with the last one saved in "feedbackHistory". A first status is
	 * only saved with no dot. A changed status shows the dot, sets "histroy" true and saves the
	 * new value. An equal status hides the dot, sets "FeedbackReply" true and "histroy" false. An
	 * empty status hides the dot and sets "histroy" false.
	 */
	@Override
	public void setFeedbackStatus(String status) {
		if (!TextUtil.isEmpty(status)) {
			String feedbackHistory = sp.get("feedbackHistory", "");
			if (!TextUtil.isEmpty(feedbackHistory)) {
				if (status.equals(feedbackHistory)) {
					feedbackRedDot.setVisibility(View.INVISIBLE);
					sp.put("FeedbackReply", true);
					sp.put("histroy", false);
				} else {
					feedbackRedDot.setVisibility(View.VISIBLE);
					sp.put("histroy", true);
					sp.put("feedbackHistory", status);
				}
			} else {
				sp.put("feedbackHistory", status);
				feedbackRedDot.setVisibility(View.INVISIBLE);
			}
		} else {
			feedbackRedDot.setVisibility(View.INVISIBLE);
			sp.put("histroy", false);
		}
	}

}
