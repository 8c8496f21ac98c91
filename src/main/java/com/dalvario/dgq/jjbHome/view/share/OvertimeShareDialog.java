/*
 * Builds a share popup that shows today's overtime record over a background picture, and sends a
 * screenshot of that popup to WeChat or QQ. The record has a date, hours, shift and, when a base
 * salary is set, a computed pay. checkOvertimeState is the entry point: it loads today's overtime
 * detail and uses stored preference flags and dates to spot two shift streaks and a ten-day
 * overtime count. Each hit calls showShareDialog with type 3, 2 or 1. showShareDialog fills the
 * views through updateOtInfo and picks a starting picture; "change picture" clicks step a per-type
 * state code through the four pictures. Each open, share and switch writes an operation log code
 * to the local database.
 */
package com.dalvario.dgq.jjbHome.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.share.QqShareHelper;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;

/**
 * One instance holds the dialog, its views and the picture state between showShareDialog, the
 * click handler and checkOvertimeState, and it is the click listener for every clickable view in
 * the dialog.
 */
public class OvertimeShareDialog implements View.OnClickListener {
	/**
	 * Holds 0, 1 or 2: the logged-in user's userType, or 2 when nobody is logged in; it picks the
	 * starting picture and the order the pictures cycle in.
	 */
	private int accountType;
	private Dialog dialog;
	private FrameLayout cashFrame;
	private ImageView closeImage;
	private TextView dateText;
	private LinearLayout qqZoneLayout;
	private LinearLayout wxMomentsLayout;
	private LinearLayout qqLayout;
	private TextView incomeText;
	private TextView jjbTimeText;
	private TextView unitText;
	private View changePicView;
	private PreferenceStore prefs;
	private ImageView cashImage;
	private int shareType;
	/**
	 * Picture state codes, one per share type, kept as type * 64 + position + 1, so 65 to 68, 129
	 * to 132 and 193 to 196 map to positions 0 to 3. For example, type 2 at position 3 gives 2 *
	 * 64 + 3 + 1 = 132.
	 */
	private int type1State = 1;
	private int type3State = 1;
	private int type2State = 1;
	private Bitmap shareBitmap;
	/**
	 * File name handed to both the WeChat and the QQ share helpers.
	 */
	private String shareImageName = "sharejjbdialog";
	/**
	 * Set only by checkOvertimeState; updateOtInfo leaves the views unchanged while it is null.
	 */
	private OtDetial otDetail;
	private boolean hasBaseSalary;
	private String salaryValue;
	private TextView shiftText;
	private View changePicText;
	private WXShare wxShare;
	private Context context;
	private LocalDataManager dbManager;
	private Activity activity;
	/**
	 * Start and end dates of the windows passed to the consecutive-shift checks in
	 * checkOvertimeState.
	 */
	private Date dayShiftStart, nightShiftStart, yesterday;
	private CalendarData calendarData;
	/**
	 * The overtime-day count must equal this value exactly, not merely reach it, to open the type
	 * 1 dialog.
	 */
	private int overTimeDays = 10;
	/**
	 * Look-back window in days for the shift streak checks, and the age in days after which a
	 * stored shift time is reset.
	 */
	private int shiftDays = 15;
	/**
	 * The four picture arrays for each type are indexed by the same position 0 to 3, and
	 * setBackgroundRes always applies the share and top entries of one type together.
	 */
	private int[] shareBg1 = { R.drawable.jjb_share_00101,
			R.drawable.jjb_share_00102, R.drawable.jjb_share_00103,
			R.drawable.jjb_share_00104, };
	private int[] topBg1 = { R.drawable.jjb_top_00101,
			R.drawable.jjb_top_00102, R.drawable.jjb_top_00103,
			R.drawable.jjb_top_00104, };
	private int[] shareBg3 = { R.drawable.jjb_share_00301,
			R.drawable.jjb_share_00302, R.drawable.jjb_share_00303,
			R.drawable.jjb_share_00304, };
	private int[] topBg3 = { R.drawable.jjb_top_00301,
			R.drawable.jjb_top_00302, R.drawable.jjb_top_00303,
			R.drawable.jjb_top_00304, };
	private int[] shareBg2 = { R.drawable.jjb_share_00201,
			R.drawable.jjb_share_00202, R.drawable.jjb_share_00203,
			R.drawable.jjb_share_00204, };
	private int[] topBg2 = { R.drawable.jjb_top_00201,
			R.drawable.jjb_top_00202, R.drawable.jjb_top_00203,
			R.drawable.jjb_top_00204, };
	private RelativeLayout topTextLayout;
	/**
	 * Written by getShiftElapsedDays and read right after it in checkOvertimeState to rebuild the
	 * window start, so the call must come first.
	 */
	private long shiftTimeMillis;
	/**
	 * Set when a shift dialog opens during a check, so the type 1 dialog cannot open in the same
	 * check.
	 */
	private boolean shiftMatched;

