/*
 * Shows a scrollable work calendar in a 1000-page pager that opens on page 500, with the hours,
 * salary and attendance cycle for the shown month and a batch-selection mode. The arrow buttons,
 * swipes and the month picker all move the pager. onPageSelected turns each move into
 * selectedOffset, the page distance from the starting page, which refreshSummary and the cycle
 * loader pass to CalendarDao inside AsyncLoader background tasks. Batch mode is shared with the
 * calendar pages through EventBus: the activity posts the CalMore object when entering or leaving
 * it and ToSelectMore from the bottom button, and reacts to ActMore events in getCalMore.
 */
package com.dalvario.zhaogongzuowang.calender;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.PreferenceUtil;
import com.dalvario.dgq.widget.ConfirmDialog;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.xiaoshigong.calendar.CalendarCallback;
import com.dalvario.util.AsyncLoader;
import com.dalvario.util.EventReporter;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.widget.highlight.HighlightBuilder;
import com.dalvario.widget.highlight.shape.CircleShape;
import com.dalvario.widget.highlight.style.DefaultHighlightStyle;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.SalaryInDetailActivity;
import com.dalvario.zhaogongzuowang.base.OnSingleClickListener;
import com.dalvario.zhaogongzuowang.calender.model.ActMore;
import com.dalvario.zhaogongzuowang.calender.model.CalMore;
import com.dalvario.zhaogongzuowang.calender.model.ToSelectMore;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.dbmanager.dao.MoneyFormatter;
import com.dalvario.zhaogongzuowang.utils.NumberFormatUtil;
import com.dalvario.zhaogongzuowang.entity.CalendarData;
import com.dalvario.zhaogongzuowang.entity.DataOfMonWeek;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JjbCalenderActivity extends CustomBaseActivity implements
        View.OnClickListener, CalendarCallback {
    private TextView batchTextView;
    private RiseNumberTextView salaryView, hoursView;
    private CustomViewPager viewPager;
    private RelativeLayout titleLayout;
    private Button confirmButton;
    private ImageView backButton;
    private LinearLayout monthLayout, leftArrowLayout, rightArrowLayout;
    private TextView bottomTextView, titleDateView, attendanceView, typeView;
    private Calendar currentCalendar;
    private String currentMonthKey;
    /**
     * Starts at 0. It is 1 while the batch dialog waits for confirmation and 2 after it; the
     * dialog posts only in state 1, so a second click does not post again.
     */
    private int batchState;   // 批量操作状态
    /**
     * Starting page, the middle of the adapter's 1000 pages, so the user can page about 500 back
     * and 499 forward from it.
     */
    private static final int DEFAULT_CALENDAR = 500;
    /**
     * Index of the page last handled by onPageSelected. It starts equal to the starting page
     * because the listener is added after the first setCurrentItem and is not told about it.
     */
    private int currentPosition = DEFAULT_CALENDAR;
    /**
     * Signed page distance from the starting page, negative for earlier months. The background
     * tasks read this field when they run, not when they are queued.
     */
    private int selectedOffset = 0;
    /**
     * Last loaded result; both refreshSummary and the page listener overwrite it.
     */
    private CalendarData calendarData;
    /**
     * Written inside refreshSummary's background task and read in that loader's onSuccess.
     */
    DataOfMonWeek dataOfMonWeek;
    /**
     * One object posted as-is on every batch change, so its isMore value at post time tells
     * subscribers whether batch mode is on.
     */
    private CalMore calMore;

    @Override
    protected int getLayoutId() {
        return R.layout.jjb_calendar_actovity;
    }

    @Override
    protected void initViews() {
        // 批量
        batchTextView = (TextView) findViewById(R.id.tv_batch);
        typeView = (TextView) findViewById(R.id.tv_type);
        viewPager = (CustomViewPager) findViewById(R.id.ca_jjb_content);
        titleLayout = (RelativeLayout) findViewById(R.id.RL_topTitle);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        backButton = (ImageView) findViewById(R.id.btn_back);
        monthLayout = (LinearLayout) findViewById(R.id.ll_month);
        bottomTextView = (TextView) findViewById(R.id.rl_bottom);
        leftArrowLayout = (LinearLayout) findViewById(R.id.ll_toleft);
        rightArrowLayout = (LinearLayout) findViewById(R.id.ll_toright);
        titleDateView = (TextView) findViewById(R.id.tv_title_date);
        attendanceView = (TextView) findViewById(R.id.tv_kaoqin);
        salaryView = (RiseNumberTextView) findViewById(R.id.tv_jjb_calendar_salary);
        hoursView = (RiseNumberTextView) findViewById(R.id.tv_jjb_calendar_hours);
        // The flag is saved before the hint is shown, so the highlight appears only while the
        // stored value is still 0.
        if (PreferenceUtil.getInstance().getInt("NAVCALENDER", 0) == 0) {
            PreferenceUtil.getInstance().putInt("NAVCALENDER", 1);
            showNavHint(batchTextView);
        }
        // appType 1 replaces the type label text; other values keep the layout's text.
        if (BaseApp.appType == 1) {
            typeView.setText("已工作 ");
        }
    }

    /**
     * Dims the screen and rings the given view with the nav_calender overlay; its click handler
     * does nothing.
     */
    public void showNavHint(View view) {
        new HighlightBuilder(this)
                .setCancelable(true)
                .setBackgroundColor(Color.parseColor("#A0000000"))
                .setHighlightView(view, R.layout.nav_calender, new CircleShape(20.0F), new DefaultHighlightStyle())
                .setOnHighlightClickListener(new HighlightBuilder.OnHighlightClickListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        // Page DEFAULT_CALENDAR gives the month shown first.
        currentCalendar = CalendarUtil.getCalendar(currentPosition);
        // Parsing the formatted month back to an int means the title shows it without a leading
        // zero, e.g. 3月 rather than 03月.
        titleDateView.setText(currentCalendar.get(Calendar.YEAR) + "年"
                + Integer.parseInt(CalendarUtil.formatTwoDigits(currentCalendar.get(Calendar.MONTH) + 1)) + "月");
        // Loads the summary for offset 0 now, since the page listener added below is not called
        // for the initial page.
        refreshSummary();
        // Created before any listener reads isMore, starting outside batch mode.
        calMore = new CalMore();
        calMore.isMore = false;
        viewPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(DEFAULT_CALENDAR);
        viewPager.setScanScroll(true);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        batchTextView.setOnClickListener(this);
        // In batch mode the bottom button asks the calendar pages, via ToSelectMore, for hour
        // selection at the current offset. Otherwise it opens the salary detail screen.
        bottomTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (calMore.isMore) {
                    ToSelectMore selectMore = new ToSelectMore();
                    selectMore.toHourSelect = true;
                    selectMore.pos = selectedOffset;
                    EventBus.getDefault().post(selectMore);
                } else {
                    EventReporter.report("日历-明细", bottomTextView);
                    eventLogger.log("551", OpType.onClick);
                    Intent intent2 = new Intent();
                    intent2.setClass(context, SalaryInDetailActivity.class);
                    // The detail screen receives both the page offset and the absolute page index.
                    intent2.putExtra("Date_TODAY", selectedOffset);
                    intent2.putExtra("POSNUM", currentPosition);
                    startActivity(intent2);
                    // The isCalendarDetailRed flag is cleared once detail has been opened.
                    preferences.putBoolean("isCalendarDetailRed", false);
                }
            }
        });
        backButton.setOnClickListener(this);
        leftArrowLayout.setOnClickListener(this);
        rightArrowLayout.setOnClickListener(this);
        titleDateView.setOnClickListener(this);
        setOnClickListeners(this, batchTextView, backButton, leftArrowLayout,
                rightArrowLayout, titleDateView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentCalendar = CalendarUtil.getCalendar(position);
                currentMonthKey = currentCalendar.get(Calendar.YEAR) + "-"
                        + CalendarUtil.formatTwoDigits(currentCalendar.get(Calendar.MONTH) + 1);
                titleDateView.setText(currentCalendar.get(Calendar.YEAR) + "年"
                        + Integer.parseInt(CalendarUtil.formatTwoDigits(currentCalendar.get(Calendar.MONTH) + 1)) + "月");
                // Moves selectedOffset by the signed page distance, e.g. going from page 500 to
                // 498 with offset 0 gives -2.
                if (currentPosition > position) {
                    selectedOffset = selectedOffset - (currentPosition - position);
                } else if (currentPosition < position) {
                    selectedOffset = selectedOffset + (position - currentPosition);
                } else if (position == currentPosition) {
                    selectedOffset = 0;
                }
                // selectedOffset is already updated here, so the summary loads for the newly shown
                // month.
                refreshSummary();
                // Stored only after the distance above has been computed from the old value.
                currentPosition = position;
                // Loads CalendarData again for the same offset; only the attendance cycle text is
                // set from it.
                AsyncLoader.load(new AsyncLoader.BackgroundTask() {
                    @Override
                    public Object doInBackground() {
                        return loadCalendarData();
                    }

                    public CalendarData loadCalendarData() {
                        return CalendarDao.getCalendarData(selectedOffset);
                    }
                }, new AsyncLoader.AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        calendarData = (CalendarData) result;
                        // Here the cycle text is set only when data came back. refreshSummary's
                        // callback has the same check.
                        if (calendarData != null) {
                            attendanceView.setText("考勤周期（" + calendarData.dataFromMonth + "月" + calendarData.dataFromDay + "日 - "
                                    + calendarData.dataToMonth + "月" + calendarData.dataToDay + "日）");
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    //更新底部工资模块
    public void refreshSummary() {
        // Loads DataOfMonWeek and CalendarData for selectedOffset in the background task. On
        // success it sets the cycle text and animates hours and salary over 800 ms. Errors are
        // ignored, so the old values stay on screen.
        AsyncLoader.load(new AsyncLoader.BackgroundTask() {
            @Override
            public Object doInBackground() {
                return loadCalendarData();
            }

            public CalendarData loadCalendarData() {
                dataOfMonWeek = CalendarDao.getDataOfMonWeek(selectedOffset);
                return CalendarDao.getCalendarData(selectedOffset);
            }
        }, new AsyncLoader.AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                calendarData = (CalendarData) result;
                if (calendarData != null) {
                    attendanceView.setText("考勤周期（" + calendarData.dataFromMonth + "月" + calendarData.dataFromDay + "日 - "
                            + calendarData.dataToMonth + "月" + calendarData.dataToDay + "日）");
                }
                // A zero value is set directly as text, with no animation.
                if (dataOfMonWeek.Hour == 0) {
                    hoursView.setText("0");
                } else {
                    hoursView.setDuration(800);
                    hoursView.animateTo(MoneyFormatter.format(NumberFormatUtil.format(dataOfMonWeek.Hour)));
                }
                if (dataOfMonWeek.Salary == 0) {
                    salaryView.setText("0");
                } else {
                    salaryView.setDuration(800);
                    // Salary goes into MoneyFormatter scaled by 100 and the result is divided by
                    // 100 again, e.g. 12.5 enters as 1250.
                    float s = MoneyFormatter.format(dataOfMonWeek.Salary * 100);
                    salaryView.animateTo(s / 100);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                EventReporter.report("日历-返回", backButton); // 日历模块点击返回按钮
                finish();
                break;
            case R.id.ll_toleft:
                EventReporter.report("日历-月份(上月)", leftArrowLayout);
                // The arrows step the pager one page; onPageSelected then does the offset and
                // summary work.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.ll_toright:
                EventReporter.report("日历-月份(下月)", rightArrowLayout);
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.tv_batch:
                // Covers a click before initData has created calMore.
                if (null == calMore) {
                    calMore = new CalMore();
                }
                calMore.isMore = !calMore.isMore;
                if (calMore.isMore) {
                    EventReporter.report("日历-批量", batchTextView);
                    // Entering batch mode swaps the header to the confirm button and hides back
                    // and month controls. It greys and disables the bottom button until a page
                    // reports a selection, and sets state 1 for the dialog below.
                    titleLayout.setLayoutAnimation(AnimationFactory.createLayoutAnimation());
                    confirmButton.setText("请选择批量记录的日期");
                    batchTextView.setText("取消");
                    confirmButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    monthLayout.setVisibility(View.GONE);
                    final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    bottomTextView.setEnabled(false);
                    bottomTextView.setBackgroundColor(Color.parseColor("#E6E6E6"));
                    bottomTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    bottomTextView.setText("确定");
                    viewPager.setScanScroll(false);
                    batchState = 1;
                    confirmDialog.show(0, "因为加班倍数不同，请分别批量记录平时加班和周末加班", "确定",
                            new ConfirmDialog.ActionSheetListener() {

                                @Override
                                public void onItemClick(int position) {
                                    if (batchState == 1) {
                                        // Subscribers learn that batch mode is on only after the
                                        // user confirms this dialog.
                                        EventBus.getDefault().post(calMore);
                                        Toast toast = Toast.makeText(context, "请选择您需要批量操作的日期", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        batchState = 2;
                                    }
                                }
                            });
                } else {
                    // isMore is already false here, so exitBatchMode posts the cleared state.
                    exitBatchMode();
                }
                break;
            case R.id.tv_title_date:
                if (BaseApp.appType == 0) {
                    EventReporter.report("日历—选择月份", titleDateView);
                }
                new DatePickerDialog(context, currentCalendar, new DatePickerDialog.DatePickerListener() {
                    @Override
                    public void Confirm(String y, String m) {
                        if (!TextUtils.isEmpty(y) && !TextUtils.isEmpty(m)) {
                            if (BaseApp.appType == 0) {
                                EventReporter.report("日历-选择月份-确定", titleDateView);
                            }
                            int yearR = Integer.parseInt(y);
                            int monR = Integer.parseInt(m);
                            int yearC = currentCalendar.get(Calendar.YEAR);
                            int monC = currentCalendar.get(Calendar.MONTH) + 1;
                            // The year difference decides direction: positive means the chosen
                            // month lies in an earlier year.
                            int offset = yearC - yearR;
                            if (offset > 0) {
                                offset = offset - 1;
                                // Full years between, plus the months from the chosen month to the
                                // current one. E.g. current month 3, chosen month 10 of the
                                // previous year: offset becomes 0 and offMon 12 - 10 + 3 = 5, so
                                // the pager moves back 5 pages.
                                int offMon = 12 - monR + monC;
                                int rightPos = currentPosition - (offset * 12 + offMon);
                                viewPager.setCurrentItem(rightPos);
                            } else if (offset == 0) {
                                // Same year: move by the month difference, backward if the chosen
                                // month is earlier.
                                int movePos = Math.abs(monC - monR);
                                if (monC > monR) {
                                    viewPager.setCurrentItem(currentPosition - movePos);
                                } else {
                                    viewPager.setCurrentItem(currentPosition + movePos);
                                }
                            } else if (offset < 0) {
                                // Later year, mirrored: current month 11, chosen month 2 of the
                                // next year gives 12 - 11 + 2 = 3 pages forward.
                                int offMon = 12 - monC + monR;
                                offset = Math.abs(offset) - 1;
                                int rightPos = currentPosition + (offset * 12 + offMon);
                                viewPager.setCurrentItem(rightPos);
                            }
                        }
                    }

                    @Override
                    public void onToday(String y, String m) {
                        if (BaseApp.appType == 0) {
                            EventReporter.report("日历-选择月份-回到今天", titleDateView);
                        }
                        if (!TextUtils.isEmpty(y) && !TextUtils.isEmpty(m)) {
                            int yearR = Integer.parseInt(y);
                            int monR = Integer.parseInt(m);
                            int yearC = currentCalendar.get(Calendar.YEAR);
                            int monC = currentCalendar.get(Calendar.MONTH) + 1;
                            int offset = yearC - yearR;
                            if (offset > 0) {
                                offset = offset - 1;
                                int offMon = 12 - monR + monC;
                                int rightPos = offset * 12 + offMon;
                                viewPager.setCurrentItem(500);
                            } else if (offset == 0) {
                                int movePos = Math.abs(monC - monR);
                                if (monC > monR) {
                                    viewPager.setCurrentItem(currentPosition - movePos);
                                } else {
                                    viewPager.setCurrentItem(currentPosition + movePos);
                                }
                            } else if (offset < 0) {
                                int offMon = 12 - monC + monR;
                                offset = Math.abs(offset) - 1;
                                int rightPos = currentPosition + (offset * 12 + offMon);
                                viewPager.setCurrentItem(rightPos);
                            }
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * Delivered on the main thread. Type 2 enables the blue confirm button, type 1 disables it in
     * grey, type 0 leaves batch mode and refreshes, type 3 only refreshes; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCalMore(ActMore actCalMore) {
        if (actCalMore.type == 2) {
            bottomTextView.setEnabled(true);
            bottomTextView.setBackgroundResource(R.drawable.color_046fdb_background_no_stroke);
            viewPager.setScanScroll(false);
        } else if (actCalMore.type == 1) {
            bottomTextView.setEnabled(false);
            bottomTextView.setBackgroundColor(Color.parseColor("#E6E6E6"));
            viewPager.setScanScroll(false);
        } else if (actCalMore.type == 0) {
            // isMore must be cleared before exitBatchMode posts calMore, so subscribers see batch
            // mode off.
            calMore.isMore = false;
            exitBatchMode();
            refreshSummary();
        } else if (actCalMore.type == 3) {
            refreshSummary();
        }
    }

    /**
     * Restores the header, the bottom 明细 button and the pager's scroll setting, then posts
     * calMore; callers clear isMore first. batchState is not reset here; entering batch mode sets
     * it to 1 again.
     */
    public void exitBatchMode() {
        viewPager.setScanScroll(true);
        titleLayout.setLayoutAnimation(AnimationFactory.createLayoutAnimation());
        batchTextView.setText("批量");
        confirmButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        monthLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(calMore);
        bottomTextView.setEnabled(true);
        bottomTextView.setBackgroundResource(R.drawable.btn_white_background_no_stroke);
        bottomTextView.setTextColor(Color.parseColor("#046fdb"));
        bottomTextView.setText("明细");
    }

    /**
     * Each page index maps to a fragment from CalendarFragmentFactory; the page count and the
     * start at 500 bound how far the user can page either way.
     */
    public class CalendarPagerAdapter extends FragmentPagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CalendarFragmentFactory.create(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
