/*
 * Shows one month of records on two swipeable calendar pages, overtime (or work hours) and
 * holiday, with two tabs and a sliding cursor under them. onCreate reads the "Date_TODAY" and
 * "POSNUM" extras and builds the tabs, pager and cursor. initData then loads both lists from
 * CalendarDao and binds them to the CCalender widgets. The arrow buttons change dateToday, reload
 * the lists and send message 101, which binds the new lists to the calendars. currentList and
 * currentCalendar follow the selected page, so the sort toggle on the count label acts on the
 * visible page.
 */
package com.dalvario.zhaogongzuowang;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.zhaogongzuowang.calender.CalendarUtil;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SalaryInDetailActivity extends BaseActivity {

    private int cursorWidth;
    private ImageView cursor;
    CCalender overtimeCalendar, holidayCalendar, currentCalendar;
    ImageView btn_back;
    TextView text_current_date;
    LinearLayout btn_arrow_l, btn_arrow_r;
    private ProgressDialog progressDialog = null;
    private TextView tv_left, tv_right;
    private List<View> pageViews;
    View v_overtime, v_back, v_holiday, v_first;
    ViewPager vPager;
    /**
     * Left offset of the cursor inside one half of the screen; computed in InitImageView and
     * reused by PageChangeListener.
     */
    private int cursorOffset = 0;
    /**
     * Index of the selected page: 0 is overtime and 1 is holiday. It is the starting point of the
     * next cursor animation.
     */
    private int currentIndex = 0;
    /**
     * Month step passed to CalendarDao. The right arrow lowers it and the left arrow raises it,
     * but only while it is negative.
     */
    private int dateToday = 0;
    TextView text_count;
    /**
     * Sort direction. It is flipped before each sort, so the first tap on the count sorts with
     * false.
     */
    private boolean ascending = true;
    /**
     * Counts arrow steps in step with dateToday, and is clamped so it never rises above 0.
     */
    private int monthOffset = 0;
    private int position;
    Context context;
    private Calendar calendar = Calendar.getInstance();
    List<CalendarItem> overtimeList;
    List<CalendarItem> holidayList;
    List<CalendarItem> currentList;
    String dateRange;// 日期范围（月.日-月.日）

    @Override
    protected void onPrepareView() {
    }

    @Override
    protected void onPrepareData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.jjb_salary_in_detail_activity);
        text_current_date = (TextView) this
                .findViewById(R.id.tv_current_date);
        btn_arrow_l = (LinearLayout) findViewById(R.id.salary_in_detail_btn_arrow_l);
        btn_arrow_r = (LinearLayout) findViewById(R.id.salary_in_detail_btn_arrow_r);
        v_back = findViewById(R.id.v_back);
        btn_back = (ImageView) findViewById(R.id.salary_in_detail_btn_back);
        dateToday = getIntent().getIntExtra("Date_TODAY", 0);
        position = getIntent().getIntExtra("POSNUM", 0);
        calendar = CalendarUtil.getCalendarByPosition(position);
        initViews();
        InitViewPager();
        InitImageView();
        overtimeList = new ArrayList<CalendarItem>();
        holidayList = new ArrayList<CalendarItem>();
        // Page 0 is the overtime page, so the sort target starts as the overtime list.
        currentList = overtimeList;
        String dateRangeFormatted = CalendarDao
                .getDateRange(dateToday);
        // The DAO string is split on "--" into two dates, and each date is split on "-". Parts 1
        // and 2 of each date are taken as month and day, so "Y-MM-DD--Y-MM-DD" becomes
        // "MM.DD-MM.DD". A string without "--" or with fewer than three dash parts per date throws
        // ArrayIndexOutOfBoundsException.
        String[] dates = dateRangeFormatted.split("--");
        String firstDay = dates[0];
        String[] split1 = firstDay.split("-");
        String endDay = dates[1];
        String[] split2 = endDay.split("-");
        dateRange = split1[1] + "."
                + split1[2] + "-" + split2[1]
                + "." + split2[2];
        // Must run after InitViewPager, because the calendars it fills are found there.
        initData();

    }

    /**
     * 初始化标签和按钮
     */
    private void initViews() {
        tv_left = (TextView) this.findViewById(R.id.text2);
        tv_right = (TextView) this.findViewById(R.id.text3);
        tv_left.setOnClickListener(new MyOnClickListener(0));
        tv_right.setOnClickListener(new MyOnClickListener(1));
        // Mode 0 labels the first tab "加班" and mode 1 labels it "工时". Any other value keeps the
        // text from the layout.
        if (BaseApp.recordMode == 0) {
            tv_left.setText("加班");
        } else if (BaseApp.recordMode == 1) {
            tv_left.setText("工时");
        }

        text_count = (TextView) this
                .findViewById(R.id.salary_in_detail_txt_count);
        // Calendar.MONTH counts from zero, so 1 is added before formatting.
        String string = calendar.get(Calendar.YEAR) + "年"
                + CalendarUtil.formatMonth(calendar.get(Calendar.MONTH) + 1) + "月";
        text_current_date.setText(string);
        text_count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Message 100 asks the handler to flip the sort order of the visible page.
                handler.sendEmptyMessage(100);
            }
        });
        btn_arrow_r.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps one month back. The lists are reloaded for the new dateToday before the
                // header's calendar is moved to the previous month.
                dateToday -= 1;
                monthOffset -= 1;
                overtimeList = CalendarDao.getOvertimeList(dateToday);
                holidayList = CalendarDao.getHolidayList(dateToday);
                refreshCalendars();
                calendar = CalendarUtil.previousMonth(calendar);
                String string = calendar.get(Calendar.YEAR) + "年"
                        + CalendarUtil.formatMonth(calendar.get(Calendar.MONTH) + 1)
                        + "月";
                text_current_date.setText(string);
            }
        });
        btn_arrow_l.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The step forward only happens while dateToday is negative, so from 0 this button
                // does nothing.
                if (dateToday < 0) {
                    dateToday += 1;
                    monthOffset += 1;
                    if (monthOffset > 0) {
                        monthOffset = 0;
                    }
                    overtimeList = CalendarDao.getOvertimeList(dateToday);
                    holidayList = CalendarDao.getHolidayList(dateToday);
                    refreshCalendars();
                    calendar = CalendarUtil.nextMonth(calendar);
                    String string = calendar.get(Calendar.YEAR) + "年"
                            + CalendarUtil.formatMonth(calendar.get(Calendar.MONTH) + 1)
                            + "月";
                    text_current_date.setText(string);
                }
            }
        });

        v_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化指针的位置
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The width from the bitmap is replaced by the view's own width before the offset is
        // computed, so only cursor.getWidth() affects the result.
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.jjb_detail_cursor).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        cursorWidth = cursor.getWidth();
        // Centres the cursor in one half of the screen. For example, widthPixels 1080 and
        // cursorWidth 0 give (540 - 0) / 2 = 270.
        cursorOffset = (widthPixels / 2 - cursorWidth) / 2; // 计算偏移量 最左方与最右方的距离
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);

        // The bar is half the screen minus 80dp wide and 4px tall. With a 40dp left margin it sits
        // centred under the first tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels / 2
                - AppInstallChecker.dipToPx(80.0f), 4);
        params.leftMargin = AppInstallChecker.dipToPx(40.0f);
        cursor.setLayoutParams(params);

        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        pageViews = new ArrayList<View>();
        final LayoutInflater mInflater = getLayoutInflater();
        v_first = mInflater.inflate(R.layout.jjb_detail_lay1, null);
        v_overtime = mInflater.inflate(R.layout.jjb_detail_lay2, null);
        v_holiday = mInflater.inflate(R.layout.jjb_detail_lay3, null);
        overtimeCalendar = (CCalender) v_overtime
                .findViewById(R.id.CCalender_overtime);
        holidayCalendar = (CCalender) v_holiday
                .findViewById(R.id.CCalender_holiday);
        currentCalendar = overtimeCalendar;

        // Page order must match the tab indices (0 and 1) given to MyOnClickListener and the
        // branches in onPageSelected.
        pageViews.add(v_overtime);
        pageViews.add(v_holiday);
        vPager.setAdapter(new TabPagerAdapter(pageViews));
        vPager.setCurrentItem(0);
        vPager.setOnPageChangeListener(new PageChangeListener());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One tab step in pixels. With offset 270 and width 0 it is 540, which is half of a 1080px
         * screen.
         */
        int cursor1 = cursorOffset * 2 + cursorWidth;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // This is recomputed on each selection so that it uses the current cursorOffset and
            // cursorWidth. It moves the cursor from currentIndex steps to arg0 steps; for example,
            // 0 to 1 animates from 0 to 540.
            cursor1 = cursorOffset * 2 + cursorWidth;
            Animation animation = new TranslateAnimation(cursor1 * currentIndex,
                    cursor1 * arg0, 0, 0);
            // Only the two known pages switch the sort target; any other index keeps the previous
            // list and calendar.
            if (arg0 == 0) {
                currentList = overtimeList;
                currentCalendar = overtimeCalendar;
            } else if (arg0 == 1) {
                currentList = holidayList;
                currentCalendar = holidayCalendar;
            }
            highLight(arg0);
            // currentIndex is updated only after the animation has been built from its old value.
            currentIndex = arg0;
            // Fill-after keeps the cursor at its end position, since a TranslateAnimation does not
            // move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        /**
         * 处理页首两个选项的点亮状态
         *
         * @param arg0 选中的页
         */
        void highLight(int arg0) {

            // The selected tab gets the resource colour, and the other tab gets a fixed grey.
            TextView[] tabs = {tv_left, tv_right
            };
            for (int i = 0; i < 2; i++) {
                if (i == arg0) {
                    int color = getResources().getColor(
                            R.color.dgq_color_399cff);
                    tabs[i].setTextColor(color);
                } else {
                    tabs[i].setTextColor(Color.parseColor("#828e99"));
                }
            }
        }
    }

    /**
     * Serves the fixed list of prebuilt page views. Each view is its own key object, so
     * isViewFromObject compares by identity.
     */
    public class TabPagerAdapter extends PagerAdapter {
        private List<View> pageViews;// 页卡内容

        public TabPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the list, so instantiateItem can
            // add it again later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

    }

    /**
     * 进行数据初始化
     */
    private void initData() {
        // The thread only posts a Runnable back to the UI thread, so the DAO queries in reloadData
        // and the binding all run on the UI thread.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        reloadData();
                        // Each list is bound with setData before refresh, so the calendars draw
                        // the freshly loaded lists.
                        holidayCalendar.setData(context, holidayList, 2, -1);
                        overtimeCalendar.setData(context, overtimeList, 1, -1);
                        overtimeCalendar.refresh();
                        holidayCalendar.refresh();
                    }
                });
            }
        }.start();

    }

    private void reloadData() {
        overtimeList = CalendarDao.getOvertimeList(dateToday);
        holidayList = CalendarDao.getHolidayList(dateToday);
        // currentList always points back to the overtime list here, whichever page is showing.
        currentList = overtimeList;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    // An empty list is left alone and does not flip the direction.
                    if (currentList.size() > 0) {
                        ascending = !ascending;
                        // Sorts currentList in place, then resets and redraws only the visible
                        // calendar.
                        Collections.sort(currentList,
                                new SalaryOrderComparator(ascending));
                        currentCalendar.reset();
                        currentCalendar.refresh();
                    }

                    break;
                case 101:
                    // Binds the current lists to both calendars and redraws them. refreshCalendars
                    // sends this after the arrows reload data.
                    holidayCalendar.setData(context, holidayList, 2, -1);
                    overtimeCalendar.setData(context, overtimeList, 1, -1);
                    overtimeCalendar.refresh();
                    holidayCalendar.refresh();
                    break;
                case 102:
                    // arg1 carries the item position to click on the overtime calendar.
                    int pos = msg.arg1;
                    overtimeCalendar.clickItem(pos);
                    break;
                default:
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity resumes, "POS_CLICKED" in the "user_remind_info" preferences is
        // set to -1. commit writes the value synchronously.
        SharedPreferences sp = context.getSharedPreferences("user_remind_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("POS_CLICKED", -1);
        editor.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Selecting a page fires onPageSelected, which moves the cursor, highlights the tab
            // and switches the sort target.
            vPager.setCurrentItem(index);
        }

    }
    private void refreshCalendars() {
        // After a reload the sort target is set back to the list of the visible page, so the sort
        // toggle uses the new data.
        currentList = currentIndex == 1 ? holidayList : overtimeList;
        if (overtimeCalendar != null) {
            overtimeCalendar.refresh();
        }
        if (holidayCalendar != null) {
            holidayCalendar.refresh();
        }
        // Both calendars are redrawn at once. Message 101 then binds the newly loaded lists to
        // them on a later pass of the handler.
        handler.sendEmptyMessage(101);
    }

}
