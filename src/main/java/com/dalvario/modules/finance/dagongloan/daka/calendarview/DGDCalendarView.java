package com.dalvario.modules.finance.dagongloan.daka.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.dalvario.app.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 打卡历史的月历: 一次显示一个月, 可前后翻月, 标出每天的打卡结果(正常/异常); 入厂日之前的日期显示为灰色
 */
public class DGDCalendarView extends FrameLayout {

    private CalendarStyle style;
    private DGDCalendar calendar;
    private DateSelectListener selectListener;
    private HashMap<String, Boolean> signRecords;
    /** 当前显示的月份, 自1970年1月起的序号(从1开始), 与 DGDCalendar.setMonth 一致 */
    private int monthIndex;

    public DGDCalendarView(Context context) {
        super(context);
        init();
    }

    public DGDCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        style = new CalendarStyle(getContext());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so the +1 makes the index start at 1. For March 2024: (2024 -
        // 1970) * 12 + 2 + 1 = 651.
        monthIndex = (today.get(Calendar.YEAR) - 1970) * 12 + today.get(Calendar.MONTH) + 1;
        buildCalendar(0);
    }

    /**
     * 重新建月历; threshold(yyyyMMdd)之前的日期显示为灰色, 0 表示不置灰
     */
    private void buildCalendar(int threshold) {
        // The old calendar is dropped on every rebuild, so this view only ever holds one
        // DGDCalendar child.
        removeAllViews();
        calendar = threshold == 0 ? new DGDCalendar(getContext()) : new DGDCalendar(getContext(), null, threshold);
        calendar.initStyle(style);
        calendar.setMonth(monthIndex);
        // Stored records are re-applied so a rebuild from setDefaultDate keeps the marks.
        // signRecords is still null until setSignRecords has been called.
        calendar.setCheckedDays(signRecords);
        calendar.setDayClickListener(new DGDCalendar.DayClickListener() {
            @Override
            public void onDaySelected(int year, int month, int day, int dayOfWeek) {
                if (selectListener != null) {
                    // The calendar's month is shifted by one here, so the listener always gets a
                    // month counted from 1.
                    selectListener.onDaySelected(year, month + 1, day, dayOfWeek);
                }
            }
        });
        addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
        // This fires at once so a newly set listener learns which month is already showing.
        notifyMonthChanged();
    }

    /**
     * 入厂日期(yyyyMMdd): 之前的日期置灰
     */
    public void setDefaultDate(int date) {
        // The whole calendar is rebuilt at the current monthIndex. A date of 0 turns greying off.
        buildCalendar(date);
    }

    /**
     * 各日的打卡结果, 键为 yyyy-MM-dd, true 正常, false 异常
     */
    public void setSignRecords(HashMap<String, Boolean> records) {
        signRecords = records;
        // init always builds a calendar, so this field is set before any public method can run.
        calendar.setCheckedDays(records);
        calendar.invalidate();
    }

    public void previousMonth() {
        // Only the shown month moves. The calendar object is kept, so its grey threshold stays.
        monthIndex--;
        calendar.setMonth(monthIndex);
        notifyMonthChanged();
    }

    public void nextMonth() {
        monthIndex++;
        calendar.setMonth(monthIndex);
        notifyMonthChanged();
    }

    private void notifyMonthChanged() {
        if (selectListener != null) {
            // This reverses the formula in init. For index 651: 1970 + 650 / 12 = 2024, and 650 %
            // 12 + 1 = 3, giving March 2024.
            selectListener.onMonthChanged(1970 + (monthIndex - 1) / 12, (monthIndex - 1) % 12 + 1);
        }
    }

    /**
     * 月份(从1开始)变化和某天被点击的回调
     */
    public interface DateSelectListener {
        void onMonthChanged(int year, int month);

        void onDaySelected(int year, int month, int day, int position);
    }

    /**
     * 月历的颜色、字号和标记图标
     */
    public static class CalendarStyle {
        public boolean showLunar = false;
        public boolean showOtherMonthDays = false;
        public int checkedIconRes = R.drawable.dgd_sign_normal;
        public int uncheckedIconRes = R.drawable.dgd_sign_abnormal;
        public float iconSize;
        public float weekBarHeight;
        public float weekTextSize;
        public float dayTextSize;
        public float lunarTextSize;
        public int weekBarColor = Color.WHITE;
        public int weekTextColor = Color.parseColor("#828e99");
        public int dayTextColor = Color.parseColor("#333333");
        public int otherMonthDayColor = Color.parseColor("#bbbbbb");
        public int todayColor = Color.parseColor("#399cff");
        public int selectedCircleColor = Color.parseColor("#399cff");
        public int selectedTextColor = Color.WHITE;
        public int lunarTextColor = Color.parseColor("#999999");
        public int checkedDayTextColor = Color.parseColor("#399cff");

        /**
         * dp and sp sizes are turned into pixels once, for this display. The sp sizes also follow
         * the user's font scale.
         */
        CalendarStyle(Context context) {
            iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            weekBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
            weekTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
            dayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
            lunarTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        }
    }
}
