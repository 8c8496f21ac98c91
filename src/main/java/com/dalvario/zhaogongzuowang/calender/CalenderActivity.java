/*
 * Shows a month-by-month work calendar in a pager, with the hours and salary totals and the
 * attendance period of the month on screen. Pages are numbered 0 to 999, and page 500 is the
 * current month, so a page's month offset is its position minus 500. Each page's fragment reports
 * day taps back through the CalendarListener methods. A single tap opens the overtime entry screen
 * at once. In batch mode the user first picks several days, then confirms. When that screen
 * returns a result, onActivityResult resets the batch UI, reloads the day adapter and recomputes
 * the totals through refreshWeekSummary.
 */
package com.dalvario.zhaogongzuowang.calender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.view.helper.JjbCalendarHelper;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.pager.transformer.CalendarPageTransformer;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.util.DisplayUtils;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.app.calender.ViewPagerScroller;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.position.OffsetGuide;
import com.dalvario.widget.highlight.shape.DefaultStyle;
import com.dalvario.app.DataSummaryShiftValuesActivity;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.app.SalaryInDetailActivity;
import com.dalvario.app.calender.AnimationFactory;
import com.dalvario.app.calender.CalendarUtils;
import com.dalvario.app.calender.ChooseDateDialog;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.entity.DataOfMonWeek;
import com.dalvario.app.util.JJBSharePreferenceUtil;
import com.dalvario.app.util.NumberFormatUtil;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own CalendarListener, so each CalendarFragment calls setDayAdapter and
 * updateDayAdapter here to hand over its grid adapter and report taps.
 */
