/*
 * Runs a bottom-anchored panel for entering one day's overtime or work-hours duration and its
 * leave duration, either by tapping a preset hours grid or by turning hour and minute wheels.
 * initData reads the launch extras, builds the tabs, grid and wheels, then loads the day's
 * OtDetial record in the background. When it arrives, refreshFromDetail splits its stored minutes
 * into per-tab hour and minute strings, and applyTypeSelection copies the current tab's pair into
 * hourValue and minuteValue. Grid taps and wheel turns write back into the record through
 * saveOtTime or saveLeaveTime and set dataChanged, while the type and shift pickers return through
 * onActivityResult. Save persists the record for one date or for every selected day, notifies the
 * app handler, sets the activity result and, in work mode 0, reports an analytics event before
 * finishing.
 */
package com.dalvario.zhaogongzuowang.keyboard.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.DateUtil;
import com.dalvario.util.AsyncLoader;
import com.dalvario.util.EventReporter;
import com.dalvario.widget.ConfirmDialog;
import com.dalvario.widget.TipDialog;
import com.dalvario.widget.wheel.WheelView;
import com.dalvario.zhaogongzuowang.OT_type_select_Activity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.SalaryWorkTypeSelectActivity;
import com.dalvario.zhaogongzuowang.base.OnSingleClickListener;
import com.dalvario.zhaogongzuowang.calender.AnimationFactory;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.dao.MoneyFormatter;
import com.dalvario.zhaogongzuowang.dbmanager.model.OtDetial;
import com.dalvario.zhaogongzuowang.keyboard.TabSelector;
import com.dalvario.zhaogongzuowang.keyboard.adapter.GridAdapter;
import com.dalvario.zhaogongzuowang.keyboard.biz.KeyBoardBiz;
import com.dalvario.zhaogongzuowang.keyboard.model.SrGridEntity;
import com.dalvario.zhaogongzuowang.util.DateFormatUtil;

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

