/*
 * Builds a notification-settings screen whose on/off switches and quiet-hours times are read from
 * and written back to the inherited `sp` store. onCreate sets the layout, then initViews finds the
 * views, loads each stored flag and paints its switch image, and initEvents routes every clickable
 * row to onClick. Each click on a switch flips the matching boolean field, swaps the image and
 * writes the new value under the same key at once, so nothing has to be saved on exit. The
 * quiet-hours switch also shows or hides the start and end rows, and those rows open 24-hour time
 * pickers that store "HH:MM" strings.
 */
package com.dalvario.dgq;

import android.app.Service;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 消息提醒设置
 */
public class SetMessageActivity extends BaseActivity implements
		View.OnClickListener {
	/** 接受新消息提醒 */
	private RelativeLayout hdPushLayout;
	/** 声音 */
	private RelativeLayout pubPushLayout;
	/** 设置免打扰时段 */
	private RelativeLayout hdLoadLayout;
	/** 免打扰开始时间 */
	private RelativeLayout pubLoadLayout;
	/** 震动模式 */
	private RelativeLayout shockModeLayout;
	/** 免打扰结束时间 */
	private RelativeLayout noDisturbLayout;
	/** 新消息提醒 */
	private TextView pushTitle;
	/** 消息提醒设置 */
	private TextView loadTitle;
	/** 接受新消息提醒 */
	private TextView hdPushTitle;
	/** 声音 */
	private TextView pubPushTitle;
	/** 震动 */
	private TextView shockModeTitle;
	/** 设置免打扰时段 */
	private TextView hdLoadTitle;
	/** 时间 from */
	private TextView pubLoadFrom;
	/** 时间 to */
	private TextView noDisturbTo;
	/** 提示语 */
	private TextView notifyText;
	/** 接受新消息提醒后面的按钮 */
	private ImageView hdPushCheck;
	/** 声音后面的按钮 */
	private ImageView pubPushCheck;
	/** 震动后面的按钮 */
	private ImageView shockModeCheck;
	/** 免打扰时段后面的按钮 */
	private ImageView hdLoadCheck;
	/** 提醒左边的图片 */
	private ImageView hdPushIcon;
	/** 提醒左边的图片 */
	private ImageView pubPushIcon;
	/** 提醒左边的图片 */
	private ImageView shockModeIcon;
	/** 提醒左边的图片 */
	private ImageView hdLoadIcon;
	/** 提醒左边的图片 */
	private ImageView pubLoadIcon;
	/** 提醒左边的图片 */
	private ImageView noDisturbIcon;
	/** 免打扰开始时间 */
	private TextView pubLoadTime;
	/** 免打扰结束时间 */
	private TextView noDisturbEndTime;
	/** 退出 */
	private ImageView backButton;
	/** 退出 */
	private TextView backText;
	/**
	 * Each flag mirrors one stored key: shockEnabled is "isshock", hdPushEnabled is "isnewopen",
	 * hdLoadEnabled is "isdistopen" and pubPushEnabled is "issongopen"; onClick keeps the field
	 * and the stored value in step.
	 */
	private boolean shockEnabled;
	private boolean hdPushEnabled;
	private boolean hdLoadEnabled;
	private boolean pubPushEnabled;

	/**
	 * Per-category flags, loaded in initViews and kept in step with their keys by onClick;
	 * activityEnabled below follows the same rule with key "isSysActivite".
	 */
	private boolean chatEnabled;
	private boolean commentEnabled;
	private boolean agreeEnabled;
	private boolean sysEnabled;
	private boolean helpEnabled;
	private boolean signEnabled;

	private RelativeLayout chatLayout;
	private ImageView chatCheck;
	private RelativeLayout commentLayout;
	private ImageView commentCheck;
	private RelativeLayout agreeLayout;
	private ImageView agreeCheck;
	private RelativeLayout sysLayout;
	private ImageView sysCheck;
	private RelativeLayout helpLayout;
	private ImageView helpCheck;
	private RelativeLayout signLayout;
	private ImageView signCheck;
	private View noDisturbLine;
	private RelativeLayout activityLayout;
	private ImageView activityCheck;
	private boolean activityEnabled;

	/**
	 * Fetched in initViews and used only by the vibration switch, to give a preview buzz or stop
	 * one.
	 */
	private Vibrator vibrator = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, or findViewById finds none of its views;
		// initEvents comes after initViews because it attaches listeners to the views found there.
		setContentView(R.layout.dgq_set_message);
		initViews();
		initEvents();

	}

	/**
	 * 初始化试图
	 */
	@Override
	protected void initViews() {

		backButton = (ImageView) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.tv_back);

		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		// 查找RelativeLayout
		hdPushLayout = (RelativeLayout) findViewById(R.id.rl_hd_push);
		pubPushLayout = (RelativeLayout) findViewById(R.id.rl_pub_push);
		hdLoadLayout = (RelativeLayout) findViewById(R.id.rl_hd_load);
		pubLoadLayout = (RelativeLayout) findViewById(R.id.rl_pub_load);
		shockModeLayout = (RelativeLayout) findViewById(R.id.rl_shock_mode);
		noDisturbLayout = (RelativeLayout) findViewById(R.id.rl_no_disturb);
		// 查找开关按钮
		hdPushCheck = (ImageView) findViewById(R.id.check_hd_push);
		// These starting images are soon replaced by setCheckImage with the stored values; sound
		// starts as jjb_on to match its stored default of true.
		hdPushCheck.setImageResource(R.drawable.jjb_off);
		pubPushCheck = (ImageView) findViewById(R.id.check_pub_push);
		pubPushCheck.setImageResource(R.drawable.jjb_on);
		hdLoadCheck = (ImageView) findViewById(R.id.check_hd_load);
		hdLoadCheck.setImageResource(R.drawable.jjb_off);
		shockModeCheck = (ImageView) findViewById(R.id.shock_mode);
		shockModeCheck.setImageResource(R.drawable.jjb_off);

		pubLoadTime = (TextView) findViewById(R.id.check_pub_load);
		noDisturbEndTime = (TextView) findViewById(R.id.check_no_disturb);
		// 查找TextView
		pushTitle = (TextView) findViewById(R.id.tv_push);
		pushTitle.setText("新消息提醒");
		loadTitle = (TextView) findViewById(R.id.tv_load);
		loadTitle.setText("消息提醒设置");
		notifyText = (TextView) findViewById(R.id.tv_notify);
		// 查询设置名称
		hdPushTitle = (TextView) findViewById(R.id.tv_hd_push);
		hdPushTitle.setText("接受新消息提醒");
		pubPushTitle = (TextView) findViewById(R.id.tv_pub_push);
		pubPushTitle.setText("声音");
		shockModeTitle = (TextView) findViewById(R.id.tv_shock_mode);
		shockModeTitle.setText("震动");
		hdLoadTitle = (TextView) findViewById(R.id.tv_hd_load);
		hdLoadTitle.setText("设置免打扰时段");
		pubLoadFrom = (TextView) findViewById(R.id.tv_pub_load);
		pubLoadFrom.setText("从");
		noDisturbTo = (TextView) findViewById(R.id.tv_no_disturb);
		noDisturbTo.setText("到");
		// 查找左边的图片
		hdPushIcon = (ImageView) findViewById(R.id.iv_hd_push);
		hdPushIcon.setBackgroundResource(R.drawable.tixing);
		pubPushIcon = (ImageView) findViewById(R.id.iv_pub_push);
		pubPushIcon.setBackgroundResource(R.drawable.xiaoxi);
		shockModeIcon = (ImageView) findViewById(R.id.iv_shock_mode);
		shockModeIcon.setBackgroundResource(R.drawable.shoke);
		hdLoadIcon = (ImageView) findViewById(R.id.iv_hd_load);
		hdLoadIcon.setBackgroundResource(R.drawable.token);
		pubLoadIcon = (ImageView) findViewById(R.id.iv_pub_load);
		// The two time rows get a plain white background colour instead of an icon.
		pubLoadIcon.setBackgroundColor(0xffffffff);
		noDisturbIcon = (ImageView) findViewById(R.id.iv_no_disturb);
		noDisturbIcon.setBackgroundColor(0xffffffff);
		// 消息分组开关
		chatLayout = (RelativeLayout) findViewById(R.id.rl_message_chat);
		chatCheck = (ImageView) findViewById(R.id.check_message_chat);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_message_comment);
		commentCheck = (ImageView) findViewById(R.id.check_message_comment);
		agreeLayout = (RelativeLayout) findViewById(R.id.rl_message_agree);
		agreeCheck = (ImageView) findViewById(R.id.check_message_agree);
		sysLayout = (RelativeLayout) findViewById(R.id.rl_message_sys);
		sysCheck = (ImageView) findViewById(R.id.check_message_sys);
		helpLayout = (RelativeLayout) findViewById(R.id.rl_message_help);
		helpCheck = (ImageView) findViewById(R.id.check_message_help);
		signLayout = (RelativeLayout) findViewById(R.id.rl_message_sign);
		signCheck = (ImageView) findViewById(R.id.check_message_sign);
		noDisturbLine = (View) findViewById(R.id.rl_no_disturb_line);
		activityLayout = (RelativeLayout) findViewById(R.id.rl_message_activite);
		activityCheck = (ImageView) findViewById(R.id.check_message_activite);

		// 隐藏暂不使用的部分
		hdPushLayout.setVisibility(View.GONE);
		notifyText.setVisibility(View.GONE);
		pubLoadLayout.setVisibility(View.GONE);
		shockModeLayout.setVisibility(View.VISIBLE);
		// 取出各开关状态
		shockEnabled = sp.get("isshock", false);
		hdPushEnabled = sp.get("isnewopen", false);
		hdLoadEnabled = sp.get("isdistopen", false);
		pubPushEnabled = sp.get("issongopen", true);
		setCheckImage(pubPushEnabled, pubPushCheck);
		setCheckImage(hdPushEnabled, hdPushCheck);
		setCheckImage(shockEnabled, shockModeCheck);
		// The start row, its divider and the end row are shown only while quiet hours are on,
		// filled with the stored start and end times; if no time has been picked yet, the null
		// default is passed to setText.
		if (hdLoadEnabled) {
			hdLoadCheck.setImageResource(R.drawable.jjb_on);
			pubLoadLayout.setVisibility(View.VISIBLE);
			noDisturbLine.setVisibility(View.VISIBLE);
			noDisturbLayout.setVisibility(View.VISIBLE);
			pubLoadTime.setText(sp.get("starttime", null));
			noDisturbEndTime.setText(sp.get("endtime", null));
		} else {
			hdLoadCheck.setImageResource(R.drawable.jjb_off);
			pubLoadLayout.setVisibility(View.GONE);
			noDisturbLine.setVisibility(View.GONE);
			noDisturbLayout.setVisibility(View.GONE);
		}
		// 组是否开启
		chatEnabled = sp.get("isChatNoty", true);
		commentEnabled = sp.get("isCommentNoty", true);
		// The agree/new-fans toggle has its own key, off by default.
		agreeEnabled = sp.get("isAgreeNoty", false);
		sysEnabled = sp.get("isSysNoty", false);
		activityEnabled = sp.get("isSysActivite", false);
		helpEnabled = sp.get("isHelpNoty", true);
		signEnabled = sp.get("isSignNoty", true);
		// 设置是否开启
		setCheckImage(chatEnabled, chatCheck);
		setCheckImage(commentEnabled, commentCheck);
		setCheckImage(agreeEnabled, agreeCheck);
		setCheckImage(sysEnabled, sysCheck);
		setCheckImage(helpEnabled, helpCheck);
		setCheckImage(signEnabled, signCheck);
		setCheckImage(activityEnabled, activityCheck);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		// The new-message row is hidden again here, and the back label text is set.
		hdPushLayout.setVisibility(View.GONE);
		backText.setText("通知管理");

		// Every registered view sends its click to onClick in this class, which tells them apart
		// by view id.
		backButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		pubPushLayout.setOnClickListener(this);
		shockModeLayout.setOnClickListener(this);
		hdLoadLayout.setOnClickListener(this);
		noDisturbLayout.setOnClickListener(this);
		pubLoadLayout.setOnClickListener(this);

		// The sound switch image is registered as well as its row, so onClick handles both ids in
		// the same case.
		pubPushCheck.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		sysLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);

	}

	/**
	 * 改变选中状态的图片
	 */
	public void setCheckImage(boolean b, ImageView v) {
		// true shows jjb_on and false shows jjb_off; initViews uses this to paint the stored state
		// of each switch.
		if (b) {
			v.setImageResource(R.drawable.jjb_on);
		} else {
			v.setImageResource(R.drawable.jjb_off);
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// Each click is reported to the Sensors Analytics auto-track helper before it is handled.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// Every switch case follows the same order: flip the field, swap the image to match, then
		// write the new value to sp so the screen and the store never disagree.
		switch (v.getId()) {
		// 返回
			case R.id.btn_back:
			// The back arrow and its label both close the screen.
			case R.id.tv_back:
				finish();
				break;
			// 音乐提示
			case R.id.rl_pub_push:
			case R.id.check_pub_push:
				// Before flipping, a tracking label and the switch view are passed to saClick;
				// most switch cases below do the same with their own label.
				saClick("设置-通知管理-声音", pubPushCheck);
				if (pubPushEnabled) {
					pubPushCheck.setImageResource(R.drawable.jjb_off);
					pubPushEnabled = false;
				} else {
					pubPushCheck.setImageResource(R.drawable.jjb_on);
					pubPushEnabled = true;
				}
				sp.put("issongopen", pubPushEnabled);
				break;

			// 免打扰时段
			case R.id.rl_hd_load:
				// Turning quiet hours off hides the time rows but leaves "starttime" and "endtime"
				// in the store; turning it on only shows the rows again, so the labels keep
				// whatever text they last had.
				saClick("设置-通知管理-设置免打扰时段", hdLoadLayout);
				if (hdLoadEnabled) {
					hdLoadCheck.setImageResource(R.drawable.jjb_off);
					pubLoadLayout.setVisibility(View.GONE);
					noDisturbLine.setVisibility(View.GONE);
					noDisturbLayout.setVisibility(View.GONE);
					hdLoadEnabled = false;
				} else {
					hdLoadCheck.setImageResource(R.drawable.jjb_on);
					pubLoadLayout.setVisibility(View.VISIBLE);
					noDisturbLine.setVisibility(View.VISIBLE);
					noDisturbLayout.setVisibility(View.VISIBLE);
					hdLoadEnabled = true;
				}
				sp.put("isdistopen", hdLoadEnabled);
				break;
			// Unlike most switches, this case and the activity case below pass nothing to saClick.
			case R.id.rl_hd_push:
				if (hdPushEnabled) {
					hdPushCheck.setImageResource(R.drawable.jjb_off);
					hdPushEnabled = false;
				} else {
					hdPushCheck.setImageResource(R.drawable.jjb_on);
					hdPushEnabled = true;
				}
				sp.put("isnewopen", hdPushEnabled);
				break;
			// 活动消息
			case R.id.rl_message_activite:
				if (activityEnabled) {
					activityCheck.setImageResource(R.drawable.jjb_off);
					activityEnabled = false;
				} else {
					activityCheck.setImageResource(R.drawable.jjb_on);
					activityEnabled = true;
				}
				sp.put("isSysActivite", activityEnabled);
				break;
			case R.id.rl_message_agree:
				saClick("设置-通知管理-在乎/新粉丝", agreeLayout);
				if (agreeEnabled) {
					agreeCheck.setImageResource(R.drawable.jjb_off);
					agreeEnabled = false;
				} else {
					agreeCheck.setImageResource(R.drawable.jjb_on);
					agreeEnabled = true;
				}
				sp.put("isAgreeNoty", agreeEnabled);
				break;
			case R.id.rl_message_chat:

				saClick("设置-通知管理-私聊", chatLayout);
				if (chatEnabled) {
					chatCheck.setImageResource(R.drawable.jjb_off);
					chatEnabled = false;
				} else {
					chatCheck.setImageResource(R.drawable.jjb_on);
					chatEnabled = true;
				}
				sp.put("isChatNoty", chatEnabled);
				break;
			case R.id.rl_message_comment:
				saClick("设置-通知管理-评论", commentLayout);
				if (commentEnabled) {
					commentCheck.setImageResource(R.drawable.jjb_off);
					commentEnabled = false;
				} else {
					commentCheck.setImageResource(R.drawable.jjb_on);
					commentEnabled = true;
				}
				sp.put("isCommentNoty", commentEnabled);
				break;
			case R.id.rl_message_help:
				saClick("设置-通知管理-打工圈小助手", helpLayout);
				if (helpEnabled) {
					helpCheck.setImageResource(R.drawable.jjb_off);
					helpEnabled = false;
				} else {
					helpCheck.setImageResource(R.drawable.jjb_on);
					helpEnabled = true;
				}
				sp.put("isHelpNoty", helpEnabled);
				break;
			case R.id.rl_message_sign:
				saClick("设置-通知管理-签到/每日推送", signLayout);
				if (signEnabled) {
					signCheck.setImageResource(R.drawable.jjb_off);
					signEnabled = false;
				} else {
					signCheck.setImageResource(R.drawable.jjb_on);
					signEnabled = true;
				}
				sp.put("isSignNoty", signEnabled);
				break;
			case R.id.rl_message_sys:
				saClick("设置-通知管理-系统消息", sysLayout);
				if (sysEnabled) {
					sysCheck.setImageResource(R.drawable.jjb_off);
					sysEnabled = false;
				} else {
					sysCheck.setImageResource(R.drawable.jjb_on);
					sysEnabled = true;
				}
				sp.put("isSysNoty", sysEnabled);
				break;
			case R.id.rl_no_disturb:
				// The picker opens at 00:00 in 24-hour mode (the final true); the listener runs
				// only when a time is set, so cancelling leaves both the label and "endtime"
				// unchanged.
				new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hour,
							int minute) {
						// One of the four branches below always assigns time, so null is never
						// stored.
						String time = null;
						// Hour and minute are each zero-padded to two digits: 7 and 5 give
						// "07:05", 22 and 30 give "22:30", and 9 and 45 give "09:45".
						if (hour >= 10) {
							if (minute >= 10) {
								time = hour + ":" + minute;
								noDisturbEndTime.setText(hour + ":" + minute);

							} else {
								time = hour + ":0" + minute;
								noDisturbEndTime.setText(hour + ":0" + minute);
							}
						} else {
							if (minute >= 10) {
								time = "0" + hour + ":" + minute;
								noDisturbEndTime.setText("0" + hour + ":"
										+ minute);
							} else {
								time = "0" + hour + ":0" + minute;
								noDisturbEndTime.setText("0" + hour + ":0"
										+ minute);
							}
						}
						// The end time is stored as the same text shown in the label, which is
						// what initViews reads back next time.
						sp.put("endtime", time);
					}

				}, 0, 0, true).show();
				break;
			case R.id.rl_pub_load:
				// Same picker and padding as the end-time case, but this one fills the start label
				// and stores "starttime".
				new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hour,
							int minute) {
						String time = null;
						if (hour >= 10) {
							if (minute >= 10) {
								time = hour + ":" + minute;
								pubLoadTime.setText(hour + ":" + minute);
							} else {
								time = hour + ":0" + minute;
								pubLoadTime.setText(hour + ":0" + minute);
							}
						} else {
							if (minute >= 10) {
								time = "0" + hour + ":" + minute;
								pubLoadTime.setText("0" + hour + ":" + minute);
							} else {
								time = "0" + hour + ":0" + minute;
								pubLoadTime.setText("0" + hour + ":0" + minute);
							}
						}
						// The start time is stored as the same padded text shown on screen.
						sp.put("starttime", time);
					}

				}, 0, 0, true).show();
				break;
			case R.id.rl_shock_mode:
				saClick("设置-通知管理-震动", shockModeLayout);
				// Turning vibration on buzzes for 1000 ms as a preview; turning it off cancels any
				// buzz still running.
				if (shockEnabled) {
					shockModeCheck.setImageResource(R.drawable.jjb_off);
					vibrator.cancel();
					shockEnabled = false;
				} else {
					shockModeCheck.setImageResource(R.drawable.jjb_on);
					vibrator.vibrate(1000);
					shockEnabled = true;
				}
				// The flag is stored under "isshock", the key initViews reads on the next visit.
				sp.put("isshock", shockEnabled);
				break;
		}

	}

	/**
	 * 退出时换成空布局
	 */
	@Override
	protected void onDestroy() {
		// The empty layout is set before super.onDestroy runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
