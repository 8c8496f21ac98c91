/*
 * Bottom-anchored dialog-style screen for recording one day's overtime (or work hours) and leave.
 * The user picks a duration on an hour grid or an hour/minute wheel pair, chooses a multiple,
 * leave type or shift in child screens, adds a remark, and saves. On start it loads the day's
 * OtDetial and a record count off the main thread; initData then splits stored minutes into
 * per-tab hour/minute strings, and changeTab copies the active tab's pair into
 * selectedHours/selectedMinutes. Grid taps, wheel stops, remark edits and child-screen results all
 * write into the shared detail and set isDirty. Save persists detail to one or several dates only
 * when isDirty is set, returns a result and finishes.
 */
package com.dalvario.app.keyboard.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.OT_type_select_Activity;
import com.dalvario.app.R;
import com.dalvario.app.SalaryWorkTypeSelectActivity;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.calender.AnimationFactory;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.greendao.bean.comment.OtDetial;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.keyboard.IndicatorAnimator;
import com.dalvario.app.keyboard.adapter.HourAdapter;
import com.dalvario.app.keyboard.model.SrGridEntity;
import com.dalvario.app.keyboard.presenter.DurationBiz;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.SwitchOneDialog;
import com.dalvario.widget.wheel.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONObject;

/**
 * 加班选择dialog
 */