public class KeyBoardActivity extends CustomBaseActivity implements View.OnClickListener,
        WheelView.OnSelectListener, GridAdapter.OnGridItemClickListener, KeyBoardView {

    /**
     * The hour and minute pair being shown and edited for the selected tab. They are kept as
     * strings because they are matched with equals against the wheel option text and the grid
     * entries' num values.
     */
    private String hourValue = "0";
    private String minuteValue = "0";
    /**
     * Per-tab caches, so that switching between the first tab and the leave tab restores each
     * tab's own duration. They are filled by refreshFromDetail and updated by saveOtTime and
     * saveLeaveTime.
     */
    private String otHourValue = "0";
    private String otMinuteValue = "0";
    private String leaveHourValue = "0";
    private String leaveMinuteValue = "0";
    private MagicIndicator magicIndicator;
    private FrameLayout keyboardContainer;
    private LinearLayout keyboardLayout;
    private FrameLayout multipleContainer;
    private FrameLayout shiftContainer;
    private FrameLayout leaveTypeContainer;
    private ImageView deleteButton;
    private TextView remarkText;
    private GridView hourGrid;
    private TextView multipleView;
    private ArrayList<String> hourOptions;
    private ArrayList<String> minuteOptions;
    private WheelView hourWheel;
    private WheelView minWheel;
    private LinearLayout wheelLayout;
    private TextView shiftView;
    private TextView leaveTypeView;
    private LinearLayout zhgsLayout;
    private FrameLayout zhgsMultipleContainer;
    private FrameLayout zhgsLeaveContainer;
    private TextView zhgsLeaveView;
    private TextView zhgsShiftView;
    /**
     * Copied from BaseApp.workMode. Mode 0 labels the first tab 加班 and shows the multiple picker;
     * mode 1 labels it 工时, hides the multiple picker and uses the zhgs layout for leave.
     */
    private int workMode;
    private SpannableStringBuilder summaryText;
    private ImageView hourMinToggle;
    /**
     * Grid position that matches the current duration; it stays 0 when nothing matches.
     */
    private int selectedIndex;
    /**
     * Count of all OtDetial rows, forced to 1 when workMode is not 0. The first-use checks on
     * save, the 8-hour tip and the grid highlight in selectTime therefore only react to an empty
     * table in mode 0.
     */
    private int otRecordCount;
    private GridAdapter gridAdapter;
    /**
     * Set by every edit path and by a multi-day launch. Save writes to the database only when it
     * is true.
     */
    private boolean dataChanged;
    /**
     * Tab index: 0 is the overtime or work-hours tab, and any other value is treated as the leave
     * tab.
     */
    private int selectType;
    /**
     * Launch origin. A value of 1 turns on the trackClick calls and the calenderWorkEvent report,
     * 0 selects homeWorkEvent, and the value is forwarded to the pickers.
     */
    private int fromWhere;
    private String dateText;
    private int shiftResult;
    private boolean fromDetail;
    private String remark;
    private String leaveType;
    private String workTypeName;
    private boolean multiSelect;
    /**
     * Dates from "selectDayStr". More than one entry marks the data as changed at launch, so a
     * multi-day save writes even without further edits.
     */
    private ArrayList<String> selectedDays;
    private TextView dateView;
    /**
     * App-wide handler that receives message what=1 after a successful save.
     */
    private Handler handler;
    private TabSelector tabSelector;
    private TextView typeTipView;
    private TextView saveView;
    private TextView cancelView;
    /**
     * Optional "saEntrance" extra, reported as overtimeEntrance; when it is empty the report uses
     * 日历 instead.
     */
    private String entranceSource;
    // 数据类容器
    private List<SrGridEntity> gridEntities = new ArrayList<SrGridEntity>();
    /**
     * Record for dateText, loaded asynchronously in initData. It stays null until that callback
     * runs, and most handlers dereference it without checking.
     */
    private OtDetial otDetail;
    /**
     * Tab labels whose index is assigned to selectType when a tab is clicked.
     */
    private ArrayList<String> tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.keyboard_act_layout;
    }

    /**
     * Every later use casts biz to KeyBoardBiz, so the object returned here must be one.
     */
    @Override
    public CustomBaseBiz createBiz() {
        return createKeyBoardBiz();
    }

    public KeyBoardBiz createKeyBoardBiz() {
        return new KeyBoardBiz(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initViews() {
        // The enter animation is applied here, while the exit animation is applied in finish.
        setImmersive(false);
        // 入场动画
        overridePendingTransition(R.anim.lc_pop_enter, R.anim.lc_pop_exit);
        // 初始化布局
        typeTipView = findView(R.id.tv_type_tip);
        magicIndicator = findView(R.id.magic_indicator);
        hourGrid = findView(R.id.sr_hour);
        keyboardContainer = findView(R.id.kb_sc);
        keyboardLayout = findView(R.id.kb_ll);
        deleteButton = findView(R.id.iv_delete);
        remarkText = findView(R.id.kb_ed_reamrk);
        hourMinToggle = findView(R.id.iv_hour_or_min);
        multipleContainer = findView(R.id.fl_benshu);
        shiftContainer = findView(R.id.fl_shift);
        dateView = findView(R.id.tv_date);
        hourWheel = findView(R.id.hour);
        minWheel = findView(R.id.mins);
        wheelLayout = findView(R.id.wheel_kb);
        multipleView = findView(R.id.tv_beishu_jjb);
        shiftView = findView(R.id.tv_shift);
        saveView = findView(R.id.tv_save);
        leaveTypeContainer = findView(R.id.fl_leave_type);
        cancelView = findView(R.id.tv_cancle);
        leaveTypeView = findView(R.id.tv_leave_type);
        zhgsLayout = findView(R.id.ll_zhgs);
        zhgsMultipleContainer = findView(R.id.fl_zhgs_benshu_type);
        zhgsLeaveContainer = findView(R.id.fl_zhgs_qingjia_type);
        zhgsLeaveView = findView(R.id.tv_zhgs_qingjia_type);
        zhgsShiftView = findView(R.id.tv_zhgs_shift);
        // 设置界面样式
        android.view.Window win = this.getWindow();
        // Stretches the window to the full screen width and pins it to the bottom, so the activity
        // appears as a bottom panel.
        android.view.WindowManager.LayoutParams params = win.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);

    }

    @Override
    protected void initData() {
        // workMode is read once here; later code reads BaseApp.workMode again only in the 8-hour
        // tip check.
        handler = BaseApp.getInstance().getHandler();
        workMode = BaseApp.workMode;

        // 获取所有参数值
        Intent intent = getIntent();
        // "type" sets the initially selected tab; refreshFromDetail moves the indicator to tab 1
        // for any non-zero value.
        selectType = intent.getIntExtra("type", 0);
        fromWhere = intent.getIntExtra("fromWhere", 0);
        fromDetail = intent.getBooleanExtra("IsFormDetail", false);
        multiSelect = intent.getBooleanExtra("isMultiSelect", false);
        dateText = intent.getStringExtra("txt_date");
        selectedDays = intent.getStringArrayListExtra("selectDayStr");
        // A multi-day save must write the shared record to every date even if the user changes
        // nothing, which is why more than one day counts as a change.
        if (selectedDays != null && selectedDays.size() > 1) {
            dataChanged = true;
        }
        entranceSource = intent.getStringExtra("saEntrance");
        // 生成列表数据源
        gridEntities = ((KeyBoardBiz) biz).initGridData(gridEntities);
        // The adapter and biz both work on the same gridEntities list, so selectGridItem changes
        // become visible once the adapter is notified.
        tabSelector = new TabSelector(magicIndicator);
        // 根据工作模式显示数据在可控件上
        summaryText = ((KeyBoardBiz) biz).buildTypeTip(selectType, hourValue, minuteValue, workMode);
        // 初始化GridView布局
        gridAdapter = new GridAdapter(gridEntities, this);
        // At this point the summary was built from the initial "0" and "0", before any record is
        // loaded.
        hourGrid.setAdapter(gridAdapter);
        tabTitles = new ArrayList<String>();
        // 根据工作模式设置标签标题
        if (workMode == 0) {
            // Mode 0 gets 加班 and mode 1 gets 工时 as the first tab, and 请假 is always appended, so in
            // these modes index 0 is the first type and index 1 is leave.
            tabTitles.add("加班");
        } else if (workMode == 1) {
            tabTitles.add("工时");
            // Work-hours mode has no overtime multiple, so its picker is hidden.
            multipleContainer.setVisibility(View.GONE);
        }
        tabTitles.add("请假");
        typeTipView.setText(summaryText);
        // 初始化工时切换
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Titles and the indicator are sized in dp through UIUtil.dip2px. Each click handler
        // captures its own index.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 16), 0, UIUtil.dip2px(context, 16), 0);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#adadad"));
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#4a4a4a"));
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                // Switching tabs sets selectType, swaps in that tab's cached values and remark,
                // then redraws the summary and moves the wheels or grid to them. This path needs
                // otDetail to be loaded, because applyTypeSelection reads its remarks.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tabSelector.select(index);
                        selectType = index;
                        applyTypeSelection();
                        selectTime(hourValue, minuteValue);
                        remarkText.setText(remark);
                        trackClick("日历键盘-小时键盘", remarkText);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed 14dp by 2dp line under the selected title, using the same colour
                // as the selected text.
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
        magicIndicator.setNavigator(commonNavigator);
        // 添加点击事件
        deleteButton.setOnClickListener(this);
        keyboardContainer.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        hourMinToggle.setOnClickListener(this);
        multipleContainer.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        shiftContainer.setOnClickListener(this);
        leaveTypeContainer.setOnClickListener(this);
        zhgsMultipleContainer.setOnClickListener(this);
        zhgsLeaveContainer.setOnClickListener(this);
        // 设置网格布局动画
        hourGrid.setLayoutAnimation(AnimationFactory.getLayoutAnimation("L"));
        // 设置日期
        if (!TextUtils.isEmpty(dateText)) {
            // The date label becomes the date, " · ", and the formatted weekday; it is skipped
            // when no date was passed.
            String week = DateFormatUtil.formatTime(DateFormatUtil.convertTime(DateUtil
                    .parseDate(dateText)));
            dateView.setText(dateText + " · " + week);
        }

        // 初始化选择数据
        hourOptions = new ArrayList<String>();
        // Options are unpadded numbers ("0" to "23" and "0" to "59") so that equals matches values
        // such as "5" against the wheel text.
        for (int i = 0; i < 24; i++) {
            hourOptions.add("" + i);
        }
        minuteOptions = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            minuteOptions.add("" + i);
        }
        hourWheel.setData(hourOptions);
        //设置选中某项
        hourWheel.setDefault(0);
        minWheel.setData(minuteOptions);
        minWheel.setDefault(0);
        // 添加点击事件
        hourWheel.setOnSelectListener(this);
        minWheel.setOnSelectListener(this);
        // Counting rows and loading the record run off the main thread. onSuccess stores the
        // record and refreshes the UI, while onError is empty and leaves otDetail null.
        AsyncLoader.execute(new AsyncLoader.BackgroundTask() {
            @Override
            public Object doInBackground() {
                // The count covers every saved day, not only dateText.
                otRecordCount = new Select().from(OtDetial.class).count();
                if (workMode != 0) {
                    otRecordCount = 1;
                }
                return CalendarDao.getOtDetail(dateText);
            }
        }, new AsyncLoader.AsyncCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(Object result) {
                otDetail = (OtDetial) result;
                refreshFromDetail();
            }
        });
        // 给备注添加文本
        remarkText.setFocusable(false);
        // The remark field is not focusable, so a single tap opens RemarkDialog seeded with the
        // current text instead of the soft keyboard.
        remarkText.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                RemarkDialog remarkDialog = new RemarkDialog(context, remarkText.getText().toString());
                remarkDialog.setOnRemarkListener(new RemarkDialog.OnRemarkListener() {
                    @Override
                    public void onRemark(String remark) {
                        //备注赋值
                        if (otDetail != null) {
                            // The remark goes to the overtime or leave slot depending on the tab.
                            // dataChanged is set only when a record exists, although the text view
                            // is updated either way.
                            if (selectType == 0) {
                                otDetail.setOtRemark(remark);
                            } else {
                                otDetail.setLeaveRemark(remark);
                            }
                            dataChanged = true;
                        }

                        remarkText.setText(remark);
                    }
                });
                remarkDialog.show();
            }
        });
    }

    /**
     * Turns the loaded record into UI state and then applies it; when the record is null, only the
     * multi-select and delete-label setup run.
     */
    public void refreshFromDetail() {
        if (otDetail != null) {
            float otMinute = otDetail.getOtMinute();
            float leaveMins = otDetail.getLeaveMins();
            // The minutes are split by truncating division; for example, 150 overtime minutes give
            // an hour part of 2 and a minute part of 30, which MoneyFormatter then turns into
            // strings.
            otHourValue = "" + (MoneyFormatter.format((double) (int) (otMinute / 60)));
            otMinuteValue = "" + (MoneyFormatter.format((double) (int) (otMinute % 60)));
            leaveHourValue = "" + (MoneyFormatter.format((double) (int) (leaveMins / 60)));
            leaveMinuteValue = "" + (MoneyFormatter.format((double) (int) (leaveMins % 60)));
            // Writes the shift label to both the mode 0 and mode 1 shift views.
            setShiftText(otDetail.getShift());
            // Shows the multiple and the hourly rate it yields; for example, a multiple of 1.5
            // with an hourly salary of 20 gives a rate of 30 before formatting.
            multipleView.setText(otDetail.getOtMultiple()
                    + "倍 · "
                    + MoneyFormatter.format(otDetail
                    .getHourSalary() * otDetail.getOtMultiple())
                    + "元/小时");
            // 设置请假类型
            AsyncLoader.execute(new AsyncLoader.BackgroundTask() {
                @Override
                public Object doInBackground() {
                    // The leave type name is looked up in the background and shown in both the
                    // mode 0 and the zhgs leave views.
                    return CalendarDao.getLeaveTypeName(otDetail.getLeaveTypeId());
                }
            }, new AsyncLoader.AsyncCallback() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(Object result) {
                    leaveTypeView.setText((String) result);
                    zhgsLeaveView.setText((String) result);
                }
            });
            // Only the indicator is moved here. applyTypeSelection and selectTime then load the
            // matching cached values and redraw the summary and keyboard.
            if (selectType != 0) {
                tabSelector.select(1);
            }
            // 显示不同的工作模式布局,并设置相对应的值
            applyTypeSelection();
            selectTime(hourValue, minuteValue);
            remarkText.setText(remark);
        }
        // Several days share one record, so deleting by a single date is not offered.
        if (multiSelect) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // 用于删除时提示
        if (workMode == 0) {
            // Label used in the delete confirmation text.
            workTypeName = "加班";
        } else if (workMode == 1) {
            workTypeName = "工时";
        }
    }

    /**
     * Copies the selected tab's cached hours and minutes and its remark into the current fields,
     * then picks which pickers are visible for the work mode. Callers must ensure otDetail is
     * non-null.
     */
    public void applyTypeSelection() {
        // Overtime tab: mode 0 shows the multiple picker and mode 1 shows the shift picker. Leave
        // tab: mode 0 shows the leave type picker and mode 1 shows the zhgs layout with its leave
        // and shift pickers.
        if (selectType == 0) {
            hourValue = otHourValue;
            minuteValue = otMinuteValue;
            remark = otDetail.getOtRemark();
            if (workMode == 0) {
                multipleContainer.setVisibility(View.VISIBLE);
                leaveTypeContainer.setVisibility(View.GONE);
            } else if (workMode == 1) {
                zhgsLayout.setVisibility(View.GONE);
                shiftContainer.setVisibility(View.VISIBLE);
            }
        } else {
            hourValue = leaveHourValue;
            minuteValue = leaveMinuteValue;
            remark = otDetail.getLeaveRemark();
            if (workMode == 0) {
                multipleContainer.setVisibility(View.GONE);
                leaveTypeContainer.setVisibility(View.VISIBLE);
            } else if (workMode == 1) {
                zhgsLayout.setVisibility(View.VISIBLE);
                shiftContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks from the views registered in initData arrive here and are dispatched by view
        // id.
        switch (v.getId()) {
            // Tapping the outer container closes the panel without saving.
            case R.id.kb_sc:
                finish();
                break;
            case R.id.iv_delete:
                // This calendar-only tracking call runs before the confirmation, so it is recorded
                // even if the user cancels.
                if (fromWhere == 1) {
                    trackClick("日历键盘-删除数据", deleteButton);
                }
                EventTracker.onEvent("542", OpType.onClick);
                // The dialog is shown before its listener is attached; the listener is still in
                // place before any button can be pressed.
                final ConfirmDialog dialog = new ConfirmDialog(this, "确认选择", "确定要删除"
                        + workTypeName + "记录？", "确定", "取消");
                dialog.show();
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Sets the backup flag on the in-memory record, then deletes every stored
                        // row for the record's date.
                        otDetail.setBackup(-1);
                        CalendarDao.deleteByDate(otDetail.getOtDate());
                        //删除完关闭页面
                        if (fromDetail) {
                            Intent intent = new Intent();
                            setResult(100, intent);
                        }
                        // The screen is closed only if the dialog is still showing when the delete
                        // finishes.
                        if (KeyBoardActivity.this != null && dialog.isShowing()) {
                            dialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_hour_or_min:
                // Visible wheels mean the minute keyboard is active, so this branch switches to
                // the hours grid.
                if (wheelLayout.getVisibility() == View.VISIBLE) {
                    //点击切换到小时键盘
                    wheelLayout.setVisibility(View.GONE);
                    hourMinToggle.setImageResource(R.drawable.jianpan_xioashi);
                    selectedIndex = 0;

                    // Converts the current pair to decimal hours to find the matching grid entry;
                    // for example, 1 hour and 30 minutes gives 90/60 = 1.5. The loop does not
                    // break, so the last matching entry wins.
                    for (int i = 0; i < gridEntities.size(); i++) {
                        String showin = ""
                                + MoneyFormatter.format((double) ((Float.valueOf(hourValue) * 60 + Float
                                .valueOf(minuteValue))
                                / 60));

                        if (gridEntities.get(i).num.equals(showin)) {
                            selectedIndex = i;
                        }
                    }
                    // 跳到选择的那个数值
                    hourGrid.smoothScrollToPosition(selectedIndex);
                    // A match at position 0 is handled like no match and clears the highlight with
                    // -1.
                    if (selectedIndex > 0) {
                        ((KeyBoardBiz) biz).selectGridItem(gridEntities, selectedIndex);
                    } else {
                        ((KeyBoardBiz) biz).selectGridItem(gridEntities, -1);
                    }

                } else {
                    //点击切换到分钟键盘
                    wheelLayout.setVisibility(View.VISIBLE);
                    // Preselects the wheels from the current strings; when a value is not found,
                    // the wheel keeps its previous position.
                    hourMinToggle.setImageResource(R.drawable.jianpan_fenzhong);
                    for (int i = 0; i < hourOptions.size(); i++) {
                        if (hourOptions.get(i).equals(hourValue)) {
                            //设置选中第几项
                            hourWheel.setDefault(i);
                            break;
                        }
                    }
                    for (int i = 0; i < minuteOptions.size(); i++) {
                        if (minuteOptions.get(i).equals(minuteValue)) {
                            //设置选中第几项
                            minWheel.setDefault(i);
                            break;
                        }
                    }
                }
                break;
            // Both shift containers open the shift picker with request code 300 and pass the
            // current shift. The picker's answer is handled in onActivityResult under result code
            // 300.
            case R.id.fl_shift:
            case R.id.fl_zhgs_benshu_type:
                if (fromWhere == 1) {
                    trackClick("日历键盘-选择班次", shiftContainer);
                }
                EventTracker.onEvent("546", OpType.onClick);
                // The calendar date and launch origin travel with the request so the picker can
                // tailor its list.
                Intent i = new Intent();
                i.setClass(context, SalaryWorkTypeSelectActivity.class);
                i.putExtra("shiftType", otDetail.getShift());
                i.putExtra("txt_date", dateText);
                i.putExtra("from", fromWhere);
                this.startActivityForResult(i, 300);
                break;
            // Cancel finishes without writing. Changes already made to otDetail in memory are not
            // persisted by this path.
            case R.id.tv_cancle:
                if (fromWhere == 1 && workMode == 0) {
                    trackClick("日历键盘-取消按钮", cancelView);
                }
                finish();
                break;
            // Save first sends analytics by launch origin, then writes if anything changed, then
            // sets the result and finishes.
            case R.id.tv_save:
                if (fromWhere == 1) {
                    if (workMode == 0) {
                        trackClick("日历键盘-保存按钮", saveView);
                    }
                    EventTracker.onEvent("626", OpType.onClick);
                } else {
                    EventTracker.onEvent("548", OpType.onClick);
                }
                // First-use guard: in mode 0 on the overtime tab, with no saved rows and
                // "firstzero" still 0, a zero overtime duration blocks the save with a toast. A
                // non-zero duration sets the flag so the check does not run again.
                if (dataChanged) {
                    if (otRecordCount == 0
                            && workMode == 0
                            && selectType == 0
                            && appPreferences.getInt("firstzero",
                            0) == 0) {
                        if (otDetail.getOtMinute() == 0) {
                            showShortToast("请选择您的加班时长");
                            return;
                        } else {
                            //避免加班时长数据为0的情况.
                            appPreferences.putInt("firstzero", 1);
                        }
                    }
                    // Multi-day and single-day saves both fill add_date only when it is empty.
                    if (multiSelect) {
                        // Both branches fill add_date only when it is empty and set backup to 0.
                        // Multi-select then writes the record once for each selected day, while
                        // the single branch saves just this record.
                        String format = DateFormatUtil.formatTime(String.valueOf(System
                                .currentTimeMillis()));
                        if (TextUtils.isEmpty(otDetail.getAdd_date())) {
                            otDetail.setAdd_date(format);
                        }
                        otDetail.setBackup(0);
                        CalendarDao.saveMultiple(otDetail, selectedDays);
                    } else {
                        String format = DateFormatUtil.formatTime(String.valueOf(System
                                .currentTimeMillis()));
                        if (TextUtils.isEmpty(otDetail.getAdd_date())) {
                            otDetail.setAdd_date(format);
                        }
                        otDetail.setBackup(0);
                        CalendarDao.save(otDetail);
                    }
                    // The listening screen is notified with what=1; dataChanged is reset only when
                    // a handler exists.
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 1; // 通知界面数据已变化
                        handler.sendMessage(message);
                        dataChanged = false;
                    }
                } else {
                    //数据无修改时也需要提示加班时常
                    if (otRecordCount == 0
                            && workMode == 0
                            && appPreferences.getInt("firstzero", 0) == 0) {
                        // Without edits the same first-use guard applies, but the tab is not
                        // checked, so a leave-tab save on an empty table is blocked too when
                        // overtime is zero.
                        if (otDetail.getOtMinute() == 0) {
                            showShortToast("请选择您的加班时长");
                            return;
                        } else {
                            //避免加班时长数据为0的情况.
                            appPreferences.putInt("firstzero", 1);
                        }
                    }
                }

                // Detail callers get result code 100 with leave_type. Other callers get RESULT_OK,
                // the selected tab as display_type_temp, and an intent addressed to
                // MainFragmentActivity.
                if (fromDetail) {
                    Intent intent = new Intent();
                    intent.putExtra("leave_type", leaveType);
                    setResult(100, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("display_type_temp", selectType);
                    intent.putExtra("leave_type", leaveType);
                    setResult(RESULT_OK, intent.setClass(context, MainFragmentActivity.class));
                }
                // The "stratAnim" preference is set after beforeFinish, for whichever screen reads
                // it next.
                beforeFinish();
                //设置启动动画标识
                appPreferences.putBoolean("stratAnim", true);
                // Analytics for mode 0 only. The work type is derived from the two durations; for
                // example, 60 overtime minutes and 0 leave minutes give 加班, and both at zero give
                // 未记录时间.
                if (workMode == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        //登录标识
                        jsonObject.put("isLogin", BaseApp.isLogin());
                        //工作类型:加班,请假加班
                        String workType;
                        // Both durations are compared with zero, so any positive amount counts.
                        if (otDetail.getOtMinute() > 0) {
                            if (otDetail.getLeaveMins() > 0) {
                                workType = "加班，请假";
                            } else {
                                workType = "加班";
                            }
                        } else {
                            if (otDetail.getLeaveMins() > 0) {
                                workType = "请假";
                            } else {
                                workType = "未记录时间";
                            }
                        }
                        jsonObject.put("workType", workType);
                        //班次
                        jsonObject.put("shift", shiftView.getText().toString().trim());
                        //1请假
                        if (workType.equals("请假") || workType.equals("加班，请假")) {
                            // When leave is recorded, both fields take the leave type text. Pure
                            // overtime sends the multiple text and 未请假, and 未记录时间 adds neither
                            // field.
                            jsonObject.put("leaveReason", leaveTypeView.getText().toString().trim());
                            jsonObject.put("overtimeType", leaveTypeView.getText().toString().trim());
                        } else if (workType.equals("加班")) {
                            //2加班
                            jsonObject.put("overtimeType", multipleView.getText().toString().trim());
                            jsonObject.put("leaveReason", "未请假");
                        }
                        //备注
                        if (!TextUtils.isEmpty(otDetail.getLeaveRemark()) || !TextUtils.isEmpty(otDetail.getOtRemark())) {
                            // Only reports whether either remark is present, not its text.
                            jsonObject.put("remark", true);
                        } else {
                            jsonObject.put("remark", false);
                        }
                        // fromWhere 1 reports calenderWorkEvent and 0 reports homeWorkEvent; any
                        // other value sends nothing.
                        if (fromWhere == 1) {
                            EventReporter.track("calenderWorkEvent", jsonObject);
                        } else if (fromWhere == 0) {
                            if (!TextUtils.isEmpty(entranceSource)) {
                                jsonObject.put("overtimeEntrance", entranceSource);
                            } else {
                                jsonObject.put("overtimeEntrance", "日历");
                            }
                            EventReporter.track("homeWorkEvent", jsonObject);
                        }
                    } catch (Exception e) {
                        // Any JSON or reporting exception is only printed, so the finish below
                        // still runs.
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            // Opens the type picker with request code 200 and, in this mode-0 layout, passes the
            // overtime type code or the leave type id depending on the tab.
            case R.id.fl_benshu:
                // 从日历进来的才有
                if (fromWhere == 1) {
                    trackClick("日历键盘-选择倍数", multipleContainer);
                }
                Intent in = new Intent();
                in.setClass(context, OT_type_select_Activity.class);
                in.putExtra("list_type", selectType);
                in.putExtra("ot_date", dateText);// 传日历日期
                // Outside mode 0 the picker is told "from" 3 instead of the launch origin.
                if (workMode == 0) {
                    in.putExtra("from", fromWhere);
                } else {
                    in.putExtra("from", 3);
                }
                // Event 543 is sent only for the overtime tab.
                if (selectType == 0) {
                    EventTracker.onEvent("543", OpType.onClick);
                    in.putExtra("select_type_id", otDetail.getOtTypeCode());
                } else {
                    in.putExtra("select_type_id", otDetail.getLeaveTypeId());
                }
                this.startActivityForResult(in, 200);
                break;
            // Both leave containers build the same picker request as the multiple container, but
            // their trackClick call does not depend on fromWhere.
            case R.id.fl_leave_type:
            case R.id.fl_zhgs_qingjia_type:
                trackClick("日历键盘-请假", leaveTypeContainer);
                // The request code is 200 as well, so the picker's answer arrives in the same
                // onActivityResult branch.
                Intent intent = new Intent();
                intent.setClass(context, OT_type_select_Activity.class);
                intent.putExtra("list_type", selectType);
                intent.putExtra("ot_date", dateText);// 传日历日期
                if (workMode == 0) {
                    intent.putExtra("from", fromWhere);
                } else {
                    intent.putExtra("from", 3);
                }
                if (selectType == 0) {
                    EventTracker.onEvent("543", OpType.onClick);
                    intent.putExtra("select_type_id", otDetail.getOtTypeCode());
                } else {
                    intent.putExtra("select_type_id", otDetail.getLeaveTypeId());
                }
                this.startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * Plays the exit animation for every close path, including delete, cancel, save and an outside
     * tap.
     */
    @Override
    public void finish() {
        super.finish();
        // 退场动画
        overridePendingTransition(0, R.anim.lc_pop_exit);
    }

    /**
     * Grid entries hold decimal hours in num; a tap highlights the entry, splits it into hours and
     * minutes, and writes them into the current tab's slot of the record.
     */
    @Override
    public void onGridItemClick(SrGridEntity entity) {

        // The grid tap is tracked only for calendar launches.
        if (fromWhere == 1) {
            trackClick("日历键盘-加班小时数", hourGrid);
        }
        // 外理网格item被点击事件
        ((KeyBoardBiz) biz).selectGridItem(gridEntities, entity.pos);
        dataChanged = true;
        // The hour part is the whole number of hours and the minute part is the remainder; for
        // example, "2.5" gives 150 minutes, which yields hour 2 and minute 30.
        hourValue = ""
                + (int) (Float.valueOf(entity.num) * 60 / 60);
        minuteValue = ""
                + (int) (Float.valueOf(entity.num) * 60 % 60);
        summaryText = ((KeyBoardBiz) biz).buildTypeTip(selectType, hourValue, minuteValue, workMode);  //返回设置后的时间,工作类型...
        typeTipView.setText(summaryText);
        // 保存数据
        if (selectType == 0) {
            // This requires otDetail to be loaded, because both save methods write into it.
            saveOtTime();
        } else {
            saveLeaveTime();
        }

        // A one-time tip that overtime should exclude regular hours. It appears in mode 0 on the
        // overtime tab with an empty table, when "hourselectdialog" is 0 and the tapped value is
        // at least 8.
        if (BaseApp.workMode == 0 && selectType == 0
                && otRecordCount == 0
                && appPreferences.getInt("hourselectdialog", 0) == 0
                && !TextUtils.isEmpty(entity.num)
                && Float.parseFloat(entity.num) >= 8) {
            final TipDialog tipDialog = new TipDialog(context,
                    "温馨提示",
                    "您只要选择加班小时数就可以了,正班不需要记录:\n比如"
                            + ",今天上班11小时=正班8小时+加班3小时，则记录加班小时数3小时", "知道了");
            tipDialog.setOnTipListener(new TipDialog.OnTipConfirmListener() {
                @Override
                public void onConfirm() {
                    tipDialog.dismiss();
                }
            });
            // The flag is set on dismiss rather than on confirm, so closing the tip in any way
            // stops it from appearing again.
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    appPreferences.putInt("hourselectdialog", 1);
                }
            });
            tipDialog.show();
        }
    }

    /**
     * Redraws the grid from the shared gridEntities list.
     */
    @Override
    public void notifyGridChanged() {
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Either wheel triggers the same update, which reads both wheels instead of trusting the id
     * and text it was given.
     */
    @Override
    public void onSelect(final int id, String text) {
        // Posting to the wheel's queue lets the pending selection settle before getSelectedText is
        // read.
        hourWheel.post(new Runnable() {
            @Override
            public void run() {
                dataChanged = true;
                hourValue = hourWheel.getSelectedText();
                minuteValue = minWheel.getSelectedText();
                // An empty wheel value stops the update before the record is touched, although
                // dataChanged is already set.
                if (TextUtils.isEmpty(hourValue) || TextUtils.isEmpty(minuteValue)) {
                    return;
                }
                summaryText = ((KeyBoardBiz) biz).buildTypeTip(selectType, hourValue, minuteValue, workMode);
                typeTipView.setText(summaryText);
                if (selectType == 0) {
                    saveOtTime();
                } else {
                    saveLeaveTime();
                }
            }
        });
    }

    /**
     * Stores the pair in the overtime cache and converts it to total minutes; for example, "1" and
     * "45" become 105.
     */
    public void saveOtTime() {
        otHourValue = hourValue;
        otMinuteValue = minuteValue;
        // Float.valueOf throws on non-numeric text, so the pair must be digit strings.
        otDetail.setOtMinute(Float.valueOf(otHourValue) * 60 + Float.valueOf(otMinuteValue));
    }

    /**
     * Same conversion as saveOtTime, for the leave slot.
     */
    public void saveLeaveTime() {
        leaveHourValue = hourValue;
        leaveMinuteValue = minuteValue;
        otDetail.setLeaveMins(Float.valueOf(leaveHourValue) * 60 + Float.valueOf(leaveMinuteValue));
    }

    /**
     * Redraws the summary for the given pair, then moves whichever keyboard is visible to that
     * value.
     */
    public void selectTime(String hour, String minute) {
        summaryText = ((KeyBoardBiz) biz).buildTypeTip(selectType, hour, minute, workMode);
        typeTipView.setText(summaryText);
        // When the wheels are visible they are set by exact string match, and unmatched values
        // leave a wheel unchanged.
        if (wheelLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < hourOptions.size(); i++) {
                if (hourOptions.get(i).equals(hour)) {
                    hourWheel.setDefault(i);
                    break;
                }
            }
            for (int j = 0; j < minuteOptions.size(); j++) {
                if (minuteOptions.get(j).equals(minute)) {
                    minWheel.setDefault(j);
                    break;
                }
            }
        } else {
            // Grid search in decimal hours; unlike the toggle in onClick, it stops at the first
            // match.
            selectedIndex = 0;
            for (int i = 0; i < gridEntities.size(); i++) {
                String showin = ""
                        + MoneyFormatter.format((double) ((Float.valueOf(hour) * 60 + Float
                        .valueOf(minute))
                        / 60));
                if (gridEntities.get(i).num.equals(showin)) {
                    selectedIndex = i;
                    break;
                }
            }
            hourGrid.smoothScrollToPosition(selectedIndex);
            // An entry is highlighted only when otRecordCount is positive. In mode 0 with an empty
            // table the grid is therefore scrolled but left without a highlight.
            if (selectedIndex >= 0) {
                if (otRecordCount > 0) {
                    ((KeyBoardBiz) biz).selectGridItem(gridEntities, selectedIndex);
                } else {
                    ((KeyBoardBiz) biz).selectGridItem(gridEntities, -1);
                }
            } else {
                ((KeyBoardBiz) biz).selectGridItem(gridEntities, -1);
            }
        }
    }

    /**
     * The child activities answer through result codes 200 and 300, and only these two codes
     * change state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is on the result code, not the request code; other codes, including a cancelled
        // picker, are ignored.
        switch (resultCode) {
            case 200: // 选择加班类型回调
                dataChanged = true;
                Bundle types = data.getExtras();
                // The picker returns type_id as a string, parsed as an int, and for the overtime
                // tab ot_type is parsed as the float multiple.
                int ot_type_id = Integer.parseInt(types.getString("type_id"));
                String ot_type = types.getString("ot_type");
                if (selectType == 0) {
                    otDetail.setOtTypeCode(ot_type_id);
                    otDetail.setOtMultiple(Float.parseFloat(ot_type));
                    // 准备设置显示 今天设置过的加班类型
                    multipleView.setText(ot_type
                            + "倍 · "
                            + MoneyFormatter.format(otDetail.getHourSalary()
                            * Float.parseFloat(ot_type)) + "元/小时");
                } else {
                    // The leave description is kept in leaveType so the save result can include it
                    // as leave_type.
                    leaveType = types.getString("type_desc");
                    otDetail.setLeaveTypeId(ot_type_id);
                    leaveTypeView.setText(leaveType);
                    zhgsLeaveView.setText(leaveType);
                }
                break;
            // Shift picker result. A negative value leaves the current shift unchanged.
            case 300:
                dataChanged = true;
                shiftResult = data.getIntExtra("result", 0);
                if (shiftResult >= 0) {
                    dataChanged = true;
                    otDetail.setShift(shiftResult);
                    setShiftText(shiftResult);
                }
                break;
        }
    }

    /**
     * Maps shift codes 0 to 5 to their labels on both shift views.
     */
    private void setShiftText(int result) {
        switch (result) {
            case 0:
                shiftView.setText("班次");
                zhgsShiftView.setText("班次");
                break;
            case 1:
                shiftView.setText("白班");
                zhgsShiftView.setText("白班");
                break;
            case 2:
                shiftView.setText("中班");
                zhgsShiftView.setText("中班");
                break;
            case 3:
                shiftView.setText("晚班");
                zhgsShiftView.setText("晚班");
                break;
            case 4:
                shiftView.setText("早班");
                zhgsShiftView.setText("早班");
                break;
            case 5:
                shiftView.setText("休息");
                zhgsShiftView.setText("休息");
                break;
            // Any other code resets the record's shift to 0 and shows the default label, which
            // requires otDetail to be non-null.
            default:
                otDetail.setShift(0);
                shiftView.setText("班次");
                zhgsShiftView.setText("班次");
                break;
        }
    }
}