public class CalenderActivity extends AppCompatActivity implements
        View.OnClickListener, CalendarListener {
    /**
     * While true, taps only mark days, paging is turned off and the bottom bar shows the confirm
     * button instead of the detail row.
     */
    boolean batchMode = false;// 多选模式
    /**
     * -1 means no day is selected; it is reset to -1 whenever batch mode is entered, confirmed or
     * cancelled.
     */
    private int selectedPosition = -1;
    /**
     * Adapter of the month grid last reported by a fragment, or looked up in fragmentMap for
     * currentPage before batch actions; it may still be null before any fragment has reported.
     */
    private CalendarDayAdapter dayAdapter;
    private CustomViewPager viewPager;
    private JjbCalendarHelper jjbHelper;
    /**
     * Period offset in months relative to the current period, passed to SalaryDataManager for the
     * summary and the attendance period. 0 is the current period.
     */
    private int monthOffset = 0;
    /**
     * Static, so reachable without an activity reference; currentPeriod is rewritten by
     * refreshWeekSummary, while pageCalendarData is overwritten by every getItem call and so holds
     * the last page built, which may not be the visible one.
     */
    public static CalendarData currentPeriod, pageCalendarData;
    /**
     * Pager position of the shown month; it starts at 500, the middle of the 1000 pages, so the
     * user can page about 500 months either way.
     */
    private int currentPage = 500;
    /**
     * Filled by getItem and keyed by pager position, so the fragment for currentPage can be
     * fetched to get its day adapter.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();
    private CalendarListener calendarListener;
    private CalendarPagerAdapter pagerAdapter;
    private TextView tvMonth, tvBatchOk, tvCancel;
    private RiseNumberTextView tvHours, tvSalary;
    private TextView tvType, tvBatch;
    /**
     * Kept in "year-MM" form, with the month padded by CalendarUtils.formatTwoDigits.
     */
    private String currentYearMonth;
    private Calendar calendar = Calendar.getInstance();
    private LinearLayout llItemOtDetail, llTitleContent, llMonth, llBottomItemDetail,
            llBottomItemBatch, llToLeft, llToRight;
    private Activity activity;
    private Context appContext;
    public LocalDataManager tracker;
    private TextView tvYear;
    private JJBSharePreferenceUtil prefs;
    private RelativeLayout rlTopTitle;
    private ImageView ivToLeft, ivToRight;// 上月，下月
    private TextView tvAttendance;// 考勤周期
    private View vBack;
    private ImageView ivBack;
    private Button btnOk;
    /**
     * Set to 1 when the batch intro dialog is shown; its callback acts only while the value is 1
     * and then sets it to 2, so a repeated callback does not enable multi-select twice.
     */
    private int batchState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        DisplayUtils.setStatusBarColor(this, getResources().getColor(R.color.dgq_top_all), 112);
        // Only the pager is bound here; all other views are bound in bindViews during the first
        // onStart.
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so this null check keeps the pager,
        // the views and the listeners from being set up more than once per instance.
        if (pagerAdapter == null) {
            pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // 定位到当前月
            viewPager.setCurrentItem(currentPage);
            // Attaches the custom scroller and the page transformer after the adapter and the
            // start page are set.
            ViewPagerScroller helper = new ViewPagerScroller(this);
            helper.attachToPager(viewPager);
            viewPager.setPageTransformer(true, new CalendarPageTransformer());

            bindViews();
            jjbHelper = new JjbCalendarHelper(this, this);
            tvCancel.setOnClickListener(this);

            // The highlight on the batch button is shown only the first time: the flag is stored
            // as 1 before the highlight is shown, so it will not appear again.
            if (PreferenceStore.getInstance().get("NAVCALENDER", 0) == 0) {
                PreferenceStore.getInstance().put("NAVCALENDER", 1);
                showNavHighlight(tvBatch);
            }

            tvBatch.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            tvBatchOk.setOnClickListener(this);
            llItemOtDetail.setOnClickListener(this);
            vBack.setOnClickListener(this);
            ivBack.setOnClickListener(this);
            tracker = LocalDataManager.getInstance(this);
            // For month index 2 the label becomes the year, a dash and "03"; the month text parses
            // the padded string back to an int, so it shows 3 without the leading zero.
            currentYearMonth = calendar.get(Calendar.YEAR) + "-"
                    + CalendarUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1);
            tvMonth.setText(Integer.parseInt(CalendarUtils.formatTwoDigits(calendar
                    .get(Calendar.MONTH) + 1))
                    + "\u6708");
            tvYear.setText(calendar.get(Calendar.YEAR) + "\u5E74");

            calendarListener = this;
            appContext = this;
            activity = this;
            prefs = new JJBSharePreferenceUtil(appContext);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // Posting the update defers it until after the page change has been delivered,
                    // so the labels and totals are recomputed on the next pass of the main message
                    // loop.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            calendar = CalendarUtils.getCalendarAtOffset(position);
                            currentYearMonth = calendar.get(Calendar.YEAR)
                                    + "-"
                                    + CalendarUtils.formatTwoDigits(calendar
                                    .get(Calendar.MONTH) + 1);
                            tvMonth.setText(Integer.parseInt(CalendarUtils
                                    .formatTwoDigits(calendar.get(Calendar.MONTH) + 1))
                                    + "\u6708");
                            tvYear.setText(calendar.get(Calendar.YEAR)
                                    + "\u5E74");
                            // The offset moves by the distance paged, for example from page 500 to
                            // 498 it goes from 0 to -2; currentPage then takes the new position so
                            // that the next change is measured from here.
                            if (currentPage > position) {
                                monthOffset = monthOffset
                                        - (currentPage - position);
                            } else if (currentPage < position) {
                                monthOffset = monthOffset
                                        + (position - currentPage);
                            } else if (position == currentPage) {
                                monthOffset = 0;
                            }
                            currentPage = position;
                            refreshWeekSummary();// 刷新导航下面周统计信息
                        }
                    });
                }
            });
            // Fills the totals and the attendance period for offset 0 before any page change
            // happens.
            refreshWeekSummary();// 刷新导航下面周统计信息
        }
    }

    /**
     * Puts a dimmed mask over the screen and points at the given view with the nav_calender
     * layout, placed by a 20 offset guide.
     */
    public void showNavHighlight(View v) {
        // The mask blocks touches to the screen below until the highlight is dismissed. A tap
        // closes it, and the dismiss handler does nothing more.
        HighLight builder = new HighLight(this)
                .intercept(true)
                .maskColor(Color.parseColor("#A0000000"))
                .addHighLight(v, R.layout.nav_calender, new OffsetGuide(20), new DefaultStyle())
                .setOnDismissListener(new HighLight.HighLightDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
        builder.show();
    }

    /**
     * Binds the views that onStart and the click handler rely on; it must run before any listener
     * is set on them, or those calls would hit null fields.
     */
    private void bindViews() {
        vBack = findViewById(R.id.v_back);
        ivBack = (ImageView) findViewById(R.id.btn_back);
        btnOk = (Button) findViewById(R.id.btn_ok);

        tvBatch = (TextView) findViewById(R.id.tv_batch);
        tvCancel = (TextView) findViewById(R.id.tv_jjb_calendar_cancel);
        rlTopTitle = (RelativeLayout) findViewById(R.id.RL_topTitle);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        llBottomItemDetail = (LinearLayout) findViewById(R.id.ll_bottom_item_detail);
        llBottomItemBatch = (LinearLayout) findViewById(R.id.ll_bottom_item_batch);

        tvBatchOk = (TextView) findViewById(R.id.tv_jjb_calendar_batch_ok);
        tvSalary = (RiseNumberTextView) findViewById(R.id.tv_jjb_calendar_salary);
        tvHours = (RiseNumberTextView) findViewById(R.id.tv_jjb_calendar_hours);

        tvType = (TextView) findViewById(R.id.tv_type);

        llItemOtDetail = (LinearLayout) findViewById(R.id.ll_item_ot_detail);
        ivToLeft = (ImageView) findViewById(R.id.iv_toleft);
        ivToRight = (ImageView) findViewById(R.id.iv_toright);
        tvYear = (TextView) findViewById(R.id.tv_year);
        llMonth = (LinearLayout) findViewById(R.id.ll_month);
        llToLeft = (LinearLayout) findViewById(R.id.ll_toleft);
        llToRight = (LinearLayout) findViewById(R.id.ll_toright);
        tvAttendance = (TextView) findViewById(R.id.tv_kaoqin);
        llTitleContent = (LinearLayout) findViewById(R.id.ll_title_content);

        ivToLeft.setOnClickListener(this);
        ivToRight.setOnClickListener(this);
        llToLeft.setOnClickListener(this);
        llToRight.setOnClickListener(this);
        llTitleContent.setOnClickListener(this);
        //字体配置
        Typeface mTypeFace = Typeface.createFromAsset(getAssets(),
                "fonts/Oswald-Regular.ttf");
        // Only the salary figure gets the bundled Oswald typeface; the hours figure keeps the
        // default font.
        tvSalary.setTypeface(mTypeFace);

        // Paging by swipe starts enabled; batch mode turns it off and cancel or a returned result
        // turns it back on.
        viewPager.setScanScroll(true);
        // With account book 1 the type label is replaced by a fixed text.
        if (BaseApp.account_book == 1) {
            tvType.setText("已工作 ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, batch mode ends and the normal header and bottom detail row
        // come back before the code is examined.
        if (data != null) {
            batchMode = false;
            btnOk.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            vBack.setVisibility(View.VISIBLE);
            tvMonth.setVisibility(View.VISIBLE);
            llMonth.setVisibility(View.VISIBLE);
            rlTopTitle.setVisibility(View.VISIBLE);
            llBottomItemDetail.setVisibility(View.VISIBLE);
            llBottomItemBatch.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvBatchOk.setEnabled(true);
            switch (resultCode) {
                // Result 100 reloads the grid and recomputes the totals, and may prompt about the
                // leave setup.
                case 100:
                    if (dayAdapter != null) {
                        dayAdapter.setMultiSelect(batchMode);
                        dayAdapter.setSelectedPosition(selectedPosition);
                        dayAdapter.reloadData();
                        dayAdapter.needRefresh = true;
                        dayAdapter.selectionState = 0;
                        dayAdapter.notifyDataSetChanged();
                        // The leave type is read before the grid is redrawn; it decides whether
                        // the leave setup dialog appears.
                        String type = data.getStringExtra("leave_type");
                        refreshWeekSummary();
                        tvBatch.setVisibility(View.VISIBLE);
                        viewPager.setScanScroll(true);
                        tvCancel.setVisibility(View.GONE);
                        //是否展示提示弹框
                        if (type != null && type.equalsIgnoreCase("事假") && prefs.getBoolean("is_first_com", true)) {
                            showLeaveSetupDialog();
                        }
                        // Lets the helper reload its own data after records changed.
                        jjbHelper.refresh();
                    }
                    break;
                // Result 400 resets and reloads the grid but leaves the totals and the helper as
                // they were.
                case 400:
                    if (dayAdapter != null) {
                        dayAdapter.setMultiSelect(batchMode);
                        dayAdapter.setSelectedPosition(selectedPosition);
                        dayAdapter.needRefresh = true;
                        dayAdapter.reloadData();
                        dayAdapter.selectionState = 0;
                        dayAdapter.notifyDataSetChanged();
                        tvBatch.setVisibility(View.VISIBLE);
                        viewPager.setScanScroll(true);
                        tvCancel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the period summary and the calendar data for monthOffset from SalaryDataManager,
     * animates the two figures and rewrites the attendance period label.
     */
    private void refreshWeekSummary() {// 刷新导航下面周统计信息
        DataOfMonWeek dmw = SalaryDataManager.getInstance().getPeriodSummary(monthOffset);
        // A zero value is set as plain text with no count-up animation; non-zero values count up
        // over 800 ms.
        if (dmw.Hour == 0) {
            tvHours.setText("0");
        } else {
            tvHours.setDuration(800);
            tvHours.setFloatValue(NumberUtils
                    .roundToTwoDecimals(NumberFormatUtil.roundToTwoDecimals(dmw.Hour)));
        }
        if (dmw.Salary == 0) {
            tvSalary.setText("0");
        } else {
            tvSalary.setDuration(800);
            // The salary is scaled by 100 before NumberUtils rounds it, and the result is divided
            // by 100.0F again for display.
            tvSalary.setFloatValue(NumberUtils.roundToTwoDecimals(dmw.Salary
                    * 100)
                    / 100.0F);
        }
        // Rewrites the shared static currentPeriod; when it is null the attendance label keeps its
        // previous text.
        currentPeriod = SalaryDataManager.getInstance().buildCalendarData(monthOffset);
        if (currentPeriod != null) {
            // Builds the label from the period's start and end month and day, for example from the
            // 26th of month 4 to the 25th of month 5.
            tvAttendance.setText("考勤周期（" + currentPeriod.dataFromMonth + "月" + currentPeriod.dataFromDay + "日 - "
                    + currentPeriod.dataToMonth + "月" + currentPeriod.dataToDay + "日）");
        }
    }

    /**
     * Opens the overtime hour screen for the day at position, or for the batch selection when
     * position is -1, and waits for its result with request code 0.
     */
    private void openOvertimeSelect(int position) {
        tracker.insertOpLog("550", OpType.onClick);
        // Uses dayAdapter without a null check, so a day adapter must have been set before this
        // runs.
        ArrayList<String> selectedMonth = dayAdapter.getSelectedDays();
        String txtdate = dayAdapter.getDateString(position);
        Intent intent = new Intent();
        intent.setClass(this.appContext, Hour_select.class);
        intent.putExtra("type", "overtime");
        intent.putExtra("fromWhere", 1);
        intent.putExtra("isMultiSelect", batchMode);// 是否是多选
        intent.putExtra("position", position);
        // When days are selected, the last one in the list is sent as the date; otherwise the date
        // of the tapped position is sent.
        if (selectedMonth != null && selectedMonth.size() > 0) {
            intent.putExtra("txt_date", selectedMonth.get(selectedMonth.size() - 1));
        } else {
            intent.putExtra("txt_date", txtdate);
        }
        intent.putStringArrayListExtra("selectDayStr", selectedMonth);
        intent.putExtra("week_day", "");
        intent.putExtra("IsFormDetail", true);
        intent.putExtra("pos_clicked", position);
        // Started through the activity reference so that the result comes back to onActivityResult
        // here.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Each click is handled inside a try whose finally passes an AspectJ join point to the Sensors
     * click aspect, so the analytics event is recorded even when the handler throws.
     */
    @Override
    public void onClick(View v) {
        try {
            // Builds the join point from the static part created in initPointcuts, with this
            // activity as both target and this, and the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.btn_back://返回
                        finish();
                        break;
                    case R.id.v_back:
                        SensorsTracker.trackClick("日历-返回", vBack);
                        finish();
                        break;
                    // The arrow image and its surrounding layout fall through to the same case, so
                    // either one pages back by one month.
                    case R.id.ll_toleft://切换到上一个月
                    case R.id.iv_toleft:
                        SensorsTracker.trackClick("日历-月份(上月)", llToLeft, ivToLeft);
                        // Moving the pager fires onPageSelected, which updates monthOffset, the
                        // labels and the totals.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        break;
                    case R.id.ll_toright://切换到下一个月
                    case R.id.iv_toright:
                        SensorsTracker.trackClick("日历-月份(下月)", llToRight, ivToRight);
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        break;
                    case R.id.tv_jjb_calendar_batch_ok:
                        // Takes the adapter of the visible month before opening the overtime
                        // screen, since the stored one may belong to another page.
                        if (fragmentMap.containsKey(currentPage)) {
                            dayAdapter = ((CalendarFragment) fragmentMap.get(currentPage)).getDayAdapter();
                        }
                        // Position -1 means no single tapped day, so the date comes from the batch
                        // selection.
                        openOvertimeSelect(-1);
                        break;
                    case R.id.ll_item_ot_detail: {// 明细
                        SensorsTracker.trackClick("日历-明细", llItemOtDetail);
                        tracker.insertOpLog("551", OpType.onClick);
                        Intent intent = new Intent();
                        intent.setClass(this.appContext, SalaryInDetailActivity.class);
                        startActivity(intent);
                        // Clears the "isCalendarDetailRed" preference once the detail screen has
                        // been opened.
                        prefs.saveBoolean("isCalendarDetailRed", false);
                    }
                    break;
                    case R.id.ll_title_content: {// 日期选择
                        // The dialog starts from the shown month; both callbacks convert the
                        // picked year and month into a page jump relative to currentPage.
                        ChooseDateDialog mDatePickerDialog = new ChooseDateDialog(this.appContext, calendar, new ChooseDateDialog.DateSelectListener() {
                            @Override
                            public void Confirm(String y, String m) {
                                if (!TextUtils.isEmpty(y) && !TextUtils.isEmpty(m)) {
                                    int inputYear = Integer.parseInt(y);
                                    int inputMonth = Integer.parseInt(m);
                                    int mYear = calendar.get(Calendar.YEAR);
                                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                                    // A positive year difference means the picked month lies in an
                                    // earlier year.
                                    int year = mYear - inputYear;
                                    int monthSpace;
                                    if (year > 0) {
                                        // With shown month 3 and month 11 picked in the previous
                                        // year: (12 - 11 + 3) + 12 * 0 = 4, so the pager moves
                                        // back 4 pages.
                                        monthSpace = (12 - inputMonth + mMonth) + 12 * (year - 1);
                                        viewPager.setCurrentItem(currentPage - monthSpace);
                                    } else if (year == 0) {
                                        // In the same year the distance is the plain month
                                        // difference, and the sign of the difference picks the
                                        // direction.
                                        monthSpace = Math.abs(mMonth - inputMonth);
                                        if (mMonth > inputMonth) {
                                            viewPager.setCurrentItem(currentPage - monthSpace);
                                        } else {
                                            viewPager.setCurrentItem(currentPage + monthSpace);
                                        }
                                    } else if (year < 0) {
                                        // With shown month 10 and month 2 picked in the next year:
                                        // 2 + (12 - 10) + 12 * 0 = 4, so the pager moves forward 4
                                        // pages.
                                        monthSpace = inputMonth + (12 - mMonth) + 12 * (Math.abs(year) - 1);
                                        viewPager.setCurrentItem(currentPage + monthSpace);
                                    }
                                }
                            }

                            @Override
                            public void onYearMonthSelected(String y, String m) {
                                if (!TextUtils.isEmpty(y) && !TextUtils.isEmpty(m)) {
                                    int inputYear = Integer.parseInt(y);
                                    int inputMonth = Integer.parseInt(m);
                                    int mYear = calendar.get(Calendar.YEAR);
                                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                                    int year = mYear - inputYear;
                                    int monthSpace;
                                    if (year > 0) {
                                        monthSpace = (12 - inputMonth + mMonth) + 12 * (year - 1);
                                        viewPager.setCurrentItem(currentPage - monthSpace);
                                    } else if (year == 0) {
                                        monthSpace = Math.abs(mMonth - inputMonth);
                                        if (mMonth > inputMonth) {
                                            viewPager.setCurrentItem(currentPage - monthSpace);
                                        } else {
                                            viewPager.setCurrentItem(currentPage + monthSpace);
                                        }
                                    } else if (year < 0) {
                                        monthSpace = inputMonth + (12 - mMonth) + 12 * (Math.abs(year) - 1);
                                        viewPager.setCurrentItem(currentPage + monthSpace);
                                    }
                                }
                            }
                        });
                        mDatePickerDialog.show();
                    }
                    break;
                    case R.id.tv_batch:
                        SensorsTracker.trackClick("日历-批量", tvBatch);
                        // The first tap enters batch mode; a tap while already in batch mode runs
                        // the else branch below and leaves it.
                        if (batchMode == false) {
                            tracker.insertOpLog("549", OpType.onClick);
                            batchMode = true;
                            tvBatch.setVisibility(View.GONE);
                            viewPager.setScanScroll(false);
                            tvCancel.setVisibility(View.VISIBLE);
                            btnOk.setText("请选择批量记录的日期");
                            btnOk.setVisibility(View.VISIBLE);
                            ivBack.setVisibility(View.GONE);
                            vBack.setVisibility(View.GONE);
                            tvMonth.setVisibility(View.GONE);
                            llMonth.setVisibility(View.GONE);
                            // The slide-down animation is attached to the top title as a layout
                            // animation controller.
                            rlTopTitle.setLayoutAnimation(AnimationFactory.createSlideDownController());
                            llBottomItemDetail.setVisibility(View.GONE);
                            llBottomItemBatch.setVisibility(View.VISIBLE);
                            // The confirm button stays disabled and grey until updateDayAdapter
                            // sees at least one selected day.
                            tvBatchOk.setEnabled(false);
                            tvBatchOk.setBackgroundColor(Color
                                    .parseColor("#E6E6E6"));
                            final CAlterDialog dialog = new CAlterDialog(appContext);
                            // Multi-select on the grid and the hint toast wait for the dialog
                            // callback, which acts only while batchState is 1.
                            batchState = 1;
                            dialog.showTypedMessage(0, "因为加班倍数不同，请分别批量记录平时加班和周末加班",
                                    "确定", new CAlterDialog.ResultCallback() {

                                        @Override
                                        public void onAlterResult(int which) {
                                            if (batchState == 1) {
                                                if (dayAdapter != null) {
                                                    dayAdapter.setMultiSelect(true);
                                                    dayAdapter.notifyDataSetChanged();
                                                }
                                                Toast toast = Toast.makeText(
                                                        CalenderActivity.this,
                                                        "请选择您需要批量操作的日期",
                                                        Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                batchState = 2;
                                            }
                                        }
                                    });
                        } else {// 点击确定
                            // Leaving batch mode by this button restores the bottom detail row and
                            // the title; it does not turn swipe paging back on.
                            batchMode = false;
                            llBottomItemDetail.setVisibility(View.VISIBLE);
                            llBottomItemBatch.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);
                            btnOk.setVisibility(View.GONE);
                            rlTopTitle.setVisibility(View.VISIBLE);
                        }
                        // Both branches then reset the visible month's adapter to the new mode
                        // with no selected day.
                        if (fragmentMap.containsKey(currentPage)) {
                            dayAdapter = ((CalendarFragment) fragmentMap.get(currentPage)).getDayAdapter();
                        }
                        selectedPosition = -1;
                        if (dayAdapter != null) {
                            dayAdapter.setMultiSelect(batchMode);
                            dayAdapter.setSelectedPosition(selectedPosition);
                            dayAdapter.selectionState = 0;
                            dayAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Cancel restores every view that batch mode hid, turns paging back on and
                    // clears the selection on the visible page.
                    case R.id.tv_jjb_calendar_cancel:
                        tvBatch.setVisibility(View.VISIBLE);
                        viewPager.setScanScroll(true);
                        tvCancel.setVisibility(View.GONE);
                        btnOk.setVisibility(View.GONE);
                        ivBack.setVisibility(View.VISIBLE);
                        vBack.setVisibility(View.VISIBLE);
                        tvMonth.setVisibility(View.VISIBLE);
                        llMonth.setVisibility(View.VISIBLE);
                        llBottomItemDetail.setVisibility(View.VISIBLE);
                        llBottomItemBatch.setVisibility(View.GONE);
                        batchMode = false;
                        btnOk.setVisibility(View.GONE);
                        rlTopTitle.setVisibility(View.VISIBLE);
                        selectedPosition = -1;
                        if (fragmentMap.containsKey(currentPage)) {
                            dayAdapter = ((CalendarFragment) fragmentMap.get(
                                    currentPage)).getDayAdapter();
                        }
                        // The adapter is used without a null check, so a fragment must already
                        // have reported one before cancel can run.
                        dayAdapter.setMultiSelect(batchMode);
                        dayAdapter.setSelectedPosition(selectedPosition);// 重新选择
                        dayAdapter.selectionState = 0;
                        dayAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            } finally {
                // Runs the analytics aspect after the click is handled, whether the handler
                // returned or threw.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, so checked exceptions can leave onClick,
            // which declares none.
            throw rethrow(throwable);
        }
    }

    @Override
    public void updateDayAdapter(int positon, CalendarDayAdapter dayAdapter) {
        if (dayAdapter != null) {
            this.dayAdapter = dayAdapter;
        }
        this.dayAdapter.setMultiSelect(batchMode);
        this.dayAdapter.setSelectedPosition(positon);
        this.dayAdapter.selectionState = 0;
        this.dayAdapter.notifyDataSetChanged();
        // In batch mode the confirm button is enabled only while at least one day is selected; at
        // zero it is disabled and grey again.
        if (this.dayAdapter.getSelectedCount() > 0) {
            tvBatchOk.setEnabled(true);
            tvBatchOk.setBackgroundResource(R.drawable.color_046fdb_background);
        } else {
            tvBatchOk.setEnabled(false);
            tvBatchOk.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }

        // Outside batch mode a single tap goes straight to the overtime screen for that day.
        if (!batchMode) {
            openOvertimeSelect(positon);
        }
    }

    /**
     * 事假提示弹框
     */
    private void showLeaveSetupDialog() {
        // Shown after a leave record is saved; only button 0 acts, and the other button closes the
        // dialog so it can appear again next time.
        CAlterDialog dialogg = new CAlterDialog(appContext);
        dialogg.showDialogWithButtons("事假设置",
                "记录事假后需要设置方能生效，设置路径为：统计——>记月工资——>底部“+扣款”勾选事假，并设置扣款即可。",
                "立即设置", "下次设置", new CAlterDialog.ResultCallback() {
                    @Override
                    public void onAlterResult(int which) {
                        switch (which) {
                            case 0:
                                // Clearing the flag first keeps the prompt from appearing on later
                                // leave records.
                                prefs.saveBoolean("is_first_com", false);
                                // Takes the current period's date range; its first seven
                                // characters are used as the month key and passed on with the full
                                // string.
                                String last_month = SalaryDataManager.getInstance().getDateRangeString(0);
                                String month = "";
                                if (last_month != null) {
                                    month = last_month.substring(0, 7);
                                }
                                // Makes sure a personal-leave entry exists for that month before
                                // the setup screen opens it.
                                SalaryDataManager.getInstance().ensurePersonalLeave(month);
                                Intent intent = new Intent();
                                intent.putExtra("txt", "deduction");
                                intent.putExtra("position", 0);
                                intent.putExtra("item_name", "事假");
                                intent.putExtra("item", 14);
                                intent.putExtra("month", month);
                                intent.putExtra("m_str", last_month);
                                intent.putExtra("account_book", "1");
                                intent.setClass(CalenderActivity.this,
                                        DataSummaryShiftValuesActivity.class);
                                CalenderActivity.this.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void setDayAdapter(CalendarDayAdapter dayAdapter) {
        if (dayAdapter != null) {
            this.dayAdapter = dayAdapter;
        }
    }

    // Rethrows any throwable from the click aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throw compiles for any throwable without a throws
        // clause of a checked type.
        throw (T) thrown;
    }

    /**
     * Creates one CalendarFragment per page on demand and records it in fragmentMap by position.
     */
    private class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 503 asks for offset 3 and page 498 for offset -2, so page 500 is always the
            // current period.
            pageCalendarData = SalaryDataManager.getInstance().buildCalendarData(position
                    - 500);
            Fragment fragment = CalendarFragment.newInstance(position,
                    calendarListener, pageCalendarData);
            // Replaces any earlier fragment stored for this position, so the map holds the last
            // one created there.
            fragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // A fixed 1000 pages with 500 as the start gives room for 500 months back and 499
            // forward.
            return 1000;
        }

    }

    static {
        // Runs once when the class loads, so the click join point's static part exists before any
        // onClick.
        initPointcuts();
    }

    /**
     * The declaration has no initializer, so the value set by the earlier static block is kept
     * even though this line comes after it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private static void initPointcuts() {
        // Describes onClick as a public method taking one View and returning void, which the
        // aspect receives with every click.
        Factory factory = new Factory("CalenderActivity.java", CalenderActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalvario.zhaogongzuowang.calender.CalenderActivity", "android.view.View", "view", "", "void"), 367);
    }


}
