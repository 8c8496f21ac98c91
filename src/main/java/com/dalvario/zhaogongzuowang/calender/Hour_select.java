/*
 * Shows a full-width panel where the user records overtime or leave duration, shift, type and
 * remark for one date or for a batch of dates. The record is fetched through RxTaskUtil.runAsync
 * and bound to the views in bindRecord. After that, the hour grid, the hour and minute wheels, the
 * remark fields and the type and shift pickers all write into the one shared OtDetial held in
 * otDetail. The displayType field ("overtime" or "leave") chooses which half of that record each
 * handler reads and writes, and dataChanged decides whether Save persists it. Save, Delete, Cancel
 * and a tap outside each set an activity result and finish, and every click handler hands its join
 * point to the click tracking aspect after its work has run.
 */
package com.dalvario.zhaogongzuowang.calender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.SwitchOneDialog;
import com.dalvario.widget.wheel.WheelView;
import com.dalvario.app.OT_type_select_Activity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.app.SalaryWorkTypeSelectActivity;
import com.dalvario.app.calender.AnimationFactory;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.zhaogongzuowang.util.DayNumberList;
import com.sensorsdata.analytics.android.sdk.aop.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 时间选择控件
 */
public class Hour_select extends BaseActivity implements
		GestureDetector.OnGestureListener,
		View.OnClickListener {

	/**
	 * Order matters here: initViews binds the view fields that initEvents attaches listeners to,
	 * and the grid adapter is created last. bindRecord later reads gridAdapter through
	 * findGridIndex and highlightGridItem, so the adapter has to exist before the loaded record is
	 * bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jjb_hour_select_kb);
		overridePendingTransition(R.anim.lc_pop_enter,R.anim.lc_pop_exit);
		initViews();
		initEvents();
		gridAdapter = new HourAdapter(context);
		gridView.setAdapter(gridAdapter);
	}

	protected void onInitDone() {

	}

	/**
	 * Holds the hour and minute wheels; switchKeyboard shows either this layout or gridView, never
	 * both at once.
	 */
	private LinearLayout wheelLayout;
	private Button cancelButton; // 取消按钮
	private Button saveButton; // 保存按钮
	private RelativeLayout deleteLayout; // 删除按钮
	private TextView rollerRecordText; // 滚轮和记录转换按钮
	private TextView overtimeTab; // 加班类型标签
	private ImageView overtimeArrow; // 加班箭头朝下图片
	private TextView leaveTab; // 请假类型标签
	private ImageView leaveArrow; // 请假箭头朝下图片
	private GridView gridView = null;// 小时键盘
	private HourAdapter gridAdapter = null;
	private ImageView redDotImage; // "添加-加班类型"提示红点
	private TextView shiftText;
	private LinearLayout shiftLayout;
	private TextView leaveTypeText;
	private TextView otMultipleText;
	private TextView dateText;
	private TextView attTypeText;
	private TextView timeTitleText;
	private TextView timeTotalText;
	private LinearLayout otTypeRowLayout;
	private RelativeLayout otTypeLayout;
	private EditText otRemarkEdit;
	private EditText leaveRemarkEdit;
	private ImageView shiftImage;
	private FrameLayout shiftFrame;
	private TextView shiftZhgsText;
	private ImageView shiftZhgsImage;
	private LinearLayout jjbLayout;

	@Override
	protected void initViews() {
		wheelLayout = (LinearLayout) this.findViewById(R.id.wheel_kb);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		saveButton = (Button) this.findViewById(R.id.btn_save);
		deleteLayout = (RelativeLayout) this.findViewById(R.id.btn_del);
		rollerRecordText = (TextView) this.findViewById(R.id.tv_roller_record);
		overtimeTab = (TextView) this
				.findViewById(R.id.jjb_tv_hour_select_kb_ot);
		overtimeArrow = (ImageView) this
				.findViewById(R.id.jjb_iv_hour_select_kb_ot_down);
		leaveTab = (TextView) this
				.findViewById(R.id.jjb_tv_hour_select_kb_leave);
		leaveArrow = (ImageView) this
				.findViewById(R.id.jjb_iv_hour_select_kb_leave_down);
		this.gridView = (GridView) this.findViewById(R.id.gv_kb);
		redDotImage = (ImageView) this
				.findViewById(R.id.iv_gz_and_ot_type_red_dot);
		shiftText = (TextView) this
				.findViewById(R.id.jjb_tv_hour_select_kb_shift);
		shiftLayout = (LinearLayout) this
				.findViewById(R.id.jjb_ll_hour_select_kb_shift);
		leaveTypeText = (TextView) this.findViewById(R.id.tv_leave_type);
		otMultipleText = (TextView) this.findViewById(R.id.tv_ot_type);
		dateText = (TextView) this.findViewById(R.id.tv_date);
		leaveTypeText = (TextView) this.findViewById(R.id.tv_leave_type);
		attTypeText = (TextView) this.findViewById(R.id.tv_att_type);
		timeTitleText = (TextView) this.findViewById(R.id.tv_time_title);
		timeTotalText = (TextView) this.findViewById(R.id.tv_time_title_zong);
		otTypeLayout = (RelativeLayout) this.findViewById(R.id.RL_record_type);
		otTypeRowLayout = (LinearLayout) this
				.findViewById(R.id.LL_gz_and_ot_type);
		otRemarkEdit = (EditText) this.findViewById(R.id.et_record_ot_remark);
		leaveRemarkEdit = (EditText) this
				.findViewById(R.id.et_record_leave_remark);
		outsideBgLayout = (RelativeLayout) this.findViewById(R.id.outside_bg);
		shiftImage = (ImageView) this
				.findViewById(R.id.jjb_iv_hour_select_kb_shift);// 班次标记
		shiftFrame = (FrameLayout) this.findViewById(R.id.ll_zhgs_shift);
		jjbLayout = (LinearLayout) this.findViewById(R.id.ll_jjb);

		shiftZhgsText = (TextView) this
				.findViewById(R.id.jjb_tv_hour_select_kb_shift_zhgs);
		shiftZhgsImage = (ImageView) this
				.findViewById(R.id.jjb_iv_hour_select_kb_shift_zhgs);
		this.findViewById(R.id.wheel_kb).setOnClickListener(// 防止点击弹出框后弹出框消失
				new View.OnClickListener() {

					// Each listener has one static join-point descriptor (built in the enclosing
					// class), which the click tracking aspect receives on every click.
					@Override
					public void onClick(View v) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart2, this, this, v);
							ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}
				});
		rollerRecordLayout = (LinearLayout) this.findViewById(R.id.ll_roller_record);

		// Only the width is changed, to the full display width in pixels; the height and other
		// attributes keep the values the window already had.
		Window window = Hour_select.this.getWindow(); // 弹出对话框的具体设置
		WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
		params.width = Hour_select.this.getResources().getDisplayMetrics().widthPixels;	//满屏的效果
		window.setAttributes(params);    //设置生效
		// account_book sets the starting layout: value 1 shows the shift frame and hides
		// jjbLayout, and any other value does the reverse. The tab handlers flip these two views
		// again when the user switches tabs.
		appMode = BaseApp.account_book;
		if (appMode == 1) {
			shiftFrame.setVisibility(View.VISIBLE);
			jjbLayout.setVisibility(View.GONE);
		}else {
			shiftFrame.setVisibility(View.GONE);
			jjbLayout.setVisibility(View.VISIBLE);
		}
	}

	JJBSharePreferenceUtil prefs;
	/**
	 * Leave duration split into hour and minute decimal strings for display and for the wheels;
	 * saveEditedValues rebuilds minutes from them, so "1" and "45" give 105.
	 */
	String leaveHourStr;
	String leaveMinStr;
	/**
	 * App-wide handler taken from BaseApp; after a save it is sent a message with what = 1.
	 */
	private Handler updateHandler;
	String typeLabel;
	Context context;
	/**
	 * Holds either "overtime" or "leave". It is replaced by the intent extra in initEvents and by
	 * the tab handlers, and every handler reads it to decide which half of the record to touch.
	 */
	private String displayType = "overtime";

	public PreferenceStore appConfig;
	/**
	 * Set to "1" in initEvents and not changed anywhere else in this class; refreshOtOrLeave
	 * checks it before it sets the overtime labels.
	 */
	private String overtimeMode;
	private int appMode;
	/**
	 * Caller code from the "fromWhere" extra, default 0. Value 1 turns on the per-button tracking
	 * calls and the calenderWorkEvent event, and value 0 sends homeWorkEvent instead.
	 */
	private int fromWhere;

	@Override
	protected void initEvents() {
		this.prefs = new JJBSharePreferenceUtil(Hour_select.this);
		updateHandler = BaseApp.getInstance().getHandler();
		context = Hour_select.this;
		appConfig = PreferenceStore.getInstance();
		overtimeMode = "1";// 默认加班

		Intent intent = getIntent();
		displayType = intent.getStringExtra("type");// 接住主界面传值所决定要显示
		dateStr = intent.getStringExtra("txt_date");// 接住日期
		// The value is -1 when the caller sent no position. It is echoed back in each result
		// intent so that the caller can find the tapped cell.
		clickedPos = intent.getIntExtra("pos_clicked", -1);
		// fromDetail makes Save and Delete return result 100 for the detail view; without it, Save
		// returns RESULT_OK.
		fromDetail = intent.getBooleanExtra("IsFormDetail", false);
		multiSelect = intent.getBooleanExtra("isMultiSelect", false);
		selectedDays = intent.getStringArrayListExtra("selectDayStr");
		// With more than one selected day the form counts as changed from the start, so Save
		// writes to every date even if the user edits nothing.
		if (selectedDays != null && selectedDays.size() > 1) {
			dataChanged = true;
		}
		fromWhere = intent.getIntExtra("fromWhere", 0);
		// Entrance name reported with homeWorkEvent; when it is empty, the calendar default is
		// sent instead.
		saEntrance = intent.getStringExtra("saEntrance");

		// The record for dateStr and the total record count are fetched here; onSuccess stores the
		// record and calls bindRecord. onFailure does nothing, so otDetail stays null, and the
		// handlers below dereference otDetail once the user taps them.
		RxTaskUtil
				.runAsync(
						new RxTaskUtil.TaskSupplier() {

							@Override
							public Object execute() {
								return queryOtDetail();
							}

							public OtDetial queryOtDetail() {
								// recordCount is written as a side effect of the query. It gates
								// the first-record checks in the grid handler, in Save and in
								// bindRecord.
								recordCount = (int) SalaryDataManager.getInstance().countOtDetails();
								return SalaryDataManager.getInstance()
										.getOtDetail(dateStr);
							}

						},
						new RxTaskUtil.ResultCallback() {

							@Override
							public void onSuccess(Object result) {
								otDetail = (OtDetial) result;
								bindRecord();
							}

							@Override
							public void onFailure(String message) {
							}
						});

		if (appMode == 1) {
			overtimeTab.setText("工时");
		}
		// The red dot stays visible until this preference is set to false, and only the type-row
		// click sets it.
		showRedDot = prefs.getBoolean("is_first_gz_and_ot_type_red_dot", true);
		if (showRedDot) {
			redDotImage.setVisibility(View.VISIBLE);
		} else {
			redDotImage.setVisibility(View.GONE);
		}

		// Cancel returns result 400 with the clicked position and persists nothing, even when
		// dataChanged is true.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Every click handler has this shape: it builds the join point first, runs its
					// work, and then in finally hands the join point to the tracking aspect, so
					// the click is reported even when the work throws. rethrow then passes the
					// exception on unchanged.
					JoinPoint joinPoint = Factory.makeJP(onClickPart5, this, this, arg0);
					try {
						if (fromWhere == 1) {//打点口径
							saClick("日历键盘-取消按钮",
									new View[]{cancelButton});
						}
						Intent intent = new Intent();
						intent.putExtra("pos_clicked", clickedPos);
						setResult(400, intent);
						finish();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}
		});
		// Taps on the outside background are handled by the activity's own onClick.
		outsideBgLayout.setOnClickListener(this);
		overtimeTab.setOnClickListener(new View.OnClickListener() { // 切换成加班


					@Override
					public void onClick(View arg0) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart6, this, this, arg0);
							try {
								if (fromWhere == 1) {//打点口径
									saClick("日历键盘-加班",
											new View[]{overtimeTab});
								}

								dgq_mgr.insertOpLog("543",
										OpType.onClick);
								// Switching tabs only changes displayType and the views. Both
								// halves stay in otDetail, so values entered on the other tab
								// survive until Save.
								displayType = "overtime";
								refreshOtOrLeave(hourKeyboardMode);
								// Outside the default mode, the overtime tab brings back the shift
								// frame that the leave tab hides.
								if (appMode != 0) {
									jjbLayout.setVisibility(View.GONE);
									shiftFrame.setVisibility(View.VISIBLE);
								}
								overtimeTab
										.setTextColor(getResources()
												.getColor(R.color.color_046FDB));
								overtimeArrow.setVisibility(View.VISIBLE);
								leaveArrow.setVisibility(View.INVISIBLE);
								leaveTab.setTextColor(getResources().getColor(
										R.color.color_046FDB80));
								otRemarkEdit.setVisibility(View.VISIBLE);
								leaveRemarkEdit.setVisibility(View.GONE);
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}
				});
		leaveTab.setOnClickListener(new View.OnClickListener() { // 切换成请假


					@Override
					public void onClick(View arg0) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart7, this, this, arg0);
							try {
								saClick("日历键盘-请假",
										new View[]{leaveTab});
								dgq_mgr.insertOpLog("544",
										OpType.onClick);
								displayType = "leave";
								refreshOtOrLeave(hourKeyboardMode);
								// The leave tab always shows jjbLayout and hides the shift frame,
								// whatever appMode is.
								shiftFrame.setVisibility(View.GONE);
								jjbLayout.setVisibility(View.VISIBLE);
								leaveTab.setTextColor(getResources().getColor(
										R.color.color_046FDB));
								leaveArrow.setVisibility(View.VISIBLE);
								overtimeArrow.setVisibility(View.INVISIBLE);
								overtimeTab.setTextColor(getResources().getColor(
										R.color.color_046FDB80));
								otRemarkEdit.setVisibility(View.GONE);
								leaveRemarkEdit.setVisibility(View.VISIBLE);
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}
				});

		// Opens the shift picker with request code 300 and from = 3. onActivityResult handles the
		// reply by its result code, not by its request code.
		shiftFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(onClickPart8, this, this, v);
					try {
						Intent intent = new Intent();
						intent.setClass(context,
								SalaryWorkTypeSelectActivity.class);
						intent.putExtra("shiftType", otDetail.getShift());
						intent.putExtra("txt_date", otDetail.getOt_date());
						intent.putExtra("position", 0);
						intent.putExtra("from", 3);
						startActivityForResult(intent, 300);
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}
		});

		// Opens the same picker as the shift frame does, but passes the caller's fromWhere instead
		// of 3.
		shiftLayout.setOnClickListener(new View.OnClickListener() {// 班次


					@Override
					public void onClick(View arg0) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart9, this, this, arg0);
							try {
								if (fromWhere == 1) {//打点口径
									saClick("日历键盘-选择班次",
											new View[]{shiftFrame});
								}

								dgq_mgr.insertOpLog("546",
										OpType.onClick);
								Intent intent = new Intent();
								intent.setClass(context,
										SalaryWorkTypeSelectActivity.class);
								intent.putExtra("shiftType", otDetail.getShift());
								intent.putExtra("txt_date", otDetail.getOt_date());
								intent.putExtra("position", 0);
								intent.putExtra("from", fromWhere);
								startActivityForResult(intent, 300);
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}
				});
		deleteLayout.setOnClickListener(new View.OnClickListener() { // 删除本条记录

					@Override
					public void onClick(View v) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart10, this, this, v);
							try {
								if (fromWhere == 1) {//打点口径
									saClick("日历键盘-删除数据",
											new View[]{deleteLayout});
								}

								dgq_mgr.insertOpLog("542",
										OpType.onClick);
								// typeLabel is filled in by bindRecord or refreshOtOrLeave, so the
								// message names the tab currently shown.
								final SwitchDialog dialog = new SwitchDialog(
										Hour_select.this, "确认选择",
										"确定要删除" + typeLabel + "记录？", "确定", "取消");
								dialog.show();
								dialog.setListener(new SwitchDialog.SwitchDialogListener() {
									@Override
									public void onConfirm() {
										// Backup -1 marks the record deleted and the record is
										// saved that way, so the deletion is backed up too. With fromDetail, result 100
										// and an empty leave_type tell the caller the entry is
										// gone.
										otDetail.setBackup(-1);
										SalaryDataManager.getInstance().updateOtDetial(otDetail);
										if (fromDetail) {
											Intent intent = new Intent();
											intent.putExtra("pos_clicked", clickedPos);
											intent.putExtra("leave_type", "");
											setResult(100, intent);
										}
										// The dialog is dismissed and the activity finished only
										// while the dialog is still showing; any result has
										// already been set before this check.
										if (Hour_select.this != null
												&& dialog.isShowing()) {
											dialog.dismiss();
											Hour_select.this.finish();
										}
									}

									@Override
									public void onCancel() {
										dialog.dismiss();
									}
								});
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}

				});

		// onTextChanged flags a change only when the replaced length and the inserted length
		// differ. Typing one letter (before 0, count 1) counts, but replacing one character with
		// another (before 1, count 1) does not. setText in bindRecord and refreshOtOrLeave also
		// fires this watcher, so loading a non-empty remark sets dataChanged.
		otRemarkEdit.addTextChangedListener(new TextWatcher() { // 加班备注

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						if (before != count) {// 内容真的改变时
							dataChanged = true;
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if (otDetail != null) {
							// Single quotes are stripped before the text is stored, so "it's" is
							// kept as "its".
							otDetail.setOt_remark(s.toString().replace("'", ""));
						}
					}
				});
		leaveRemarkEdit.addTextChangedListener(new TextWatcher() { // 请假备注

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						if (before != count) {// 内容真的改变时
							dataChanged = true;
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if (otDetail != null) {
							// The leave remark gets the same quote stripping as the overtime
							// remark.
							otDetail.setLeave_remark(leaveRemarkEdit.getText()
									.toString().replace("'", ""));
						}
					}
				});

		// Opens the type picker with request code 200. The red-dot preference is cleared first, so
		// the dot stays hidden on later openings.
		otTypeLayout.setOnClickListener(new View.OnClickListener() { // 点击 选择倍数

					@Override
					public void onClick(View v) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart13, this, this, v);
							try {
								if (fromWhere == 1) {//打点口径
									saClick("日历键盘-选择倍数",
											new View[]{otTypeLayout});
								}
								prefs.saveBoolean("is_first_gz_and_ot_type_red_dot",
										false);
								redDotImage.setVisibility(View.GONE);
								Intent intent = new Intent();
								intent.setClass(context, OT_type_select_Activity.class);
								intent.putExtra("list_type", displayType);
								intent.putExtra("ot_date", otDetail.getOt_date());
								// from carries the caller's fromWhere in the default mode and 3 in
								// any other mode.
								if (appMode == 0) {
									intent.putExtra("from", fromWhere);
								}else {
									intent.putExtra("from", 3);
								}

								// select_type_id carries the current type: ot_type_code on the
								// overtime tab and leave_type_id on the leave tab.
								if (displayType.equals("overtime")) {
									dgq_mgr.insertOpLog("543",
											OpType.onClick);// 点击加班
									intent.putExtra("select_type_id",
											otDetail.getOt_type_code());
								} else {
									intent.putExtra("select_type_id",
											otDetail.getLeave_type_id());
								}

								startActivityForResult(intent, 200);
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}

				});

		// Each grid item text holds the hours after a ';'. That value is turned into whole minutes
		// by truncation: "1.5" gives 90 minutes, shown as 1 hour 30 minutes and stored as
		// ot_minute or leave_mins depending on the tab.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				try {
					JoinPoint joinPoint = Factory.makeJP(onItemClickPart14, this, this,
							new Object[]{
									arg0,
									arg1,
									Conversions
											.intObject(position),
									Conversions
											.longObject(arg3)});
					try {
						// The chosen position is kept for the first-record check in Save and for
						// re-highlighting when a picker returns.
						selectedGridPos = position;
						if (fromWhere == 1) {//打点口径
							saClick("日历键盘-加班小时数",
									new View[]{arg1});
						}
						String hourStr = gridAdapter.getItemText(position).split("\\;")[1];
						highlightGridItem(position);
						if (firstClick) {// 首次点击
							firstClick = false;// 修改标志
						}
						if (displayType.equalsIgnoreCase("overtime")) {// 设置加班时长
							int min = (int) (Float.parseFloat(hourStr) * 60);
							int jHour = min / 60, jMin = min % 60;
							Hour_select.this.hourStr = "" + jHour;
							Hour_select.this.minStr = "" + jMin;
							dataChanged = true;

							otDetail.setOt_minute((min));
							timeTotalText.setText(Hour_select.this.hourStr + "小时"
									+ Hour_select.this.minStr + "分钟");
							// The hint dialog appears only in the default mode, when there are no
							// records yet, the preference flag is still 0 and the choice is at
							// least 8 hours, so picking "8" on a first record shows it. Dismissing
							// the dialog sets the flag to 1, so the hint is shown only once.
							if (BaseApp.account_book == 0 && recordCount == 0 && appConfig.get("hourselectdialog", 0) == 0 && gridAdapter != null
									&& !TextUtils.isEmpty(hourStr) && Float.parseFloat(hourStr) >= 8) {
								final SwitchOneDialog dialog = new SwitchOneDialog(Hour_select.this, "温馨提示", "您只要选择加班小时数就可以了,正班不需要记录:\n比如,今天上班11小时=正班8小时+加班3小时，则记录加班小时数3小时", "知道了");
								dialog.setListener(new SwitchOneDialog.ConfirmListener() {

									@Override
									public void onConfirm() {
										dialog.dismiss();
									}
								});
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialogInterface) {
										appConfig.put("hourselectdialog", 1);
									}
								});
								dialog.show();
							}
						} else {// 设置请假
							int min = (int) (Float.parseFloat(hourStr) * 60);
							int jHour = min / 60, jMin = min % 60;
							leaveHourStr = "" + jHour;
							leaveMinStr = "" + jMin;
							dataChanged = true;
							otDetail.setLeave_mins((min));
							timeTotalText.setText(leaveHourStr + "小时" + leaveMinStr + "分钟");
						}
					} finally {
						AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}

		});

		rollerRecordLayout.setOnClickListener(new View.OnClickListener() { // 滚轮和记录切换
					@Override
					public void onClick(View v) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart15, this, this, v);
							try {
								dgq_mgr.insertOpLog("541",
										OpType.onClick);
								saClick("日历键盘-小时键盘",
										new View[]{rollerRecordLayout});
								// When hourKeyboardMode is true the grid is shown, and when it is
								// false the wheels are shown. After the toggle, the label names
								// the mode that is now active.
								if (hourKeyboardMode) { // 切换为分钟

									hourKeyboardMode = false;
									switchKeyboard(hourKeyboardMode);
									rollerRecordText.setText("分钟键盘");
								} else { // 恢复方式
									hourKeyboardMode = true;
									switchKeyboard(hourKeyboardMode);
									rollerRecordText.setText("小时键盘");
								}
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}

				});

		otRemarkEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							JoinPoint joinPoint = Factory.makeJP(onClickPart16, this, this, v);
							try {
								dgq_mgr.insertOpLog("547",
										OpType.onClick);
							} finally {
								ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
							}
						} catch (Throwable throwable) {
							throw rethrow(throwable);
						}
					}

				});
		// Save runs its steps in this order: tracking, the 30-character remark limits, the
		// first-record check, persisting when dataChanged is set, the caller result, hiding the
		// keyboard, the analytics event, and finish. Each early return leaves the activity open.
		View.OnClickListener saveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(onClickPart17, this, this, v);
					try {
						if (fromWhere == 1) {//打点口径
							if (appMode == 0) {
								saClick("日历键盘-保存按钮",
										new View[]{saveButton});
							}
							dgq_mgr.insertOpLog("626",
									OpType.onClick);
						} else {
							dgq_mgr.insertOpLog("548",
									OpType.onClick);
						}
						// Both remarks are checked even though only one is visible, because both
						// halves of the record are saved together.
						if (otRemarkEdit.getText().length() > 30) {
							showShortToast("备注最多30个字");
							return;
						}
						if (leaveRemarkEdit.getText().length() > 30) {
							showShortToast("备注最多30个字");
							return;
						}
						if ((dataChanged)) {
							// On the very first record (recordCount 0 and firstzero still 0), grid
							// position 0 blocks the save with a hint. Any other position sets
							// firstzero to 1, so the check is not repeated.
							if ((recordCount == 0) && (appConfig.get("firstzero", 0) == 0)) {
								if (selectedGridPos == 0) {
									showShortToast("请选择您的加班时长");
									return;
								}
								appConfig.put("firstzero", 1);
							}

							// Batch mode copies the same record onto every date in selectedDays,
							// and single mode saves the one record. Both paths set add_date only
							// when it is empty and reset backup to 0, which also clears the -1
							// that Delete writes.
							if (multiSelect) {
								String localDateNow = DateUtil2.formatTimestamp(String.valueOf(System.currentTimeMillis()));
								if (TextUtils.isEmpty(otDetail.getAdd_date())) {
									otDetail.setAdd_date(localDateNow);
								}
								otDetail.setBackup(0);
								SalaryDataManager.getInstance().copyOtDetialToDates(otDetail, selectedDays);
							} else {
								String localDateNow = DateUtil2.formatTimestamp(String.valueOf(System.currentTimeMillis()));
								if (TextUtils.isEmpty(otDetail.getAdd_date())) {
									otDetail.setAdd_date(localDateNow);
								}
								otDetail.setBackup(0);
								SalaryDataManager.getInstance().saveOtDetial(otDetail);
							}

							// dataChanged is reset only when the handler exists, after the message
							// with what = 1 has been sent to it.
							if (updateHandler != null) {
								Message message = new Message();
								message.what = 1;
								updateHandler.sendMessage(message);
								dataChanged = false;
							}
						} else {
							// Without changes nothing is saved, but the same first-record check
							// still applies.
							if ((recordCount == 0)
									&& (appConfig.get("firstzero", 0) == 0)) {
								if (selectedGridPos == 0) {
									showShortToast("请选择您的加班时长");
									return;
								}
								appConfig.put("firstzero", 1);
							}
						}
						// A caller from the detail view gets result 100 with the position and the
						// day list. Any other caller gets RESULT_OK with an intent whose class is
						// MainFragmentActivity.
						if (fromDetail) {
							Intent intent = new Intent();
							intent.putExtra("pos_clicked", clickedPos);
							intent.putStringArrayListExtra("selectDayStr", selectedDays);
							if (otDetail.getLeave_mins() > 0) {
								intent.putExtra("leave_type", SalaryDataManager.getInstance()
										.getAttTypeDesc(otDetail.getLeave_type_id()));
							}
							setResult(100, intent);
						} else {
							Intent ints = new Intent().setClass(context,
									MainFragmentActivity.class);
							// ot_hour carries the ot_minute value as text, so 90 is sent for one
							// and a half hours.
							ints.putExtra("ot_hour",
									otDetail.getOt_minute() + "");// 传回加班小时
							// ot_salary is hour_salary × otHour × ot_multiple, formatted by
							// NumberUtils.formatDouble; for example 20 × 2 × 1.5 = 60.
							ints.putExtra(
									"ot_salary",
									NumberUtils.formatDouble(otDetail.getHour_salary()
											* otDetail.getOtHour()
											* otDetail.getOt_multiple())
											+ ""); // 传回加班收入
							ints.putExtra("display_type_temp", displayType);
							// leave_type is added only when the leave minutes are positive, as the
							// description looked up for leave_type_id.
							if (otDetail.getLeave_mins() > 0) {
								ints.putExtra("leave_type", SalaryDataManager.getInstance()
										.getAttTypeDesc(otDetail.getLeave_type_id())); // 传回请假类型
							}
							setResult(MainFragmentActivity.RESULT_OK, ints);
						}
						hideSoftKeyboard(); // 点击保存按钮后，收起软件的软键盘
						appConfig.put("stratAnim", true);
						// Analytics runs only in the default mode. workType follows from the two
						// durations: both positive gives overtime plus leave, only one positive
						// gives that one, and neither gives the not-recorded label.
						if (appMode == 0) {
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("isLogin", BaseApp.isLogin());
								String workType = "";
								if (otDetail.getOt_minute() > 0) {
									if (otDetail.getLeave_mins() > 0) {
										workType = "加班，请假";
									} else {
										workType = "加班";
									}
								} else {
									if (otDetail.getLeave_mins() > 0) {
										workType = "请假";
									} else {
										workType = "未记录时间";
									}
								}
								jsonObject.put("workType", workType);
								jsonObject.put("shift", shiftText.getText().toString().trim());
								if (workType.equals("请假") || workType.equals("加班，请假")) {
									jsonObject.put("leaveReason", leaveTypeText.getText().toString().trim());
									jsonObject.put("overtimeType", otMultipleText.getText().toString().trim());
								} else if (workType.equals("加班")) {
									jsonObject.put("overtimeType", otMultipleText.getText().toString().trim());
									jsonObject.put("leaveReason", "未请假");
								}
								// remark is true when either remark is non-empty.
								if (TextUtils.isEmpty(otDetail.getLeave_remark()) && TextUtils.isEmpty(otDetail.getOt_remark())) {
									jsonObject.put("remark", false);
								}else {
									jsonObject.put("remark", true);
								}
								// fromWhere 1 sends calenderWorkEvent, and 0 sends homeWorkEvent
								// with overtimeEntrance taken from saEntrance or the calendar
								// default. Any other value sends no event.
								if (fromWhere == 1) {
									SensorsTracker.trackEvent("calenderWorkEvent", jsonObject);
								}else if (fromWhere == 0){
									if (!TextUtils.isEmpty(saEntrance)) {
										jsonObject.put("overtimeEntrance",saEntrance);
									}else {
										jsonObject.put("overtimeEntrance","日历");
									}

									SensorsTracker.trackEvent("homeWorkEvent", jsonObject);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						Hour_select.this.finish();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}

		};

		saveButton.setOnClickListener(saveListener);
	}

	/**
	 * Shows the grid when mode is true and the wheels otherwise, and rebuilds the wheels in both
	 * cases. A new HourAdapter then replaces the old one, so a selection set on the old adapter
	 * through highlightGridItem is not carried over to the new one.
	 */
	private void switchKeyboard(boolean mode) {
		if (mode) {
			gridView.setVisibility(View.VISIBLE);
			wheelLayout.setVisibility(View.GONE);
			setupWheels();
		} else {
			gridView.setVisibility(View.GONE);
			wheelLayout.setVisibility(View.VISIBLE);
			setupWheels();
		}
		gridAdapter = new HourAdapter(context);
		gridView.setAdapter(gridAdapter);
		gridView.setLayoutAnimation(AnimationFactory.createFlipController("L"));
	}

	/**
	 * The token comes from the overtime remark, but it is the window's token, so this also closes
	 * a keyboard opened from the leave remark.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				otRemarkEdit.getWindowToken(), 0);
	}

	/** 对gridView进行加载高亮 */
	private void highlightGridItem(int selectedPosition) {
		// Called after findGridIndex finds a match and again when a picker returns, to show the
		// selected duration in the grid.
		gridAdapter.setSelected(selectedPosition);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns a minute count into the hour text the grid uses and returns the first matching
	 * position, or -1 when none matches. "90.0" becomes "1.5"; "120.0" becomes "2.0", which
	 * becomes "2" once ".0" is removed; 50 minutes gives a fraction that matches no item.
	 */
	private int findGridIndex(String value) {
		int hourNum = 0;
		String hour = value;
		hour = "" + Float.parseFloat(hour) / 60;
		hour = hour.replace(".0", "").trim();

		for (hourNum = 0; hourNum < gridAdapter.getCount(); hourNum++) {
			if (hour.equals(gridAdapter.getItemText(hourNum).split("\\;")[1])) {
				return hourNum;
			}
		}
		return -1;
	}

	/** 读取记录后初始化界面 */
	private void bindRecord() {
		// Runs when the record arrives. For the active tab it fills the fields that
		// saveEditedValues and setupWheels read later (hourStr and minStr, or leaveHourStr and
		// leaveMinStr), positions the grid or rebuilds the keyboard, and fills the labels.
		if (multiSelect) {
			dateText.setText("批量记");
			deleteLayout.setVisibility(View.INVISIBLE);
		} else {
			dateText.setText(otDetail.getOt_date());
			deleteLayout.setVisibility(View.VISIBLE);
		}
		// shiftType is kept in a field because saveEditedValues copies it back into the record and
		// refreshOtOrLeave redraws the shift views from it.
		shiftType = otDetail.getShift();
		setShiftView(shiftType);
		if (displayType.equalsIgnoreCase("overtime")) {
			leaveRemarkEdit.setVisibility(View.GONE);
			otTypeRowLayout.setVisibility(View.VISIBLE);
			leaveTypeText.setVisibility(View.GONE);
			String minutes = String.valueOf(otDetail.getOt_minute());
			otMinuteTotal = (int) otDetail.getOt_minute();
			overtimeTab.setTextColor(getResources().getColor(R.color.color_046FDB));
			leaveTab.setTextColor(getResources().getColor(R.color.color_046FDB80));
			leaveArrow.setVisibility(View.INVISIBLE);
			selectedGridPos = findGridIndex(minutes);
			// On a first record, the stored duration is highlighted only if firstzero is already
			// 1; when records exist, it is always highlighted. With no grid match, such as 50
			// minutes, the keyboard is rebuilt instead.
			if (selectedGridPos > -1) {
				if (recordCount == 0) {
					if (appConfig.get("firstzero", 0) == 1) {
						highlightGridItem(selectedGridPos);
					}
					appConfig.get("firstzero", 1);
				} else {
					highlightGridItem(selectedGridPos);
				}
			} else {
				switchKeyboard(hourKeyboardMode);
			}
			// otMinuteTotal first holds all the minutes and then only the remainder: 150 gives
			// otHourPart 2 and otMinuteTotal 30.
			otHourPart = Integer.parseInt("" + otMinuteTotal / 60);
			otMinuteTotal %= 60;
			hourStr = "" + otHourPart;
			minStr = "" + otMinuteTotal;
			timeTotalText.setText(hourStr + "小时" + minStr + "分钟");
			// otSalaryText is the hourly rate times the multiple, without the hours; for example
			// 20 × 1.5 = 30.
			otSalaryText = NumberUtils.formatDouble(otDetail.getHour_salary()
					* otDetail.getOt_multiple())
					+ "";
			typeId = otDetail.getOt_type_code();
			otMultipleStr = NumberUtils.formatDouble(otDetail.getOt_multiple()) + "";
			otMultipleText.setText(otMultipleStr);
			String otRemark = otDetail.getOt_remark();
			otRemarkEdit.setText(otRemark);
			if (!otRemark.equalsIgnoreCase("")) {
				otRemarkEdit.setVisibility(View.VISIBLE);
			}
			if (otRemarkEdit.length() > 0) {
				otRemarkEdit.setVisibility(View.VISIBLE);
			}
			// typeLabel feeds the title and the delete dialog; appMode 1 calls the duration work
			// instead of overtime.
			if (appMode == 0) {
				typeLabel = "加班";
				attTypeText.setText("加班工资");
			} else if (appMode == 1) {
				typeLabel = "工作";
			}
			timeTitleText.setText("请选择" + typeLabel + "时长");
			otTypeLayout.setVisibility(View.VISIBLE);
		} else {
			otTypeLayout.setVisibility(View.VISIBLE);
			otTypeRowLayout.setVisibility(View.GONE);
			leaveTypeText.setVisibility(View.VISIBLE);
			String leaveRemark = otDetail.getLeave_remark();
			leaveRemarkEdit.setText(leaveRemark);
			if (leaveRemark.length() > 0) {
				leaveRemarkEdit.setVisibility(View.VISIBLE);
			}
			overtimeArrow.setVisibility(View.INVISIBLE);
			otRemarkEdit.setVisibility(View.GONE);
			leaveRemarkEdit.setVisibility(View.VISIBLE);
			String minutes = String.valueOf(otDetail.getLeave_mins());
			leaveMinuteTotal = (int) otDetail.getLeave_mins();
			// Here leaveMinuteTotal keeps all the minutes and minutePart holds the remainder, so
			// 105 gives hour 1 and minute 45. refreshOtOrLeave instead reduces leaveMinuteTotal
			// itself.
			int minutePart = leaveMinuteTotal % 60;
			leaveHourPart = Integer.parseInt("" + leaveMinuteTotal / 60);
			leaveHourStr = "" + leaveHourPart;
			leaveMinStr = "" + minutePart;
			timeTotalText.setText(leaveHourStr + "小时" + leaveMinStr + "分钟");
			typeId = otDetail.getLeave_type_id();
			// A leave_type_id of 0 is replaced by 2, written back into the record, and shown with
			// a fixed name instead of a looked-up one.
			if (typeId == 0) {
				typeId = 2;
				otDetail.setLeave_type_id(2);
				leaveTypeName = "事假";
			} else {
				leaveTypeName = SalaryDataManager.getInstance().getAttTypeDesc(typeId);
			}
			selectedGridPos = findGridIndex(minutes);
			if (selectedGridPos > -1) {
				highlightGridItem(selectedGridPos);
			} else {
				switchKeyboard(hourKeyboardMode);
			}
			leaveTypeText.setText(leaveTypeName);
			overtimeTab.setTextColor(getResources().getColor(R.color.color_046FDB80));
			leaveTab.setTextColor(getResources().getColor(R.color.color_046FDB));
			leaveArrow.setVisibility(View.VISIBLE);
			attTypeText.setText("请假类型");
			typeLabel = "请假";
			timeTitleText.setText("请选择" + typeLabel + "时长");
		}
		// The wheels are set up last so that they start at the hour and minute fields computed
		// above. The scroll target is -1 when no grid item matched.
		setupWheels();
		gridView.smoothScrollToPosition(selectedGridPos);
	}

	/** 切换加班/请假标签后刷新界面 */
	private void refreshOtOrLeave(boolean mode) {
		// Redraws the tab now held in displayType from the record, much as bindRecord does. The
		// overtime branch skips the first-record highlight rule, and when no grid item matches,
		// the keyboard is rebuilt in the given mode.
		if (displayType.equalsIgnoreCase("overtime")) {
			if (multiSelect) {
				dateText.setText("批量记");
				deleteLayout.setVisibility(View.INVISIBLE);
			} else {
				dateText.setText(otDetail.getOt_date());
				deleteLayout.setVisibility(View.VISIBLE);
			}
			setShiftView(shiftType);
			otTypeRowLayout.setVisibility(View.VISIBLE);
			leaveTypeText.setVisibility(View.GONE);
			String minutes = "" + otDetail.getOt_minute();
			otMinuteTotal = (int) otDetail.getOt_minute();
			selectedGridPos = findGridIndex(minutes);
			if (selectedGridPos > -1) {
				highlightGridItem(selectedGridPos);
			} else {
				switchKeyboard(mode);
			}
			otHourPart = Integer.parseInt("" + otMinuteTotal / 60);
			otMinuteTotal %= 60;
			hourStr = "" + otHourPart;
			minStr = "" + otMinuteTotal;
			timeTotalText.setText(hourStr + "小时" + minStr + "分钟");
			otSalaryText = NumberUtils.formatDouble(otDetail.getHour_salary()
					* otDetail.getOt_multiple())
					+ "";
			typeId = otDetail.getOt_type_code();
			otMultipleStr = NumberUtils.formatDouble(otDetail.getOt_multiple()) + "";
			otMultipleText.setText(otMultipleStr);
			otRemarkEdit.setText(otDetail.getOt_remark());
			if (otDetail.getOt_remark().length() > 0) {
				otRemarkEdit.setVisibility(View.VISIBLE);
			}
			// overtimeMode is set to "1" in initEvents, so these labels are set on each switch to
			// the overtime tab.
			if (overtimeMode.equalsIgnoreCase("1")) {
				typeLabel = "加班";
				attTypeText.setText("加班工资");
				timeTitleText.setText("请选择" + typeLabel + "时长");
				otTypeLayout.setVisibility(View.VISIBLE);
			}
			gridView.smoothScrollToPosition(selectedGridPos);
		} else {
			if (multiSelect) {
				dateText.setText("批量记");
				deleteLayout.setVisibility(View.INVISIBLE);
			} else {
				dateText.setText(otDetail.getOt_date());
				deleteLayout.setVisibility(View.VISIBLE);
			}
			setShiftView(shiftType);
			otTypeLayout.setVisibility(View.VISIBLE);
			otTypeRowLayout.setVisibility(View.GONE);
			leaveTypeText.setVisibility(View.VISIBLE);
			leaveRemarkEdit.setText(otDetail.getLeave_remark());
			if (otDetail.getLeave_remark().length() > 0) {
				leaveRemarkEdit.setVisibility(View.VISIBLE);
			}
			String minutes = "" + otDetail.getLeave_mins();
			leaveMinuteTotal = (int) otDetail.getLeave_mins();
			leaveHourPart = Integer.parseInt("" + leaveMinuteTotal / 60);
			// leaveMinuteTotal ends as the remainder: 105 gives leaveHourPart 1 and
			// leaveMinuteTotal 45.
			leaveMinuteTotal %= 60;
			leaveHourStr = "" + leaveHourPart;
			leaveMinStr = "" + leaveMinuteTotal;
			timeTotalText.setText(leaveHourStr + "小时" + leaveMinStr + "分钟");
			typeId = otDetail.getLeave_type_id();
			if (typeId == 0) {
				typeId = 2;
				otDetail.setLeave_type_id(2);
				leaveTypeName = "事假";
			} else {
				leaveTypeName = SalaryDataManager.getInstance().getAttTypeDesc(typeId);
			}
			selectedGridPos = findGridIndex(minutes);
			if (selectedGridPos > -1) {
				highlightGridItem(selectedGridPos);
			} else {
				switchKeyboard(mode);
			}
			leaveTypeText.setText(leaveTypeName);
			attTypeText.setText("请假类型");
			typeLabel = "请假";
			timeTitleText.setText("请选择" + typeLabel + "时长");
		}
		setupWheels();
		gridView.smoothScrollToPosition(selectedGridPos);
	}

	private String dateStr;
	int clickedPos = -1;
	/**
	 * Grid position of the current duration, or -1 when findGridIndex found no match.
	 */
	int selectedGridPos;
	boolean showRedDot;
	int shiftType = 0;
	boolean fromDetail = false;
	/**
	 * Set by every edit path (grid, wheels, remarks and pickers) and by a multi-day selection;
	 * Save persists the record only while it is true.
	 */
	private Boolean dataChanged = false;
	/**
	 * Dates for batch saving, taken from the "selectDayStr" extra and also returned to a detail
	 * caller.
	 */
	ArrayList<String> selectedDays;
	boolean multiSelect = false;
	private LinearLayout rollerRecordLayout; // 小时键盘与分钟滚轮切换按钮
	private RelativeLayout outsideBgLayout; // 日历背景最外层布局
	/**
	 * The one record that every handler edits; it is null until the load succeeds.
	 */
	private OtDetial otDetail;
	int typeId;
	private int recordCount;
	/**
	 * Rebuilt on each setupWheels call.
	 */
	private ArrayList<String> hourList;
	private String saEntrance;

	/**
	 * None of the gesture callbacks consumes anything: each boolean one returns false and the
	 * others do nothing.
	 */
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) { // 在屏幕上滑动
		return false;
	}

	public void onLongPress(MotionEvent e) { // 长时间按着不放时
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) { // 拖动时
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	boolean hourKeyboardMode = true;// 是否为小时键盘模式，否则为分钟滚轮
	int otHourPart = 0; // 加班小时数中取整
	int leaveHourPart = 0; // 请假时长小时数中取整
	int otMinuteTotal = 0;
	int leaveMinuteTotal = 0;
	boolean firstClick = true;
	/**
	 * Hourly rate times multiple as text, refreshed on load, on a tab switch and when a picker
	 * returns.
	 */
	String otSalaryText = "";
	/**
	 * The multiple as formatted text, or the picker's ot_type string once a type has been chosen.
	 */
	String otMultipleStr = "";
	String leaveTypeName = "";

	String hourStr; // 加班时长的小时
	String minStr; // 加班时长的分钟

	/**
	 * Shift codes 0 to 5 map to a label and an icon, shown on both shift views. Any other code
	 * gets the same look as 0.
	 */
	private void setShiftView(int result) {
		switch (result) {
			case 0:
				shiftText.setText("班次");
				shiftZhgsText.setText("班次");
				shiftZhgsImage.setImageResource(R.drawable.defult_banci);
				shiftImage.setImageResource(R.drawable.defult_banci);
				break;
			case 1:
				shiftText.setText("白班");
				shiftImage
						.setImageResource(R.drawable.jjb_detail_set_day_selected_salary);
				shiftZhgsText.setText("白班");
				shiftZhgsImage
						.setImageResource(R.drawable.jjb_detail_set_day_selected_salary);
				break;
			case 2:
				shiftText.setText("中班");
				shiftImage
						.setImageResource(R.drawable.jjb_detail_set_middle_selected_salary);
				shiftZhgsText.setText("中班");
				shiftZhgsImage
						.setImageResource(R.drawable.jjb_detail_set_middle_selected_salary);
				break;
			case 3:
				shiftText.setText("晚班");
				shiftImage
						.setImageResource(R.drawable.jjb_detail_set_ngith_selected_salary);
				shiftZhgsText.setText("晚班");
				shiftZhgsImage
						.setImageResource(R.drawable.jjb_detail_set_ngith_selected_salary);
				break;
			case 4:
				shiftText.setText("早班");
				shiftImage
						.setImageResource(R.drawable.jjb_detail_set_zaoban_selected_salary);
				shiftZhgsText.setText("早班");
				shiftZhgsImage
						.setImageResource(R.drawable.jjb_detail_set_zaoban_selected_salary);
				break;
			case 5:
				shiftText.setText("休息");
				shiftImage
						.setImageResource(R.drawable.jjb_detail_set_xiuxi_selected_salary);
				shiftZhgsText.setText("休息");
				shiftZhgsImage
						.setImageResource(R.drawable.jjb_detail_set_xiuxi_selected_salary);
				break;
			default:
				shiftText.setText("班次");
				shiftZhgsText.setText("班次");
				shiftZhgsImage.setImageResource(R.drawable.defult_banci);
				shiftImage.setImageResource(R.drawable.defult_banci);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The highlight is reapplied on every return, even one without data.
		highlightGridItem(selectedGridPos);
		if (data != null) {
			try {
				// Replies are told apart by result code: 200 comes from the type picker and 300
				// from the shift picker.
				switch (resultCode) {
					case 200:
						Bundle b = data.getExtras();
						// type_id is parsed as an int. A missing or non-numeric value throws, the
						// catch below swallows the exception, and the fields assigned before the
						// failure keep their new values.
						typeId = Integer.parseInt(b.getString("type_id"));
						otSalaryText = b.getString("ot_h_gz");
						otMultipleStr = b.getString("ot_type");
						leaveTypeName = b.getString("type_desc");

						if (displayType.equals("overtime")) {
							otDetail.setOt_type_code(typeId);
							otDetail.setOt_multiple(Float
									.parseFloat(otMultipleStr));
							// otMultipleStr is parsed as a float for the record and shown on
							// screen as received.
							otMultipleText.setText(otMultipleStr);
						} else {
							// For leave, saveEditedValues writes typeId, the leave minutes and the
							// remark into the record and shows leaveTypeName.
							saveEditedValues();
						}
						dataChanged = true;
						break;

					case 300: // 班次

						// A missing result gives shift 0, and a negative code is ignored.
						shiftType = data.getIntExtra("result", 0);
						if (shiftType >= 0) {
							saveEditedValues();
							dataChanged = true;
							setShiftView(shiftType);
						}
						break;

					default:
						break;
				}
				// super is reached only when no exception was thrown in the switch.
				super.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes the on-screen state back into otDetail. For the active tab it rebuilds minutes from
	 * the hour and minute strings, so "2" and "30" give 150, and falls back to the stored value
	 * while those strings are still null. Nothing is written when the record has not loaded.
	 */
	private void saveEditedValues() {
		if (null != otDetail) {
			float minutes = 0, mins = 0;
			if (hourStr == null || minStr == null) {
				minutes = otDetail.getOt_minute();
			} else {
				String hour = hourStr, min = minStr;
				minutes = Float.parseFloat(hour) * 60 + Float.parseFloat(min);
			}
			if (leaveHourStr == null || leaveHourStr == null) {
				mins = otDetail.getLeave_mins();
			} else {
				String hour = leaveHourStr;
				String min = leaveMinStr;
				mins = Float.parseFloat(hour) * 60 + Float.parseFloat(min);
			}
			// Only the active tab's half of the record is written, so the other tab's values stay
			// as stored.
			if (displayType.equalsIgnoreCase("overtime")) {
				otDetail.setOt_minute(minutes);
				String otRemark = otRemarkEdit.getText().toString();
				if (!TextUtils.isEmpty(otRemark)) {
					otRemark = otRemark.replace("'", "");
				}
				otDetail.setOt_remark(otRemark);
				otDetail.setOt_type_code(typeId);

				otSalaryText = NumberUtils.formatDouble(otDetail.getHour_salary()
						* otDetail.getOt_multiple())
						+ "";
				otMultipleText.setText(NumberUtils.formatDouble(otDetail
						.getOt_multiple()) + "");
			} else {
				otDetail.setLeave_mins(mins);
				otDetail.setLeave_remark(leaveRemarkEdit.getText().toString()
						.replace("'", ""));
				otDetail.setLeave_type_id(typeId);
				leaveTypeText.setText(leaveTypeName);
			}

			// The shift is written on both tabs, so a shift chosen in the picker reaches the
			// record whichever tab is open.
			otDetail.setShift(shiftType);
		}
	}

	/**
	 * Fills the hour wheel with 0 to 23 and the minute wheel from DayNumberList.minuteValues, then
	 * starts both at the values of the active tab. Because the hour list runs from 0 to 23 in
	 * order, a wheel index equals its hour, which the listener relies on when it turns
	 * getSelected() into the hour text.
	 */
	private void setupWheels() {

		final WheelView hour = (WheelView) findViewById(R.id.hour);
		hourList = new ArrayList<String>();
		ArrayList<String> minList = new ArrayList<String>();

		for (int i = 0; i < 24; i++) {
			hourList.add(i + "");
		}
		for (int i = 0; i < DayNumberList.minuteValues.length; i++) {
			minList.add(DayNumberList.minuteValues[i] + "");
		}
		hour.setData(hourList);

		final WheelView mins = (WheelView) findViewById(R.id.mins);
		mins.setData(minList);
		if (displayType.equalsIgnoreCase("overtime")) {
			int position = 0;

			// A value that matches no entry, such as a null minStr, leaves the default at position
			// 0.
			for (int i = 0; i < hourList.size(); i++) {
				if (hourList.get(i).equals(otHourPart + ""))
					position = i;
			}
			hour.setDefault(position);

			position = 0;
			for (int i = 0; i < DayNumberList.minuteValues.length; i++) {
				if (DayNumberList.minuteValues[i].equals(minStr + ""))
					position = i;
			}
			mins.setDefault(position);
		} else {
			int position = 0;
			for (int i = 0; i < hourList.size(); i++) {
				if (hourList.get(i).equals(leaveHourStr + ""))
					position = i;
			}
			hour.setDefault(position);

			position = 0;
			for (int i = 0; i < DayNumberList.minuteValues.length; i++) {
				if (DayNumberList.minuteValues[i].equals(leaveMinStr + ""))
					position = i;
			}
			mins.setDefault(position);
		}

		// One listener serves both wheels. It posts to the hour wheel's queue, so the values are
		// read after the current event has been handled, and it reads both wheels afresh instead
		// of using the arguments; hour 3 with minute "15" stores 195 minutes.
		WheelView.WheelSelectListener onSelectListener = new WheelView.WheelSelectListener() {

			@Override
			public void endSelect(int index, final String hour2) {

				hour.post(new Runnable() {

					@Override
					public void run() {

						String minStrtemp = mins.getSelectedText();
						// An empty or negative minute text stops the update before dataChanged is
						// set.
						if (TextUtils.isEmpty(minStrtemp)
								|| Float.parseFloat(minStrtemp) < 0) {
							return;
						}

						dataChanged = true;

						if (displayType.equalsIgnoreCase("overtime")) {

							minStr = minStrtemp;
							String hourStrTemp = Integer.toString(hour
									.getSelected());

							if (TextUtils.isEmpty(hourStrTemp)
									|| Float.parseFloat(hourStrTemp) < 0) {
								return;
							}
							hourStr = hourStrTemp;

							if (TextUtils.isEmpty(hourStr)) {
								leaveHourStr = "0";
							}
							if (TextUtils.isEmpty(minStr)) {
								minStr = "0";
							}

							timeTotalText.setText(hourStr + "小时" + minStr + "分钟");
							otDetail.setOt_minute(Float.parseFloat(hourStr) * 60
									+ Float.parseFloat(minStr));
							// saveEditedValues recomputes the same minutes from hourStr and minStr
							// and also copies the remark, the type and the shift.
							saveEditedValues();
						} else {
							leaveMinStr = minStrtemp;
							String hourStrTemp = Integer.toString(hour
									.getSelected());
							if (TextUtils.isEmpty(hourStrTemp)
									|| Float.parseFloat(hourStrTemp) < 0) {
								return;
							}
							leaveHourStr = hourStrTemp;

							if (TextUtils.isEmpty(leaveHourStr)) {
								leaveHourStr = "0";
							}
							if (TextUtils.isEmpty(leaveMinStr)) {
								leaveMinStr = "0";
							}
							timeTotalText.setText(leaveHourStr + "小时"
									+ leaveMinStr + "分钟");
							otDetail.setLeave_mins(Float.parseFloat(leaveHourStr)
									* 60 + Float.parseFloat(leaveMinStr));
							saveEditedValues();
						}

					}
				});
			}
		};

		hour.setOnSelectListener(onSelectListener);
		mins.setOnSelectListener(onSelectListener);

	}

	/**
	 * Every exit path goes through finish, so each one plays the same exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.lc_pop_exit);
	}

	/**
	 * Handles only the outside background; a tap there acts like Cancel and returns 400 with the
	 * clicked position.
	 */
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
			try {
				switch (v.getId()) {
					case R.id.outside_bg:
						Intent intent = new Intent();
						intent.putExtra("pos_clicked", clickedPos);
						setResult(400, intent);
						finish();
						break;
					default:
						break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Holds one static join-point descriptor per click method, filled once by initStaticPart.
	 */
	private static JoinPoint.StaticPart onClickPart = null;
	private static JoinPoint.StaticPart onClickPart2;
	private static JoinPoint.StaticPart onClickPart5;
	private static JoinPoint.StaticPart onClickPart6;
	private static JoinPoint.StaticPart onClickPart7;
	private static JoinPoint.StaticPart onClickPart8;
	private static JoinPoint.StaticPart onClickPart9;
	private static JoinPoint.StaticPart onClickPart10;
	private static JoinPoint.StaticPart onClickPart13;
	private static JoinPoint.StaticPart onItemClickPart14;
	private static JoinPoint.StaticPart onClickPart15;
	private static JoinPoint.StaticPart onClickPart16;
	private static JoinPoint.StaticPart onClickPart17;


	static {
		// Runs once when the class loads, so the descriptors exist before any click handler can
		// run.
		initStaticPart();
	}

	/**
	 * Builds each descriptor from the method's kind, name, declaring class, parameter types and
	 * names, and return type; the trailing numbers are passed to makeSJP as given.
	 */
	private static void initStaticPart() {
		Factory factory = new Factory(
				"Hour_select.java", Hour_select.class);
		onClickPart = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig("1",
										"onClick",
										"com.dalvario.zhaogongzuowang.calender.Hour_select",
										"android.view.View",
										"v",
										"",
										"void"),
						2141);
		// Join points of the anonymous listeners, kept here because an anonymous class cannot
		// declare static members.
		onClickPart2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$2", "android.view.View", "v", "", "void"), 741);
		onClickPart5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$5", "android.view.View", "arg0", "", "void"), 870);
		onClickPart6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$6", "android.view.View", "arg0", "", "void"), 893);
		onClickPart7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$7", "android.view.View", "arg0", "", "void"), 934);
		onClickPart8 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$8", "android.view.View", "v", "", "void"), 964);
		onClickPart9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$9", "android.view.View", "arg0", "", "void"), 993);
		onClickPart10 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$10", "android.view.View", "v", "", "void"), 1025);
		onClickPart13 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$13", "android.view.View", "v", "", "void"), 1168);
		onItemClickPart14 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$14", "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:position:arg3", "", "void"), 1224);
		onClickPart15 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$15", "android.view.View", "v", "", "void"), 1327);
		onClickPart16 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$16", "android.view.View", "v", "", "void"), 1359);
		onClickPart17 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.Hour_select$17", "android.view.View", "v", "", "void"), 1380);
	}

	/** 原样抛出埋点调用中的异常 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T lets any Throwable, checked or not, be thrown unchanged without
		// being declared. The method never returns; its RuntimeException return type only lets
		// callers write throw rethrow(...).
		throw (T) thrown;
	}
}