	/**
	 * The context supplies resources, toasts and the managers; the activity owns the dialog and is
	 * checked for finishing before the dialog is shown.
	 */
	public OvertimeShareDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		prefs = PreferenceStore.getInstance();
		dbManager = LocalDataManager.getInstance(context);
	}

	/**
	 * Each call makes a new WXShare and a new Dialog and rebinds all view fields, so the click
	 * handler always acts on the latest dialog.
	 */
	public void showShareDialog(int shareType) {
		wxShare = new WXShare(context);
		dialog = new Dialog(context, R.style.dgq_share_dialog);
		dialog.setOwnerActivity(activity);
		DisplayMetrics mOutMetrics = context.getResources().getDisplayMetrics();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.share_jjb_dialog);
		// The window is 40 px narrower and 100 px shorter than the screen.
		window.setLayout(mOutMetrics.widthPixels - 40, mOutMetrics.heightPixels - 100);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown only while the activity is not finishing; the views are still looked
		// up afterwards, because the window content is already set.
		if (dialog != null && !activity.isFinishing()) {
			dialog.show();
		}
		cashFrame = (FrameLayout) window.findViewById(R.id.fl_share_cash);
		qqZoneLayout = (LinearLayout) window.findViewById(R.id.ll_share_invit_qqzone);
		wxMomentsLayout = (LinearLayout) window.findViewById(R.id.ll_share_invit_weixinF);
		qqLayout = (LinearLayout) window.findViewById(R.id.ll_share_invit_qq);
		changePicText = window.findViewById(R.id.tv_share_changepic);
		cashImage = (ImageView) window.findViewById(R.id.ll_share_cash);
		closeImage = (ImageView) window.findViewById(R.id.iv_share_close);
		incomeText = (TextView) window.findViewById(R.id.tv_share_income);
		unitText = (TextView) window.findViewById(R.id.tv_share_dimen);
		dateText = (TextView) window.findViewById(R.id.tv_dialog_time);
		jjbTimeText = (TextView) window.findViewById(R.id.tv_dialog_jjb_time);
		shiftText = (TextView) window.findViewById(R.id.tv_dialog_ban);
		topTextLayout = (RelativeLayout) window.findViewById(R.id.Rl_share_top_txt);
		changePicView = (View) window.findViewById(R.id.view_share_changepic);
		// adjust layout
		int w = mOutMetrics.widthPixels - 40;
		int h = w * 8 / 10;
		ViewGroup.LayoutParams layoutParams = cashImage.getLayoutParams();
		layoutParams.height = h;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		cashImage.setLayoutParams(layoutParams);
		if (BaseApp.isLogin()) {
			accountType = BaseApp.userBaseInfos.userType;
		} else {
			accountType = 2;
		}
		bindClickListeners();
		this.shareType = shareType;
		// Fills the text from otDetail, which only an earlier checkOvertimeState call sets.
		updateOtInfo();
		// Each case logs its open code, then sets a start state and a background whose position
		// agree with the state formula, e.g. type 1 with account 0 sets state 65 and position 0.
		switch (shareType) {
		case 1:
			dbManager.insertOpLog("668", OpType.onClick);
			if (accountType == 0) {
				type1State = 65;
				setBackgroundRes(1, 0);
			} else {
				type1State = 66;
				setBackgroundRes(1, 1);
			}
			break;
		case 2:
			dbManager.insertOpLog("673", OpType.onClick);
			if (accountType == 0) {
				type2State = 132;
				setBackgroundRes(2, 3);
			} else {
				type2State = 129;
				setBackgroundRes(2, 0);
			}
			break;
		case 3:
			dbManager.insertOpLog("678", OpType.onClick);
			if (accountType == 1) {
				type3State = 195;
				setBackgroundRes(3, 2);
			} else {
				type3State = 193;
				setBackgroundRes(3, 0);
			}
			break;
		}
	}

	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Public, so the texts can be refreshed after otDetail changes. The pay is the base salary
	 * divided by 21.75, plus round2(hour_salary * ot_multiple) * otHour, with the sum rounded to
	 * two decimals. For example, base 2175, hour salary 20, multiple 1.5 and 3 hours give 100 + 30
	 * * 3 = 190, shown as "190.0".
	 */
	public void updateOtInfo() {
		hasBaseSalary = SalaryDataManager.getInstance().hasSalarySetting();
		if (otDetail != null) {
			if (hasBaseSalary) {
				incomeText.setVisibility(View.VISIBLE);
				unitText.setText("元");
				float hour_salary = (float) otDetail.getBase_salary() / (float) 21.75;
				float base_salary = NumberUtils
						.roundToTwoDecimals(otDetail.getHour_salary()
								* otDetail.getOt_multiple());
				float incomeFloat = base_salary * otDetail.getOtHour()
						+ hour_salary;
				incomeFloat = NumberUtils.roundToTwoDecimals(incomeFloat);
				salaryValue = String.valueOf(incomeFloat);
				incomeText.setText(salaryValue);
			} else {
				// Without a salary setting the amount is hidden and the unit text is replaced by a
				// notice.
				incomeText.setVisibility(View.GONE);
				unitText.setText("未设置底薪");
			}
			dateText.setText(otDetail.getOt_date());
			jjbTimeText.setText("加班" + otDetail.getOtHour() + "小时");
			shiftText.setVisibility(View.VISIBLE);
			// Shift codes 1, 2 and 3 each get a label; any other code hides the label.
			if (otDetail.getShift() == 1) {
				shiftText.setText("白班");
			} else if (otDetail.getShift() == 2) {
				shiftText.setText("中班");
			} else if (otDetail.getShift() == 3) {
				shiftText.setText("晚班");
			} else {
				shiftText.setVisibility(View.GONE);
			}
		}
	}

	private void bindClickListeners() {
		qqZoneLayout.setOnClickListener(this);
		wxMomentsLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		changePicText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		changePicView.setOnClickListener(this);
	}

	/**
	 * kind 1 to 3 selects the array pair, and any other kind changes nothing; a position outside 0
	 * to 3 throws ArrayIndexOutOfBoundsException.
	 */
	private void setBackgroundRes(int kind, int position) {
		switch (kind) {
		case 1:
			cashImage.setBackgroundResource(shareBg1[position]);
			topTextLayout.setBackgroundResource(topBg1[position]);
			break;
		case 2:
			cashImage.setBackgroundResource(shareBg2[position]);
			topTextLayout.setBackgroundResource(topBg2[position]);
			break;
		case 3:
			cashImage.setBackgroundResource(shareBg3[position]);
			topTextLayout.setBackgroundResource(topBg3[position]);
			break;
		}
	}

	/**
	 * 切换分享图片
	 * 
	 * @param shareType
	 */
	private void switchPicture(int shareType) {
		// In each branch the first test that matches the current state applies the next picture
		// and stores its state; a state that no test matches leaves the picture unchanged. Because
		// the tests come in sequence, at most one step runs per click.
		switch (shareType) {
		case 1:
			if (accountType == 0) {
				if (type1State == 65) {
					setBackgroundRes(1, 3);
					type1State = 68;
				} else if (type1State == 68) {
					setBackgroundRes(1, 2);
					type1State = 67;
				} else if (type1State == 67) {
					setBackgroundRes(1, 0);
					type1State = 65;
				} else if (type1State == 65) {
					setBackgroundRes(1, 1);
					type1State = 66;
				}
			} else if (accountType == 1) {
				if (type1State == 66) {
					setBackgroundRes(1, 3);
					type1State = 68;
				} else if (type1State == 68) {
					setBackgroundRes(1, 2);
					type1State = 67;
				} else if (type1State == 67) {
					setBackgroundRes(1, 0);
					type1State = 65;
				} else if (type1State == 65) {
					setBackgroundRes(1, 1);
					type1State = 66;
				}
			} else if (accountType == 2) {
				if (type1State == 66) {
					setBackgroundRes(1, 3);
					type1State = 68;
				} else if (type1State == 68) {
					setBackgroundRes(1, 0);
					type1State = 65;
				} else if (type1State == 65) {
					setBackgroundRes(1, 2);
					type1State = 67;
				} else if (type1State == 67) {
					setBackgroundRes(1, 1);
					type1State = 66;
				}
			}
			break;
		case 2:
			// Account 0 starts at 132 and cycles 132 → 131 → 129 → 130 → 132, which is positions
			// 3, 2, 0, 1.
			if (accountType == 0) {
				if (type2State == 132) {
					setBackgroundRes(2, 2);
					type2State = 131;
				} else if (type2State == 131) {
					setBackgroundRes(2, 0);
					type2State = 129;
				} else if (type2State == 129) {
					setBackgroundRes(2, 1);
					type2State = 130;
				} else if (type2State == 130) {
					setBackgroundRes(2, 3);
					type2State = 132;
				}
			} else if (accountType == 1) {
				if (type2State == 129) {
					setBackgroundRes(2, 3);
					type2State = 132;
				} else if (type2State == 132) {
					setBackgroundRes(2, 2);
					type2State = 131;
				} else if (type2State == 131) {
					setBackgroundRes(2, 1);
					type2State = 130;
				} else if (type2State == 130) {
					setBackgroundRes(2, 0);
					type2State = 129;
				}
			} else if (accountType == 2) {
				if (type2State == 129) {
					setBackgroundRes(2, 3);
					type2State = 132;
				} else if (type2State == 132) {
					setBackgroundRes(2, 2);
					type2State = 131;
				} else if (type2State == 131) {
					setBackgroundRes(2, 1);
					type2State = 130;
				} else if (type2State == 130) {
					setBackgroundRes(2, 0);
					type2State = 129;
				}
			}
			break;
		case 3:
			// Account 0 starts at 193 and cycles 193 → 194 → 195 → 196 → 193, which steps through
			// positions 0 to 3 in order.
			if (accountType == 0) {
				if (type3State == 193) {
					setBackgroundRes(3, 1);
					type3State = 194;
				} else if (type3State == 194) {
					setBackgroundRes(3, 2);
					type3State = 195;
				} else if (type3State == 195) {
					setBackgroundRes(3, 3);
					type3State = 196;
				} else if (type3State == 196) {
					setBackgroundRes(3, 0);
					type3State = 193;
				}
			} else if (accountType == 1) {
				if (type3State == 195) {
					setBackgroundRes(3, 3);
					type3State = 196;
				} else if (type3State == 196) {
					setBackgroundRes(3, 1);
					type3State = 194;
				} else if (type3State == 194) {
					setBackgroundRes(3, 0);
					type3State = 193;
				} else if (type3State == 193) {
					setBackgroundRes(3, 2);
					type3State = 195;
				}
			} else if (accountType == 2) {
				if (type3State == 193) {
					setBackgroundRes(3, 2);
					type3State = 195;
				} else if (type3State == 195) {
					setBackgroundRes(3, 1);
					type3State = 194;
				} else if (type3State == 194) {
					setBackgroundRes(3, 3);
					type3State = 196;
				} else if (type3State == 196) {
					setBackgroundRes(3, 0);
					type3State = 193;
				}
			}
			break;
		}
	}

	/**
	 * 分享
	 * 
	 * @param type
	 * @throws Exception
	 */
	private void shareTo(int type) throws Exception {
		// Type 2 sends the bitmap straight to WeChat inside captureView. Types 1 and 3 use the
		// string returned by the PNG save, passing false or true to the QQ helper, and show a
		// toast if that string is null.
		if (type == 2) {
			this.captureView(cashFrame, true);
		} else {
			this.captureView(cashFrame, false);
			if (shareImageData != null) {
				QqShareHelper qqShare = new QqShareHelper(context, activity);
				if (type == 1) {
					qqShare.shareImage(activity, false, shareImageData, shareImageName);
				} else if (type == 3) {
					qqShare.shareImage(activity, true, shareImageData, shareImageName);
				}
			} else {
				this.showToast("分享失败!");
			}
		}
	}

	private String shareImageData;

	/**
	 * 截图,并转化为文件
	 * 
	 * @param v
	 * @param toWeixin
	 * @throws Exception
	 */
	private void captureView(View v, boolean toWeixin) throws Exception {
		// The drawing cache is switched on only to take the bitmap, and it is switched off again
		// whether or not the capture worked.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		shareBitmap = v.getDrawingCache();
		if (shareBitmap != null) {
			if (toWeixin) {
				// WeChat gets the bitmap before the PNG is saved; both targets still save it.
				wxShare.shareImage(shareBitmap, shareImageName, null);
			}
			shareImageData = ImageUtils.saveBitmapAsPng(shareBitmap, 100);
		} else {
			showToast("生成图片失败,请重试");
		}
		v.setDrawingCacheEnabled(false);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The analytics hook runs before the switch, so every click is tracked, including ids this
		// switch ignores.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// For the three share targets, the log code is written only after shareTo returns; if
		// shareTo throws, the log is skipped and the stack trace is printed.
		switch (v.getId()) {
		case R.id.iv_share_close:
			SensorsTracker.trackClick("弹窗-场景弹窗-关闭", closeImage);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case R.id.ll_share_invit_qqzone:
			// 分享到QQ空间
			try {
				SensorsTracker.trackClick("弹窗-场景弹窗-QQ空间", qqZoneLayout);
				shareTo(1);
				if (shareType == 1) {
					dbManager.insertOpLog("671", OpType.onClick);
				} else if (shareType == 3) {
					dbManager.insertOpLog("681", OpType.onClick);
				} else if (shareType == 2) {
					dbManager.insertOpLog("676", OpType.onClick);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_share_invit_weixinF:
			// 分享到微信朋友圈
			try {
				SensorsTracker.trackClick("弹窗-场景弹窗-微信朋友圈", wxMomentsLayout);
				shareTo(2);
				if (shareType == 1) {
					dbManager.insertOpLog("672", OpType.onClick);
				} else if (shareType == 3) {
					dbManager.insertOpLog("682", OpType.onClick);
				} else if (shareType == 2) {
					dbManager.insertOpLog("677", OpType.onClick);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_share_invit_qq:
			// 分享到QQ群/好友
			try {
				SensorsTracker.trackClick("弹窗-场景弹窗-QQ群/好友", qqLayout);
				shareTo(3);
				if (shareType == 1) {
					dbManager.insertOpLog("670", OpType.onClick);
				} else if (shareType == 3) {
					dbManager.insertOpLog("680", OpType.onClick);
				} else if (shareType == 2) {
					dbManager.insertOpLog("675", OpType.onClick);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Both change-picture views advance the picture for the current shareType and log the code
		// for that type.
		case R.id.tv_share_changepic:
		case R.id.view_share_changepic:
			// 换一张点击统计
			SensorsTracker.trackClick("弹窗-场景弹窗-换一张", changePicText);
			switchPicture(shareType);
			switch (shareType) {
			case 1:
				dbManager.insertOpLog("669", OpType.onClick);
				break;
			case 2:
				dbManager.insertOpLog("674", OpType.onClick);
				break;
			case 3:
				dbManager.insertOpLog("679", OpType.onClick);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据指定days,获取到推移后的日历对象
	 * 
	 * @param days
	 * @return
	 */
	private Calendar daysFromToday(int days) {
		// 开始时间
		Date date = new Date();
		// Returns now moved by the given number of days, keeping the time of day; -1 gives this
		// time yesterday.
		Calendar calendar = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		calendar.setTime(date);
		// 根据日历的规则,为给定的日历字段添加或者减去指定的时间
		calendar.add(Calendar.DATE, days);

		return calendar;
	}

	/**
	 * A missing key defaults to now and so gives 0 days. Integer division truncates, so 36 hours
	 * give 1 day. As a side effect it stores the stored time in shiftTimeMillis.
	 */
	private int getShiftElapsedDays(boolean isDayShift) {
		if (isDayShift) {
			shiftTimeMillis = prefs.get("DayShiftTime", new Date().getTime());
		} else {
			shiftTimeMillis = prefs.get("NightShiftTime", new Date().getTime());
		}
		long now = new Date().getTime();
		long elapsedDays = (now - shiftTimeMillis) / (24 * 60 * 60 * 1000);
		return (int) elapsedDays;
	}

	/**
	 * 检查是否达到 1.加班分享条件 2.连续班次分享条件
	 */
	public void checkOvertimeState() {
		// Any exception in the check is printed and ends the check.
		try {
			if (BaseApp.account_book == 0) {
				// Runs only when BaseApp.account_book is 0. otDetail is read here and is null on a
				// day with no overtime record, in which case the shift dialogs below are not shown.
				otDetail = SalaryDataManager.getInstance().getTodayOtDetail();		
				// Yesterday is the end of both streak windows, so today is not counted in them.
				yesterday = daysFromToday(-1).getTime();
				
				// 先判断白班
				boolean isDayShift = prefs.get("isDayShift", false);
				// With the flag unset, the window covers the last shiftDays days. With it set, a
				// stored time older than shiftDays is reset to now; otherwise the window starts at
				// the stored time, so days before the last dialog are not counted again.
				if (!isDayShift) {
					dayShiftStart = daysFromToday(-(shiftDays)).getTime();
				} else {
					int elapsedDays = getShiftElapsedDays(true);
					if (elapsedDays > shiftDays) {
						prefs.put("DayShiftTime", new Date().getTime());
					} else {
						dayShiftStart = new Date();
						dayShiftStart.setTime(shiftTimeMillis);
					}
				}
				// A day-shift streak plus today's record at shift 3 opens the type 2 dialog; the
				// flag and the new time make the next check start its window from now.
				if (SalaryDataManager.getInstance()
						.hasSevenConsecutiveShifts(dayShiftStart, yesterday, true)) {
					// 当前加班单为晚班
					if (otDetail != null && otDetail.getShift() == 3) {
						shiftMatched = true;
						showShareDialog(2);
						prefs.put("isDayShift", true); //防止多次弹窗
						prefs.put("DayShiftTime", new Date().getTime());
					}
				} 
				
				// 再判断晚班
				boolean isNightShift = prefs.get("isNightShift", false);
				if (!isNightShift) {
					nightShiftStart = daysFromToday(-(shiftDays)).getTime();
				} else {
					int elapsedDays = getShiftElapsedDays(false);
					if (elapsedDays > shiftDays) {
						prefs.put("NightShiftTime", new Date().getTime());
					} else {
						nightShiftStart = new Date();
						nightShiftStart.setTime(shiftTimeMillis);
					}
				}  
				// The night-side streak check, paired with today's record at shift 1, opens the
				// type 3 dialog and stores the night flag and time the same way.
				if (SalaryDataManager.getInstance().hasSevenConsecutiveShifts(
						nightShiftStart, yesterday, false)) {
					// 当前加班单为白班
					if (otDetail != null && otDetail.getShift() == 1) {
						shiftMatched = true;
						showShareDialog(3);
						prefs.put("isNightShift", true);
						prefs.put("NightShiftTime", new Date().getTime());
					}
				}
				

				// 获取日历数据
				calendarData = SalaryDataManager.getInstance().buildCalendarData(0);
				// Without a calendar start date there is nothing to count, so the check ends here.
				if (calendarData == null || TextUtil.isEmpty(calendarData.dataFrom)) {
					return;
				}
				Date lastOverTime1 = DateUtils.parseDate(calendarData.dataFrom);
				// Counts the overtime days from the calendar start date up to now.
				int countOtDays = SalaryDataManager.getInstance().countOtDays(
						lastOverTime1, new Date()); // 从上次加班日期，算到现在加满几班了
				boolean isOverTime = prefs.get("isOverTime", false);
				// On the first hit, the flag and the start date are stored before the dialog
				// opens, so the same start date cannot open it again.
				if (!isOverTime) {
					if (countOtDays == overTimeDays && !shiftMatched) {
						prefs.put("isOverTime", true);
						prefs.put("OverTime", calendarData.dataFrom);
						showShareDialog(1);
					}
				} else {
					// Once the flag is set, only a start date different from the stored one can
					// open the dialog again, and the count must again equal overTimeDays.
					if (!TextUtil.isEmpty(calendarData.dataFrom) && !calendarData.dataFrom.equals(prefs.get("OverTime", ""))) {
						// 和上次不同才有再次满十的机会
						if (countOtDays == overTimeDays && !shiftMatched) {
								prefs.put("OverTime", calendarData.dataFrom);
								showShareDialog(1);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
