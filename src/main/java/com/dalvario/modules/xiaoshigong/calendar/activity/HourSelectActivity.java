/*
 * Lets the user record work hours for one date, either by tapping a preset in a grid or by turning
 * hour and minute wheels. It also lets them pick an hourly wage and a shift and add a remark, then
 * saves, updates or deletes that date's record in XsgDataStore. The window is shown at full width
 * at the bottom of the screen. initViews binds the views and initEvents loads any existing record
 * and wires the listeners. The grid, the wheels and the save handler all share the hours and
 * minutes strings. The changed flag decides whether saving writes to the store or only closes the
 * screen with result 159.
 */
package com.dalvario.modules.xiaoshigong.calendar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.SalaryWorkTypeSelectActivity;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.calender.AnimationFactory;
import com.dalvario.app.dbmanager.backup.BackupDataUploader;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.keyboard.adapter.HourAdapter;
import com.dalvario.app.keyboard.model.SrGridEntity;
import com.dalvario.app.keyboard.presenter.DurationBiz;
import com.dalvario.app.keyboard.view.DataChangeView;
import com.dalvario.app.keyboard.view.RemarkDialog;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.xiaoshigong.SetSalary.SetHourWageActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.model.HourRefresh;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HourSelectActivity extends CustomBaseActivity<DurationBiz> implements
		OnClickListener, HourAdapter.OnSelectListener, DataChangeView, WheelView.WheelSelectListener {

	/**
	 * tipImage and outsideBg form a first-use hint overlay that a tap on the background dismisses.
	 */
	private ImageView tipImage, hourMinToggle, deleteButton;
	private GridView hourGrid;

	private HourAdapter keyboardAdapter;

	private List<SrGridEntity> gridEntities = new ArrayList<>();
	private RelativeLayout keyboardScrim;
	private LinearLayout keyboardLayout;
	private TextView dateText, typeTipText;
	private TextView hourWagesText, remarkEdit;
	private FrameLayout hourWagesLayout, shiftLayout;
	/**
	 * Whole-number strings (e.g. "2" and "30") shared by the grid, the wheels, the label and the
	 * save handler; they are parsed as numbers wherever a total is needed.
	 */
	private String hours = "0", minutes = "0";

	/**
	 * Duration in minutes computed at save time as hours * 60 + minutes, e.g. "2" and "30" give
	 * 150.
	 */
	private float totalMinutes;
	private TextView multipleText, shiftText, saveButton;

	private OtEntity otEntity;
	/**
	 * Guid passed to the wage picker as the current choice; it starts as the last stored wage and
	 * is replaced by selectedWage's guid once the user picks one.
	 */
	private String wageGuid;

	private String remark;

	private TextView cancelText;

	private String date;
	private WheelView hourWheel, minuteWheel;

	private ArrayList<String> hourList, minuteList;

	private LinearLayout wheelLayout;
	/**
	 * Grid index matched to the current duration; 0 doubles as the value for "no match".
	 */
	private int selectedPosition;
	private View outsideBg;
	/**
	 * Wage per hour used both for the amount shown on the save button and for the stored record.
	 */
	private float hourlyWage;
	/**
	 * Shift code shown by setShiftLabel and saved with the record; it stays 0 unless a record or
	 * the shift picker sets it.
	 */
	private int shiftType;
	private List<HourWage> hourWages;
	private SpannableStringBuilder displayText;
	private Handler handler;
	/**
	 * True when the store already holds a record for date; on save this picks updateData over
	 * insertData.
	 */
	private boolean hasRecord;
	/**
	 * Wage returned by the picker; when non-null it is saved to the store before the record is
	 * written.
	 */
	private HourWage selectedWage;
	/**
	 * When true, the wage row opens the first-time wage setup instead of the picker; the
	 * HourRefresh event clears it.
	 */
	private boolean isFromDetail;

	/**
	 * Set by any user edit (grid, wheels, remark, wage, shift). While false, saving writes nothing
	 * and only returns result 159.
	 */
	private boolean changed;

	@Override
	public DurationBiz createBiz() {
		return new DurationBiz(this);
	}

	@Override
	protected void initViews() {
		// The activity plays its own pop-in transition here, and finish plays the matching exit.
		setIsShowAnimation(false);
		overridePendingTransition(R.anim.lc_pop_enter, R.anim.lc_pop_exit);
		tipImage = (ImageView) getViewByID(R.id.img_tip);
		typeTipText = (TextView) getViewByID(R.id.tv_type_tip);
		hourGrid = (GridView) getViewByID(R.id.sr_hour);
		keyboardScrim = (RelativeLayout) getViewByID(R.id.kb_sc);
		keyboardLayout = (LinearLayout) getViewByID(R.id.kb_ll);
		deleteButton = (ImageView) getViewByID(R.id.iv_delete);
		remarkEdit = (TextView) getViewByID(R.id.kb_ed_reamrk);
		hourMinToggle = (ImageView) getViewByID(R.id.iv_hour_or_min);
		hourWagesLayout = (FrameLayout) getViewByID(R.id.fl_hour_wages);
		shiftLayout = (FrameLayout) getViewByID(R.id.fl_shift);
		dateText = (TextView) getViewByID(R.id.tv_date);
		hourWheel = (WheelView) getViewByID(R.id.hour);
		minuteWheel = (WheelView) getViewByID(R.id.mins);
		wheelLayout = (LinearLayout) getViewByID(R.id.wheel_kb);
		multipleText = (TextView) getViewByID(R.id.tv_beishu_jjb);
		shiftText = (TextView) getViewByID(R.id.tv_shift);
		saveButton = (TextView) getViewByID(R.id.tv_save);
		cancelText = (TextView) getViewByID(R.id.tv_cancle);
		hourWagesText = (TextView) getViewByID(R.id.tv_hour_wages);
		outsideBg = getViewByID(R.id.out_side_bg);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the window to the full screen width and height; together with the BOTTOM
		// gravity below, this makes it act like a bottom sheet.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		// The hint shows only on the first launch, because the flag is saved right away. On later
		// launches both the hint and its dim background are hidden.
		if (!sp.get("isFirstTips", false)) {
			tipImage.setVisibility(View.VISIBLE);
			sp.put("isFirstTips", true);
		} else {
			tipImage.setVisibility(View.GONE);
			outsideBg.setVisibility(View.GONE);
		}
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		outsideBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipImage.setVisibility(View.INVISIBLE);
				outsideBg.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void initEvents() {
		handler = BaseApp.getInstance().getHandler();
		// For any other account book the method stops here, so no adapter, wheel data or click
		// listener is set up.
		if (BaseApp.account_book != 2) {
			return;
		}

		Intent intent = getIntent();
		isFromDetail = intent.getBooleanExtra("IsFormDetail",
				false);
		this.date = intent.getStringExtra("date");

		// When a record exists, its shift, duration, remark and wage are preloaded, and the save
		// button shows the record's amount.
		hasRecord = isExist(date);
		if (hasRecord) {
			otEntity = XsgDataStore.getOtEntity(date);
			setShiftLabel(otEntity.getShift());
			hours = "" + WorkRecordManager.getInstance()
					.minutesToHours(otEntity.getWork_minutes());
			// Keeps only the digits before the decimal point of the string form, e.g. "1.5"
			// becomes "1".
			hours = hours.substring(0, hours.indexOf("."));
			// Minutes left after whole hours, e.g. 150 % 60f gives 30.0, which is cut to "30" on
			// the next line.
			minutes = otEntity.getWork_minutes() % 60f + "";
			minutes = minutes.substring(0, minutes.indexOf("."));
			remark = otEntity.getRemark();
			if (!TextUtil.isEmpty(remark)) {
				remarkEdit.setText(remark);
			}
			hourlyWage = otEntity.getHourly_wage();
			hourWagesText.setText(otEntity.getHourly_wage() + "元/小时");
			saveButton.setText("保存("+ NumberFormatUtil.roundDoubleToTwoDecimals((double) WorkRecordManager.getInstance().minutesToHours(
							otEntity.getWork_minutes()) * otEntity.getHourly_wage())+"元)");
		}
		if (!TextUtil.isEmpty(date)) {
			java.util.Date datetimeStr = DateUtil2.parseDate(date);
			String dateStr = DateUtils.formatMonthDayWithLunar(datetimeStr);
			dateText.setText(dateStr);
		}
		// The biz fills the list of preset durations; the adapter shows them and reports taps back
		// through onSelect.
		gridEntities = mvpBiz.fillGrid(gridEntities);
		keyboardAdapter = new HourAdapter(gridEntities, this);
		hourGrid.setAdapter(keyboardAdapter);
		// Runs after the preload, so the label and the grid highlight reflect the existing record,
		// or "0"/"0" for a new day.
		updateUI(hours, minutes);
		deleteButton.setOnClickListener(this);
		keyboardScrim.setOnClickListener(this);
		keyboardLayout.setOnClickListener(this);
		hourMinToggle.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		shiftLayout.setOnClickListener(this);
		hourWagesLayout.setOnClickListener(this);
		saveButton.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onDebouncedClick(View v) {
				remark = remarkEdit.getText().toString();
				if (TextUtil.isEmpty(remark)) {
					remark = "";
				}
				// If either part is empty, both reset to zero, so the parse below never sees an
				// empty string.
				if (TextUtil.isEmpty(hours) || TextUtil.isEmpty(minutes)) {
					hours = "0";
					minutes = "0";
				}
				totalMinutes = Float.parseFloat(hours) * 60
						+ Float.parseFloat(minutes);
				// A zero duration or an unset wage stops the save with a toast, and the screen
				// stays open.
				if (totalMinutes == 0) {
					showShortToast("上班小时数不能为零");
					return;
				}
				if (hourlyWage == 0) {
					showShortToast("请设置小时工资");
					return;
				}
				if(changed){
				if (hasRecord) {
					updateData(date, hourlyWage, totalMinutes, remark,
							shiftType);
				} else {
					insertData(date, hourlyWage, totalMinutes, remark,
							shiftType);
				}
				}else{
					setResult(159);
					finish();
				}
			}
		});
		hourGrid.setLayoutAnimation(AnimationFactory.createFlipController("L"));
		// Hour wheel values run from "0" to "23" and minute wheel values from "0" to "59";
		// updateUI and the toggle find wheel positions by matching these strings exactly.
		hourList = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			hourList.add(i + "");
		}
		minuteList = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			minuteList.add(i + "");
		}
		hourWheel.setData(hourList);
		hourWheel.setDefault(0);

		minuteWheel.setData(minuteList);
		minuteWheel.setDefault(0);

		// Not focusable, so taps open RemarkDialog instead of an inline keyboard; a confirmed
		// remark marks the screen as changed.
		remarkEdit.setFocusable(false);
		remarkEdit.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onDebouncedClick(View v) {
				RemarkDialog remarkDialog = new RemarkDialog(context,
						remarkEdit.getText().toString());
				remarkDialog
						.setOnConfirmListener(new RemarkDialog.OnConfirmListener() {
							@Override
							public void onConfirm(String remark) {
								changed=true;
								remarkEdit.setText(remark);
								hideKeyboard();
							}
						});
				remarkDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								hideKeyboard();
							}
						});
				remarkDialog.show();
			}
		});
		hourWheel.setOnSelectListener(this);
		minuteWheel.setOnSelectListener(this);
		// With no record, the wage label shows "未设置" when opened from the detail screen. Otherwise
		// it falls back to the last entry of the stored wage list, and its guid becomes the
		// picker's preselection.
		if (!hasRecord) {
			if (isFromDetail) {
				hourWagesText.setText("未设置");
			} else if (otEntity != null && otEntity.getHourly_wage() != 0) {
				hourlyWage = otEntity.getHourly_wage();
				hourWagesText.setText(hourlyWage + "元/小时");
			} else {
				hourWages = XsgDataStore.getHourWages();
				if (hourWages.size() > 0) {
					hourlyWage = hourWages.get(hourWages.size() - 1)
							.getHour_salary();
					wageGuid = hourWages.get(hourWages.size() - 1).getGuid();
					hourWagesText.setText(hourWages.get(hourWages.size() - 1)
							.getHour_salary() + "元/小时");
				}
			}
		}
	}

	/**
	 * Reloads the stored wages, takes the last one as the current wage, and recomputes the save
	 * button amount from the current hours and minutes.
	 */
	private void refreshWageDisplay() {
		hourWages = XsgDataStore.getHourWages();
		if (hourWages.size() > 0) {
			hourlyWage = hourWages.get(hourWages.size() - 1)
					.getHour_salary();
			hourWagesText.setText(hourWages.get(hourWages.size() - 1)
					.getHour_salary() + "元/小时");
			double workHours = computeWorkHours(hours, minutes);
			double total = workHours * hourlyWage;
			double format = NumberFormatUtil.roundDoubleToTwoDecimals(total);
			if (format == 0) {
				saveButton.setText("保存");
			} else {
				saveButton.setText("保存(" + format + "元)");
			}
		}
	}
	// 小时工资设置变更后刷新显示
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshWages(HourRefresh msg) {
		// Clearing this makes later taps on the wage row open the picker instead of the setup
		// screen.
		isFromDetail = false;
		refreshWageDisplay();
	}


	/**
	 * Refreshes the label, then syncs whichever input is visible. With the wheels shown, each
	 * wheel moves to the entry whose text equals hours or minutes. With the grid shown, the first
	 * entry whose num equals the total in hours is highlighted, but only for an existing record; a
	 * new day gets no highlight (-1).
	 */
	public void updateUI(final String hours, final String minutes) {
		displayText = buildTimeText(hours, minutes);

		typeTipText.setText(displayText);
		if (wheelLayout.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < hourList.size(); i++) {
				if (hourList.get(i).equals(hours)) {
					hourWheel.setDefault(i);
					break;
				}
			}
			for (int i = 0; i < minuteList.size(); i++) {
				if (minuteList.get(i).equals(minutes)) {
					minuteWheel.setDefault(i);
					break;
				}
			}
		} else {
			selectedPosition = 0;
			hourGrid.setLayoutAnimation(AnimationFactory
					.createFlipController("L"));
			for (int i = 0; i < gridEntities.size(); i++) {
				// Total hours as text, e.g. "1" and "30" give 90 / 60; it is compared to each
				// entry's num, and with no match selectedPosition stays 0.
				String totalTime = NumberUtils.formatDouble((Float.valueOf(hours) * 60 + Float
						.valueOf(minutes)) / 60f)+"";
				if (gridEntities.get(i).num.equals(totalTime)) {
					selectedPosition = i;
					break;
				}
			}
			hourGrid.smoothScrollToPosition(selectedPosition);
			if (selectedPosition >= 0) {
				if (hasRecord) {
					((DurationBiz) mvpBiz).selectItem(gridEntities,
							selectedPosition);
				} else {
					((DurationBiz) mvpBiz).selectItem(gridEntities, -1);
				}
			} else {
				((DurationBiz) mvpBiz).selectItem(gridEntities, -1);
			}
		}

	}

	/**
	 * Builds "prefix + hours + 小时 + minutes + 分钟". The prefix is grey and 14dp, the two unit words
	 * are 14dp, and the numbers are bold. For example, with the prefix "工作时长：" (5 chars), "8" and
	 * "30": bold covers 5–6, 14dp covers 6–8, bold covers 8–10, and 14dp covers 10–12.
	 */
	private SpannableStringBuilder buildTimeText(String hours, String minutes) {
		String typeName;
		if (hours.equals("0") && minutes.equals("0")) {
			typeName = "请选择工作时长：";
		} else {
			typeName = "工作时长：";
		}
		String finalText = typeName + hours + "小时" + minutes + "分钟";
		// 前缀灰色，数字加粗
		SpannableStringBuilder builder = new SpannableStringBuilder(finalText);
		builder.setSpan(
				new ForegroundColorSpan(Color.parseColor("#adadad")), 0,
				typeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文字大小
		builder.setSpan(
				new AbsoluteSizeSpan(DensityUtil.dpToPx(14f)), 0,
				typeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The offset 2 is the length of the two-character unit "小时"; every later span start
		// depends on it.
		builder.setSpan(
				new AbsoluteSizeSpan(DensityUtil.dpToPx(14f)),
				typeName.length() + hours.length(), typeName.length() + 2
						+ hours.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new AbsoluteSizeSpan(DensityUtil.dpToPx(14f)),
				typeName.length() + 2 + hours.length() + minutes.length(),
				finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new StyleSpan(Typeface.BOLD), typeName.length(),
				typeName.length() + hours.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new StyleSpan(Typeface.BOLD), typeName.length()
						+ 2+hours.length(),
				typeName.length() + 2 + hours.length() + minutes.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			// After confirmation, the record for date is deleted on a background task and a backup
			// is sent when it succeeds. The screen closes right away without waiting for the task.
			final SwitchDialog dialog = new SwitchDialog(HourSelectActivity.this, "确认选择", "确定要删除加班记录？", "确定", "取消");
			dialog.show();
			dialog.setListener(new SwitchDialog.SwitchDialogListener() {
				@Override
				public void onConfirm() {
					RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
						@Override
						public Object execute()  {
							XsgDataStore.deleteOt(date);
							return "备份数据";
						}
					}, new RxTaskUtil.ResultCallback() {
						@Override
						public void onSuccess(Object result) {
							//备份数据
							BackupDataUploader.backup(0, null,
									UserManager.getInstance().user.jjbUid);
						}

						@Override
						public void onFailure(String message) {
						}
					});
					dialog.dismiss();
					finish();
				}

				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			});
			break;
		case R.id.iv_hour_or_min:
			// Switches between the wheels and the grid and moves the newly shown input to the
			// current duration. In the grid the loop does not break, so the last matching entry
			// wins. Position 0 counts as no match here and clears the highlight.
			if (wheelLayout.getVisibility() == View.VISIBLE) {
				wheelLayout.setVisibility(View.GONE);
				hourMinToggle.setImageResource(R.drawable.jianpan_xioashi);
				selectedPosition = 0;
				for (int i = 0; i < gridEntities.size(); i++) {
					String totalTime = NumberUtils.formatDouble((Float.valueOf(hours) * 60 + Float
							.valueOf(minutes)) / 60f)+"";
					if (gridEntities.get(i).num.equals(totalTime)) {
						selectedPosition = i;
					}
				}
				hourGrid.smoothScrollToPosition(selectedPosition);
				if (selectedPosition > 0) {
					((DurationBiz) mvpBiz).selectItem(gridEntities,
							selectedPosition);
				} else {
					((DurationBiz) mvpBiz).selectItem(gridEntities, -1);
				}
			} else {
				wheelLayout.setVisibility(View.VISIBLE);
				hourMinToggle.setImageResource(R.drawable.jianpan_fenzhong);
				for (int i = 0; i < hourList.size(); i++) {
					if (hourList.get(i).equals(hours)) {
						hourWheel.setDefault(i);
						break;
					}
				}
				for (int i = 0; i < minuteList.size(); i++) {
					if (minuteList.get(i).equals(minutes)) {
						minuteWheel.setDefault(i);
						break;
					}
				}
			}
			break;
		case R.id.kb_sc:
			finish();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.fl_shift:
			// Logs the tap, then opens the shift picker with the current shift; its reply arrives
			// with result code 300.
			dgq_mgr.insertOpLog("546", OpType.onClick);
			Intent intent = new Intent();
			intent.setClass(context, SalaryWorkTypeSelectActivity.class);
			intent.putExtra("from", 2);
			intent.putExtra("shiftType", shiftType);
			intent.putExtra("position", 0);
			startActivityForResult(intent, 300);
			break;
		case R.id.fl_hour_wages:
			Intent intent2 = new Intent();
			// Normally this opens the wage picker, preselecting the wage chosen here or else the
			// default guid. From the detail screen it opens wage setup instead, whose change comes
			// back as a HourRefresh event.
			if (!isFromDetail) {
				intent2.setClass(this, SelectHourWageActivity.class);
				if(selectedWage!=null){
					wageGuid = selectedWage.getGuid();
				}
				intent2.putExtra("guid", wageGuid);
				startActivityForResult(intent2, 210);
			} else {
				intent2.setClass(this, SetHourWageActivity.class);
				intent2.putExtra("isFirstSet", true);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Only the exit animation plays, including when finish is called from the async callbacks.
		overridePendingTransition(0, R.anim.lc_pop_exit);// 关闭时只播放退出动画

	}

	/**
	 * Grid tap: highlights the entry and splits its num into hours and minutes. For example, "2.5"
	 * gives 150 minutes, so hours are 2 and minutes are 30. The amount is num × hourlyWage rounded
	 * to two places, and a zero amount shows plain "保存".
	 */
	@Override
	public void onSelect(SrGridEntity entity) {
		((DurationBiz) mvpBiz).selectItem(gridEntities, entity.pos);
		changed=true;
		hours = ((int) (Float.valueOf(entity.num) * 60 / 60)) + "";
		minutes = ((int) (Float.valueOf(entity.num) * 60 % 60)) + "";

		displayText = buildTimeText(hours, minutes);
		typeTipText.setText(displayText);

		// This local shadows the hours field; the field already holds the whole-hour string set
		// above.
		float hours = Float.parseFloat(entity.num);
		double total = hours * hourlyWage;
		double format = NumberFormatUtil.roundDoubleToTwoDecimals(total);
		if (format == 0) {
			saveButton.setText("保存");
		} else {
			saveButton.setText("保存(" + format + "元)");
		}

	}

	/**
	 * Converts the strings to decimal hours, e.g. "1" and "30" give 90 / 60 = 1.5. If either is
	 * empty it returns 0, so the button shows no amount.
	 */
	private double computeWorkHours(String hours, String minutes) {
		double workHours = 0;
		if (!TextUtil.isEmpty(hours) && !TextUtil.isEmpty(minutes)) {
			workHours = NumberFormatUtil.divideToFloat(Double.parseDouble(hours) * 60
					+ Double.parseDouble(minutes), 60);
		}
		return workHours;
	}

	@Override
	public void notifyDataChange() {
		keyboardAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.hour_select_act_layout;
	}

	@Override
	protected void setStartusBar() {

	}

	@Override
	public void endSelect(int id, String text) {

		// Posted so both wheels are read on the main thread after the current selection callback
		// returns. Either wheel's change recomputes hours, minutes, the label and the amount
		// together.
		hourWheel.post(new Runnable() {
			@Override
			public void run() {
				changed = true;
				hours = hourWheel.getSelectedText();
				minutes = minuteWheel.getSelectedText();

				displayText = buildTimeText(hours, minutes);
				typeTipText.setText(displayText);

				double workHours = computeWorkHours(hours, minutes);
				double total = workHours * hourlyWage;
				double format = NumberFormatUtil.roundDoubleToTwoDecimals(total);
				if (format == 0) {
					saveButton.setText("保存");
				} else {
					saveButton.setText("保存(" + format + "元)");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code the child activity sets, 210 for the wage picker
		// and 300 for the shift picker, not by the request code.
		switch (resultCode) {
		case 210:
			LogUtils.e("233", "56745");
			if (data != null) {
				changed = true;
				// The chosen wage arrives as JSON under "select_item". It replaces the current
				// wage and reprices the save button, e.g. 1.5 h at 20 shows "保存(30.0元)".
				selectedWage = new Gson().fromJson(
						data.getStringExtra("select_item"), HourWage.class);
				Log.e("233", selectedWage.getHour_salary() + "");
				if (selectedWage != null) {
					hourlyWage = selectedWage.getHour_salary();
					hourWagesText.setText(hourlyWage + "元/小时");
					double workHours = computeWorkHours(hours, minutes);
					double total = workHours * hourlyWage;
					double format = NumberFormatUtil.roundDoubleToTwoDecimals(total);
					if (format == 0) {
						saveButton.setText("保存");
					} else {
						saveButton.setText("保存(" + format + "元)");
					}
				}
			}
			break;
		case 300:
			changed=true;
			// A negative result leaves the previous shift unchanged; a missing extra reads as 0,
			// the generic "班次" label.
			int shiftType = data.getIntExtra("result", 0);
			if (shiftType >= 0 ) {
				this.shiftType = shiftType;
				if (this.shiftType >= 0) {
					setShiftLabel(this.shiftType);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the code and shows its label. Codes 1–5 map to named shifts, while 0 and any unknown
	 * value show the generic "班次" label but are still kept as the shift to save.
	 */
	private void setShiftLabel(int shiftType) {
		this.shiftType = shiftType;
		switch (shiftType) {
		case 0:
			shiftText.setText("班次");
			break;
		case 1:
			shiftText.setText("白班");
			break;
		case 2:
			shiftText.setText("中班");
			break;
		case 3:
			shiftText.setText("晚班");
			break;
		case 4:
			shiftText.setText("早班");
			break;
		case 5:
			shiftText.setText("休息");
			break;
		default:
			shiftText.setText("班次");
			break;
		}
	}

	public boolean isExist(String date) {
		return XsgDataStore.isSaved(date);
	}

	/**
	 * Saves any picked wage and the record on a background task, then backs up after success.
	 * Success and failure both close with result 159 so the caller can refresh.
	 */
	public void updateData(final String date, final float hourlyWage,
			final float totalMinutes, final String remark, final int shiftType) {
		RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
			@Override
			public Object execute() {
				if (selectedWage != null) {
					XsgDataStore.saveHourWage(selectedWage);
				}
				XsgDataStore.saveOt(date, hourlyWage,totalMinutes, remark, 0, shiftType);
				return "backupdate";
			}
		}, new RxTaskUtil.ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				//备份数据
				BackupDataUploader.backup(0, null,
						UserManager.getInstance().user.jjbUid);
				setResult(159);
				finish();
			}

			@Override
			public void onFailure(String message) {
				setResult(159);
				finish();
			}
		});
	}

	/**
	 * Saves any picked wage on a background task, then writes the record with updateOt in the
	 * success callback. No backup call is made on this path, and both outcomes close with result
	 * 159.
	 */
	public void insertData(final String date, final float hourlyWage,
			final float totalMinutes, final String remark, final int shiftType) {
		RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
			@Override
			public Object execute() {
				if (selectedWage != null) {
					XsgDataStore.saveHourWage(selectedWage);
				}
				return "备份数据";
			}
		}, new RxTaskUtil.ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				XsgDataStore.updateOt(date, hourlyWage,totalMinutes, remark, 0, shiftType);
				setResult(159);
				finish();
			}

			@Override
			public void onFailure(String message) {
				setResult(159);
				finish();
			}
		});
	}

}