public class KeyBoardActivity extends CustomBaseActivity<DurationBiz>
    implements View.OnClickListener, HourAdapter.OnSelectListener, DataChangeView,
    WheelView.WheelSelectListener {
  /**
   * Hour/minute of the currently shown tab, kept as strings because they are matched directly
   * against wheel labels and grid keys; changeTab loads them from the per-tab pairs below and
   * updateOverTime/updateLeaveTime write them back.
   */
  private String selectedHours = "0"; // 小时
  private String selectedMinutes = "0";// 分钟

  /** 加班时间 **/
  private String overtimeHours = "0";
  private String overtimeMinutes = "0";

  /** 请假时间 **/
  private String leaveHours = "0";
  private String leaveMinutes = "0";

  /**
   * Only set when a leave type comes back from the type picker, so the save result carries null
   * unless the user picked one during this visit.
   */
  private String leaveTypeDesc; // 假期类型的描述

  private int fromSource; // 0:首页,1:日历
  private Handler handler;
  /**
   * Copied from BaseApp.account_book in initEvents; 0 gives the overtime layout with the multiple
   * row, 1 gives the work-hours layout with shift row and zhgs rows, and it also decides the tab
   * titles and the delete prompt wording.
   */
  private int accountBook;
  /**
   * Total stored records for account book 0, forced to 1 for any other account book; 0 enables the
   * first-save duration check and the 8-hour hint, and blocks the grid highlight in updateUI.
   */
  private int recordCount;
  /**
   * Grid index found for the current duration; stays 0 when no grid key matches.
   */
  private int gridPosition;
  private ImageView deleteButton;
  private ImageView toggleImage;
  private GridView hourGrid;
  private TextView dateText;
  private TextView remarkText;
  private LinearLayout wheelContainer;
  private LinearLayout keyboardLayout;
  private ImageView tipImage;
  private RelativeLayout screenContainer;
  private IndicatorAnimator tabSelector;
  private FrameLayout benshuLayout;
  private FrameLayout shiftLayout;
  private TextView multipleText;
  private TextView shiftText;
  private TextView saveText;
  private FrameLayout leaveTypeLayout;
  private TextView leaveTypeText;
  private FrameLayout zhgsLeaveLayout;
  private TextView zhgsLeaveText;
  private FrameLayout benshuTypeLayout;
  private LinearLayout zhgsLayout;
  private TextView cancelText;
  private View outsideBg;

  private String date;

  private TextView summaryText;

  private HourAdapter gridAdapter;
  private List<SrGridEntity> gridEntities = new ArrayList<>();

  private WheelView hourWheel;
  private WheelView minuteWheel;
  private ArrayList<String> hourList;
  private ArrayList<String> hourOptions;

  /**
   * Last shift code returned by the shift picker; only values of 0 or more are applied to detail.
   */
  private int shiftResult; // 班次选择结果

  private boolean isMultiSelect;
  private String actionLabel;

  /**
   * The day's record being edited; null until the async load finishes, then replaced by a fresh
   * OtDetial if none was stored. All edits land here and save writes this object.
   */
  private OtDetial detail;

  /**
   * Dates passed in from a multi-day selection; with more than one entry the screen starts dirty
   * so saving copies detail to all of them.
   */
  private ArrayList<String> selectedDays;

  private MagicIndicator magicIndicator;
  private ArrayList<String> tabTitles;
  /**
   * 0 is the first tab (overtime or work hours), any other value the leave tab; initially read
   * from the "type" extra.
   */
  private int tabIndex;
  private String remark;
  private SpannableStringBuilder summary;
  private TextView zhgsShiftText;
  private boolean isFromDetail;
  private String saEntrance;

  /**
   * Set by any user change (grid, wheel, remark, picker results, multi-day entry); save only
   * writes to the database while this is true.
   */
  private boolean isDirty;

  @Override
  public DurationBiz createBiz() {
    return new DurationBiz(this);
  }

  @Override
  protected void setStartusBar() {
    super.setStartusBar();
  }

  @Override
  protected void initViews() {
    // Enter animation comes from overridePendingTransition here instead of the base class
    // animation.
    setIsShowAnimation(false);
    overridePendingTransition(R.anim.lc_pop_enter, R.anim.lc_pop_exit); // 切换动画
    tipImage = getViewByID(R.id.img_tip);
    summaryText = getViewByID(R.id.tv_type_tip);
    magicIndicator = getViewByID(R.id.magic_indicator);
    hourGrid = getViewByID(R.id.sr_hour);
    screenContainer = getViewByID(R.id.kb_sc);
    keyboardLayout = getViewByID(R.id.kb_ll);
    deleteButton = getViewByID(R.id.iv_delete);
    remarkText = getViewByID(R.id.kb_ed_reamrk);
    toggleImage = getViewByID(R.id.iv_hour_or_min);
    benshuLayout = getViewByID(R.id.fl_benshu);
    shiftLayout = getViewByID(R.id.fl_shift);
    dateText = getViewByID(R.id.tv_date);
    hourWheel = getViewByID(R.id.hour);
    minuteWheel = getViewByID(R.id.mins);
    wheelContainer = getViewByID(R.id.wheel_kb);
    multipleText = getViewByID(R.id.tv_beishu_jjb);
    shiftText = getViewByID(R.id.tv_shift);
    saveText = getViewByID(R.id.tv_save);
    leaveTypeLayout = getViewByID(R.id.fl_leave_type);
    cancelText = getViewByID(R.id.tv_cancle);
    leaveTypeText = getViewByID(R.id.tv_leave_type);
    zhgsLayout = getViewByID(R.id.ll_zhgs);
    benshuTypeLayout = getViewByID(R.id.fl_zhgs_benshu_type);
    zhgsLeaveLayout = getViewByID(R.id.fl_zhgs_qingjia_type);
    zhgsLeaveText = getViewByID(R.id.tv_zhgs_qingjia_type);
    outsideBg = getViewByID(R.id.out_side_bg);
    zhgsShiftText = getViewByID(R.id.tv_zhgs_shift);

    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // 设置宽高
    lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度充满屏幕
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    // 判断是否是第一次进，第一次进这个页面，对手势做一层遮罩，做一个引导
    if (!sp.get("isFirstTips", false)) {
      tipImage.setVisibility(View.VISIBLE);
      sp.put("isFirstTips", true);
    } else {
      tipImage.setVisibility(View.GONE);
      outsideBg.setVisibility(View.GONE);
    }

    // 控制出现的位置
    window.setGravity(Gravity.BOTTOM);
    window.setAttributes(lp);


    // Tapping the backdrop dismisses the guide for this visit; the preference was already set, so
    // it never reappears.
    outsideBg.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        tipImage.setVisibility(View.INVISIBLE);
        outsideBg.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected void initEvents() {
    // Shared app handler used by save to broadcast a what=1 message; if it is null no message is
    // sent and isDirty is left set.
    handler = BaseApp.getInstance().getHandler();
    accountBook = BaseApp.account_book;
    Intent intent = getIntent();
    tabIndex = intent.getIntExtra("type", 0);
    fromSource = intent.getIntExtra("fromWhere", 0);
    isFromDetail = intent.getBooleanExtra("IsFormDetail", false);
    isMultiSelect = intent.getBooleanExtra("isMultiSelect", false);
    date = intent.getStringExtra("txt_date");
    selectedDays = intent.getStringArrayListExtra("selectDayStr");
    if (selectedDays != null && selectedDays.size() > 1) {
      isDirty = true;
    }
    saEntrance = intent.getStringExtra("saEntrance");
    // Fills the hour grid entries via the presenter; gridEntities is reassigned with whatever list
    // it returns, so the adapter below must be built after this call.
    gridEntities = mvpBiz.fillGrid(gridEntities);
    // 构造选择栏
    tabSelector = new IndicatorAnimator(magicIndicator);
    // The summary span starts at "0"/"0" because the stored record has not been loaded yet;
    // initData rebuilds it once detail arrives.
    summary = mvpBiz.buildSpan(tabIndex, selectedHours, selectedMinutes, accountBook);
    gridAdapter = new HourAdapter(gridEntities, this);
    hourGrid.setAdapter(gridAdapter);
    tabTitles = new ArrayList<String>();
    // Tab list is one first tab chosen by account book plus a leave tab; an account book other
    // than 0 or 1 gets only the leave tab. Work-hours mode also hides the multiple row.
    if (accountBook == 0) {
      tabTitles.add("加班");
    } else if (accountBook == 1) {
      tabTitles.add("工时");
      benshuLayout.setVisibility(View.GONE);
    }
    tabTitles.add("请假");
    summaryText.setText(summary);
    CommonNavigator navigator = new CommonNavigator(this);
    navigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return tabTitles.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView simplePagerTitleView =
            new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setPadding(UIUtil.dip2px(context, 16), 0, UIUtil.dip2px(context, 16), 0);
        simplePagerTitleView.setNormalColor(Color.parseColor("#adadad"));
        simplePagerTitleView.getPaint().setFakeBoldText(true);
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setSelectedColor(Color.parseColor("#4a4a4a"));
        simplePagerTitleView.setText(tabTitles.get(position));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Switching tabs stores the index, reloads the hour/minute pair and remark for that
            // tab, then redraws the summary and grid or wheel position.
            tabSelector.select(position);
            tabIndex = position;
            changeTab();
            updateUI(selectedHours, selectedMinutes);
            remarkText.setText(remark);
            saClick("日历键盘-小时键盘", remarkText);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(UIUtil.dip2px(context, 8));
        indicator.setLineWidth(UIUtil.dip2px(context, 14));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setRoundRadius(UIUtil.dip2px(context, 8));
        indicator.setColors(Color.parseColor("#4a4a4a"));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(UIUtil.dip2px(context, 10)));
        return indicator;
      }
    });
    magicIndicator.setNavigator(navigator);
    deleteButton.setOnClickListener(this);
    screenContainer.setOnClickListener(this);
    keyboardLayout.setOnClickListener(this);
    toggleImage.setOnClickListener(this);
    benshuLayout.setOnClickListener(this);
    cancelText.setOnClickListener(this);
    saveText.setOnClickListener(this);
    shiftLayout.setOnClickListener(this);
    leaveTypeLayout.setOnClickListener(this);
    benshuTypeLayout.setOnClickListener(this);
    zhgsLeaveLayout.setOnClickListener(this);
    // 设置网格布局动画
    hourGrid.setLayoutAnimation(AnimationFactory.createFlipController("L"));
    // 显示日期
    if (!TextUtil.isEmpty(date)) {
      // 获得日期
      long dateLong = DateUtils.parseDate(date).getTime();
      // 调用星期工具类
      java.util.Date dateTemp = new java.util.Date(dateLong);
      String week = DateUtil2.getWeekdayName(DateUtil2.getWeekdayIndex(dateTemp));
      dateText.setText(date + " · " + week);
    }

    // 时分转轮
    hourOptions = new ArrayList<>();
    for (int i = 0; i < 24; i++) {
      hourOptions.add(i + "");
    }
    hourList = new ArrayList<>();
    for (int i = 0; i < 60; i++) {
      hourList.add(i + "");
    }
    hourWheel.setData(hourOptions);
    hourWheel.setDefault(0);
    minuteWheel.setData(hourList);
    minuteWheel.setDefault(0);

    hourWheel.setOnSelectListener(this);
    minuteWheel.setOnSelectListener(this);

    // 更新UI
    RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier<OtDetial>() {
      @Override
      public OtDetial execute() {
        // 这个地方要拿出来的是所有的记录
        recordCount = (int) SalaryDataManager.getInstance().countOtDetails();
        if (accountBook != 0) {
          recordCount = 1;
        }
        return SalaryDataManager.getInstance().getOtDetail(date);
      }
    }, new RxTaskUtil.ResultCallback<OtDetial>() {
      @Override
      public void onSuccess(OtDetial result) {
        detail = result;
        initData();
      }

      @Override
      public void onFailure(String error) {
        detail = new OtDetial();
        detail.setOt_date(DateUtil2.getCurrentDate());
      }
    });
    // The remark field is not editable in place; a tap opens RemarkDialog prefilled with the
    // current text, and SafeClickListener debounces repeated taps.
    remarkText.setFocusable(false);
    remarkText.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        RemarkDialog dialog =
            new RemarkDialog(KeyBoardActivity.this.context, remarkText.getText().toString());
        dialog.setOnConfirmListener(new RemarkDialog.OnConfirmListener() {
          @Override
          public void onConfirm(String remark) {
            // The confirmed remark goes to the overtime remark on tab 0 and to the leave remark
            // otherwise, marking the screen dirty; the visible text is updated even if detail is
            // still null.
            if (detail != null) {
              if (tabIndex == 0) {
                detail.setOt_remark(remark);
              } else {
                detail.setLeave_remark(remark);
              }
              isDirty = true;
            }
            remarkText.setText(remark);
            hideKeyboard();
          }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialogInterface) {
            // The keyboard is hidden again 100 ms after the dialog closes, so the hide runs after
            // the dismiss has finished.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                hideKeyboard();
              }
            }, 100);
          }
        });
        dialog.show();
      }
    });
  }

  /**
   * 初始化数据 1.判断数据库是否有数据，如果有，把加班或者请假的数据更新到UI上 2.默认是加班的tab
   */
  public void initData() {
    // Stored minutes are split into hours and minutes by truncating division, e.g. 150 ot minutes
    // gives 150 / 60 = 2.5 truncated to 2 hours and 150 % 60 = 30 minutes, each passed through
    // NumberUtils.formatDouble before being kept as strings.
    if (detail != null) {
      float ottime = detail.getOt_minute();
      float leaveTime = detail.getLeave_mins();
      overtimeHours = "" + NumberUtils.formatDouble((int) (ottime / 60));
      overtimeMinutes = "" + NumberUtils.formatDouble((int) (ottime % 60));
      leaveHours = "" + NumberUtils.formatDouble((int) (leaveTime / 60));
      leaveMinutes = "" + NumberUtils.formatDouble((int) (leaveTime % 60));

      // 初始化班次
      setShiftText(detail.getShift());

      // 初始化倍数及小时工资
      multipleText.setText(detail.getOt_multiple() + "倍 · "
          + NumberUtils.formatDouble(detail.getHour_salary() * detail.getOt_multiple()) + "元/小时");

      // The leave type description is looked up off the main thread and shown in both the
      // overtime-layout and work-hours-layout leave rows; a failed lookup leaves them unchanged.
      RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier<String>() {
        @Override
        public String execute() {
          return SalaryDataManager.getInstance().getAttTypeDesc(detail.getLeave_type_id());
        }
      }, new RxTaskUtil.ResultCallback<String>() {
        @Override
        public void onSuccess(String result) {
          leaveTypeText.setText(result);
          zhgsLeaveText.setText(result);
        }

        @Override
        public void onFailure(String error) {

        }
      });

      // Any non-zero starting tab moves the indicator to the second tab, then the tab's values,
      // summary, grid/wheel position and remark are applied.
      if (tabIndex != 0) {
        tabSelector.select(1);
      }
      changeTab();
      updateUI(selectedHours, selectedMinutes);
      remarkText.setText(remark);
    } else {
      detail = new OtDetial();
      detail.setOt_date(date);
    }

    // Multi-day editing hides the delete button, since delete works on the single loaded record.
    if (isMultiSelect == true) {
      deleteButton.setVisibility(View.INVISIBLE);
    }

    if (accountBook == 0) {
      actionLabel = "加班";
    } else if (accountBook == 1) {
      actionLabel = "工时";
    }
  }

  /**
   * Copies the active tab's hour/minute pair and remark into the shared selection fields and
   * toggles which option rows are visible. It reads detail, so it needs the record to be loaded
   * first.
   */
  public void changeTab() {
    if (tabIndex == 0) {
      selectedHours = overtimeHours;
      selectedMinutes = overtimeMinutes;
      remark = detail.getOt_remark();
      if (accountBook == 0) {
        benshuLayout.setVisibility(View.VISIBLE);
        leaveTypeLayout.setVisibility(View.GONE);
      } else if (accountBook == 1) {
        zhgsLayout.setVisibility(View.GONE);
        shiftLayout.setVisibility(View.VISIBLE);
      }
    } else {
      selectedHours = leaveHours;
      selectedMinutes = leaveMinutes;
      remark = detail.getLeave_remark();
      if (accountBook == 0) {
        benshuLayout.setVisibility(View.GONE);
        leaveTypeLayout.setVisibility(View.VISIBLE);
      } else if (accountBook == 1) {
        zhgsLayout.setVisibility(View.VISIBLE);
        shiftLayout.setVisibility(View.GONE);
      }
      // 没有假期类型时默认为2
      if (detail.getLeave_type_id() == 0) {
        detail.setLeave_type_id(2);
      }
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    Intent intent = null;
    switch (v.getId()) {
      case R.id.kb_sc: // 点击遮罩层
        finish();
        break;
      case R.id.iv_hour_or_min: // 点击切换键盘事件
        // Switching from wheels to grid converts the current time to a fractional hour key, e.g.
        // "2"/"30" gives 150 minutes, 2.5 via formatDouble, and looks for a grid entry with that
        // text; the loop keeps the last match. A match at index 0 or no match clears the selection
        // with -1.
        if (wheelContainer.getVisibility() == View.VISIBLE) {
          wheelContainer.setVisibility(View.GONE);
          toggleImage.setImageResource(R.drawable.jianpan_xioashi);
          gridPosition = 0;
          for (int i = 0; i < gridEntities.size(); i++) {
            float temp = Float.valueOf(selectedHours) * 60 + Float.valueOf(selectedMinutes);
            String key = "" + NumberUtils.formatDouble(temp / 60);
            if (gridEntities.get(i).num.equals(key)) {
              gridPosition = i;
            }

          }
          hourGrid.smoothScrollToPosition(gridPosition);
          if (gridPosition > 0) {
            mvpBiz.selectItem(gridEntities, gridPosition);
          } else {
            mvpBiz.selectItem(gridEntities, -1);
          }
        } else {
          // Switching from grid to wheels positions each wheel on the label equal to the current
          // hour and minute; a value with no matching label leaves that wheel where it was.
          wheelContainer.setVisibility(View.VISIBLE);
          toggleImage.setImageResource(R.drawable.jianpan_fenzhong);
          for (int i = 0; i < hourOptions.size(); i++) {
            if (hourOptions.get(i).equals(selectedHours)) {
              hourWheel.setDefault(i);
              break;
            }
          }
          for (int i = 0; i < hourList.size(); i++) {
            if (hourList.get(i).equals(selectedMinutes)) {
              minuteWheel.setDefault(i);
              break;
            }
          }
        }
        break;
      case R.id.iv_delete: // 删除事件
        if (fromSource == 1) {
          saClick("日历键盘-删除数据", deleteButton);
        }
        // Writes an operation-log entry with this fixed code before the confirmation dialog opens.
        dgq_mgr.insertOpLog("542", OpType.onClick);
        final SwitchDialog dialog = new SwitchDialog(KeyBoardActivity.this, "确认选择",
            "确定要删除" + actionLabel + "记录？", "确定", "取消");
        dialog.show();
        dialog.setListener(new SwitchDialog.SwitchDialogListener() {
          @Override
          public void onConfirm() {
            // Delete flags the record with backup -1 and writes it through updateOtDetial on the
            // calling thread; save resets the flag to 0.
            detail.setBackup(-1);
            SalaryDataManager.getInstance().updateOtDetial(detail);
            if (KeyBoardActivity.this == null || !dialog.isShowing()) {
              return;
            }
            dialog.dismiss();
            finish();
          }

          @Override
          public void onCancel() {
            dialog.dismiss();
          }
        });
        break;
      // The leave-type rows of both layouts and the multiple row below build the same picker
      // request with request code 200. Account book 0 forwards the caller source; other account
      // books send 3. Tab 0 preselects the overtime type code, other tabs the leave type id.
      case R.id.fl_leave_type: // 请假
      case R.id.fl_zhgs_qingjia_type:
        saClick("日历键盘-请假", leaveTypeLayout);
        intent = new Intent();
        intent.setClass(context, OT_type_select_Activity.class);
        intent.putExtra("list_type", tabIndex);
        intent.putExtra("ot_date", date);
        if (accountBook == 0) {
          intent.putExtra("from", fromSource);
        } else {
          intent.putExtra("from", 3);
        }
        if (tabIndex == 0) {
          dgq_mgr.insertOpLog("543", OpType.onClick);
          intent.putExtra("select_type_id", detail.getOt_type_code());
        } else {
          intent.putExtra("select_type_id", detail.getLeave_type_id());
        }
        startActivityForResult(intent, 200); // 回调
        break;
      case R.id.fl_benshu: // 选则倍数类型
        if (fromSource == 1) {
          saClick("日历键盘-选择倍数", benshuLayout);
        }
        intent = new Intent();
        intent.setClass(context, OT_type_select_Activity.class);
        intent.putExtra("list_type", tabIndex);
        intent.putExtra("ot_date", date);
        if (accountBook == 0) {
          intent.putExtra("from", fromSource);
        } else {
          intent.putExtra("from", 3);
        }
        if (tabIndex == 0) {
          dgq_mgr.insertOpLog("543", OpType.onClick);
          intent.putExtra("select_type_id", detail.getOt_type_code());
        } else {
          intent.putExtra("select_type_id", detail.getLeave_type_id());
        }
        startActivityForResult(intent, 200); // 回调
        break;
      // Opens the shift picker with request code 300, preselecting the stored shift or 0 when no
      // record is loaded yet.
      case R.id.fl_shift: // 选择班次
      case R.id.fl_zhgs_benshu_type:
        if (fromSource == 1) {
          saClick("日历键盘-选择班次", shiftLayout);
        }
        dgq_mgr.insertOpLog("546", OpType.onClick);
        intent = new Intent();
        intent.setClass(context, SalaryWorkTypeSelectActivity.class);
        if (detail != null) {
          intent.putExtra("shiftType", detail.getShift()); // 班次
        } else {
          intent.putExtra("shiftType", 0);
        }
        intent.putExtra("txt_date", date);
        intent.putExtra("from", fromSource);
        startActivityForResult(intent, 300);
        break;
      // Save flow: log the click, check the first-save rule, write detail only if dirty, notify
      // the app handler, return a result to the caller, send analytics for account book 0, then
      // finish.
      case R.id.tv_save: // 保存数据
        if (fromSource == 1) {
          if (accountBook == 0) {
            saClick("日历键盘-保存按钮", saveText);
          }
          dgq_mgr.insertOpLog("626", OpType.onClick);
        } else {
          dgq_mgr.insertOpLog("548", OpType.onClick);
        }
        // 如果有修改过，就保存
        if (isDirty == true) {
          // 第一次
          if (recordCount == 0 && accountBook == 0 && tabIndex == 0
              && sp.get("firstzero", 0) == 0 && detail != null) {
            if (detail.getOt_minute() == 0) {
              showShortToast("请选择您的加班时长");
              return;
            }
            sp.put("firstzero", 1);
          }
          // 如果是多选保存逻辑
          if (isMultiSelect == true) {
            // Multi-day save stamps the creation time if missing and copies the same detail to
            // every selected date; single-day save does the same stamping and saves just this
            // record.
            String nowDate = DateUtil2.formatTimestamp(String.valueOf(System.currentTimeMillis()));
            // 多选没有添加创建时间，在这个地方进行添加
            if (TextUtil.isEmpty(detail.getAdd_date())) {
              detail.setAdd_date(nowDate);
            }
            detail.setBackup(0);
            SalaryDataManager.getInstance().copyOtDetialToDates(detail, selectedDays);
          }
          // 单选保存逻辑
          else {
            String nowDate = DateUtil2.formatTimestamp(String.valueOf(System.currentTimeMillis()));
            if (detail != null) {
              if (TextUtil.isEmpty(detail.getAdd_date())) {
                detail.setAdd_date(nowDate);
              }
              detail.setBackup(0);
              SalaryDataManager.getInstance().saveOtDetial(detail);
            }
          }
          // Message what=1 on the shared handler tells other screens the data changed; isDirty is
          // cleared only when the message is sent.
          if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            isDirty = false;
          }
        } else {
          // 如果没有任何的修改，先判断是不是第一次保存,如果是第一次保存，加班时长不能为0，否则无法进行保存
          if (recordCount == 0 && accountBook == 0) {
            if (sp.get("firstzero", 0) == 0) {
              if (detail.getOt_minute() == 0) {
                showShortToast("请选择您的加班时长");
                return;
              }
              sp.put("firstzero", 1);
            }
          }
        }
        // fromWhere==1表示的是日历，0表示的是首页
        if (isFromDetail == true) {
          Intent intentTemp = new Intent();
          intentTemp.putExtra("leave_type", leaveTypeDesc);// 把当前的假期描述一并传回
          setResult(100, intentTemp); // 表单提交
        } else {
          Intent dialogIntent = new Intent();
          dialogIntent.putExtra("display_type_temp", tabIndex);
          dialogIntent.putExtra("leave_type", leaveTypeDesc);
          setResult(RESULT_OK, dialogIntent.setClass(context, MainFragmentActivity.class)); // 表单提交
        }
        hideKeyboard();
        // Stored flag read elsewhere; it is set on every save, whether or not anything was
        // written.
        sp.put("stratAnim", true);
        // 神策统计事件
        if (accountBook == 0) {
          try {
            JSONObject sa = new JSONObject();
            sa.put("isLogin", BaseApp.isLogin());
            // workType is derived from which durations are non-zero, e.g. 90 overtime minutes and
            // 0 leave minutes gives "加班". The leave rows feed leaveReason and overtimeType when
            // leave is present; pure overtime sends the multiple label with "未请假"; no time sends
            // neither field.
            String workType = "";
            if (detail.getOt_minute() > 0) {
              if (detail.getLeave_mins() > 0) {
                workType = "加班，请假";
              } else {
                workType = "加班";
              }
            } else {
              if (detail.getLeave_mins() > 0) {
                workType = "请假";
              } else {
                workType = "未记录时间";
              }
            }
            sa.put("workType", workType);
            sa.put("shift", shiftText.getText().toString().trim());
            if (workType.equals("请假")) {
              sa.put("leaveReason", leaveTypeText.getText().toString().trim());
              sa.put("overtimeType", leaveTypeText.getText().toString().trim());
            } else if (workType.equals("加班，请假")) {
              sa.put("leaveReason", leaveTypeText.getText().toString().trim());
              sa.put("overtimeType", leaveTypeText.getText().toString().trim());
            } else if (workType.equals("加班")) {
              sa.put("overtimeType", multipleText.getText().toString().trim());
              sa.put("leaveReason", "未请假");
            }
            if (TextUtil.isEmpty(detail.getLeave_remark())
                && TextUtil.isEmpty(detail.getOt_remark())) {
              sa.put("remark", false);
            } else {
              sa.put("remark", true);
            }
            // Calendar entry sends calenderWorkEvent; home entry sends homeWorkEvent with the
            // passed entrance or "日历" when none was given; other sources send nothing.
            if (fromSource == 1) {
              SensorsTracker.trackEvent("calenderWorkEvent", sa);
            } else if (fromSource == 0) {
              if (!TextUtil.isEmpty(saEntrance)) {
                sa.put("overtimeEntrance", saEntrance);
              } else {
                sa.put("overtimeEntrance", "日历");
              }
              SensorsTracker.trackEvent("homeWorkEvent", sa);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        finish();
        break;

      case R.id.tv_cancle: // 取消事件
        if (fromSource == 1 && accountBook == 0) {
          saClick("日历键盘-取消按钮", cancelText);
        }
        finish();
        break;
    }
  }

  /**
   * Every close, including back-press paths that call finish, plays the exit animation.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.lc_pop_exit); // 切换动画
  }

  @Override
  public void onSelect(SrGridEntity entity) {
    if (fromSource == 1) {
      saClick("日历键盘-加班小时数", hourGrid);
    }
    mvpBiz.selectItem(gridEntities, entity.pos);
    // 点击记录有修改
    isDirty = true;
    selectedHours = "" + (int) ((Float.valueOf(entity.num) * 60) / 60); // 计算得出选择的小时和分钟
    selectedMinutes = "" + (int) ((Float.valueOf(entity.num) * 60) % 60);
    summary = mvpBiz.buildSpan(tabIndex, selectedHours, selectedMinutes, accountBook);
    summaryText.setText(summary);
    if (tabIndex == 0) {
      updateOverTime();
    } else {
      updateLeaveTime();
    }
    // 消息提示框
    if (BaseApp.account_book == 0 && tabIndex == 0 && recordCount == 0) {
      if ((sp.get("hourselectdialog", 0)) == 0) {
        if (TextUtil.isEmpty(entity.num)) {
          return;
        }
        if (Float.parseFloat(entity.num) >= 8) {
          final SwitchOneDialog oneDialog = new SwitchOneDialog(context, "温馨提示",
              "您只要选择加班小时数就可以了,正班不需要记录:\n" + "比如,今天上班11小时=正班8小时+加班3小时，则记录加班小时数3小时", "知道了");
          oneDialog.setListener(new SwitchOneDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
              oneDialog.dismiss();
            }
          });
          oneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              sp.put("hourselectdialog", 1);
            }
          });
          oneDialog.show();
        }
      }
    }
  }



  @Override
  public void notifyDataChange() {
    gridAdapter.notifyDataSetChanged();
  }

  @Override
  public void endSelect(int wheel, String text) {
    hourWheel.post(new Runnable() {
      @Override
      public void run() {
        isDirty = true;
        selectedHours = hourWheel.getSelectedText();
        selectedMinutes = minuteWheel.getSelectedText();
        if (TextUtil.isEmpty(selectedHours) || TextUtil.isEmpty(selectedMinutes)) {
          return;
        }
        summary = mvpBiz.buildSpan(tabIndex, selectedHours, selectedMinutes, accountBook);
        summaryText.setText(summary);
        if (tabIndex == 0) {
          updateOverTime();
        } else {
          updateLeaveTime();
        }
      }
    });

  }

  // 如果是加班更新加班时间
  public void updateOverTime() {
    overtimeHours = selectedHours;
    overtimeMinutes = selectedMinutes;
    if (detail != null) {
      detail.setOt_minute(Float.valueOf(overtimeHours) * 60 + Float.valueOf(overtimeMinutes));
    }
  }

  // 如果是请假更新请假时间
  public void updateLeaveTime() {
    leaveHours = selectedHours;
    leaveMinutes = selectedMinutes;
    if (detail != null) {
      detail.setLeave_mins(Float.valueOf(leaveHours) * 60 + Float.valueOf(leaveMinutes));
    }
  }

  /**
   * Redraws the summary for the given time, then moves whichever input is visible to that time:
   * wheels by exact label match, or the grid by the fractional hour key, stopping at the first
   * match.
   */
  public void updateUI(String hour, String minute) {
    // 时间计总
    summary = mvpBiz.buildSpan(tabIndex, hour, minute, accountBook);
    summaryText.setText(summary);
    // 时分转轮
    if (wheelContainer.getVisibility() == View.VISIBLE) {
      for (int i = 0; i < hourOptions.size(); i++) {
        if (hourOptions.get(i).equals(hour)) {
          hourWheel.setDefault(i);
          break;
        }
      }
      for (int i = 0; i < hourList.size(); i++) {
        if (hourList.get(i).equals(minute)) {
          minuteWheel.setDefault(i);
          break;
        }
      }
    } else {
      gridPosition = 0;
      for (int i = 0; i < gridEntities.size(); i++) {
        float temp = Float.valueOf(hour) * 60 + Float.valueOf(minute);
        String key = "" + NumberUtils.formatDouble(temp / 60);
        if (gridEntities.get(i).num.equals(key)) {
          gridPosition = i;
          break;
        }
      }
      hourGrid.smoothScrollToPosition(gridPosition);
      // The grid cell is highlighted only when recordCount is positive; with no stored records the
      // selection is cleared instead.
      if (gridPosition >= 0) {
        if (recordCount > 0) {
          mvpBiz.selectItem(gridEntities, gridPosition);
        } else {
          mvpBiz.selectItem(gridEntities, -1);
        }
      } else {
        mvpBiz.selectItem(gridEntities, -1);
      }
    }

  }

  /**
   * 更新选择的类型或班次
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Bundle b = null;
    int type_id = 0;
    String item_pos = "";
    // Dispatches on the result code: 200 carries a type_id string and an ot_type value, 300
    // carries a shift in "result". Other codes, such as a cancelled picker, change nothing.
    switch (resultCode) {
      // 选择倍数或假期类型
      case 200:
        isDirty = true;
        b = data.getExtras();
        // type_id arrives as a string and is parsed, and on the overtime tab ot_type is parsed as
        // the multiple, so non-numeric values throw here.
        type_id = Integer.parseInt(b.getString("type_id"));
        item_pos = b.getString("ot_type");
        // The overtime tab updates the type code, the multiple and the multiple/pay label; the
        // leave tab updates the leave type id and both leave labels, and keeps the description for
        // the save result.
        if (tabIndex == 0) { // 加班选择
          detail.setOt_type_code(type_id);
          detail.setOt_multiple(Float.parseFloat(item_pos));
          multipleText.setText(item_pos + "倍 · "
              + NumberUtils.formatDouble(detail.getHour_salary() * Float.parseFloat(item_pos))
              + "元/小时");
        } else { // 请假选择
          leaveTypeDesc = b.getString("type_desc");
          // 请假选择，记录假期类型
          detail.setLeave_type_id(type_id);
          leaveTypeText.setText(leaveTypeDesc);
          zhgsLeaveText.setText(leaveTypeDesc);
        }
        break;
      // 选择班次
      case 300:
        isDirty = true;
        // A negative shift result is ignored but the screen is still marked dirty.
        shiftResult = data.getIntExtra("result", 0);
        if (shiftResult >= 0) {
          isDirty = true;
          detail.setShift(shiftResult);
          setShiftText(shiftResult);
        }
        break;
    }
  }

  /**
   * Maps shift codes 0 to 5 to their labels in both layouts; any other code is reset to 0 on
   * detail and shown as "班次", so detail must be loaded before this runs.
   */
  private void setShiftText(int value) {
    switch (value) {
      case 0:
        shiftText.setText("班次");
        zhgsShiftText.setText("班次");
        break;
      case 1:
        shiftText.setText("白班");
        zhgsShiftText.setText("白班");
        break;
      case 2:
        shiftText.setText("中班");
        zhgsShiftText.setText("中班");
        break;
      case 3:
        shiftText.setText("晚班");
        zhgsShiftText.setText("晚班");
        break;
      case 4:
        shiftText.setText("早班");
        zhgsShiftText.setText("早班");
        break;
      case 5:
        shiftText.setText("休息");
        zhgsShiftText.setText("休息");
        break;

      default:
        detail.setShift(0);
        shiftText.setText("班次");
        zhgsShiftText.setText("班次");
        break;
    }
  }

  @Override
  protected int getLayoutID() {
    return R.layout.keyboard_act_layout;
  }
}
