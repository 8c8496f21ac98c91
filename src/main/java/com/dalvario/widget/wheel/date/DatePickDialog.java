package com.dalvario.widget.wheel.date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 底部弹出的年月日滚轮选择框。月份、日期均从 1 开始。
 * 点“确定”只回调 OnDateSelectedListener，是否关闭由调用方决定；点“取消”关闭。
 */
public class DatePickDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final TextView titleView;
    private final TextView confirmView;
    /**
     * Year wheel indexes are offsets from startYear: index i is year startYear + i.
     */
    private int startYear = 1970;
    private int endYear = 2100;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnDateSelectedListener listener;

    public DatePickDialog(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        // Calendar months are 0-based, while this class keeps months 1-based.
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int barPadding = (int) (15 * density);
        bar.setPadding(barPadding, 0, barPadding, 0);
        TextView cancelView = createBarText(context, "取消", Color.parseColor("#999999"));
        titleView = createBarText(context, "", Color.parseColor("#1a1a1a"));
        titleView.setGravity(Gravity.CENTER);
        confirmView = createBarText(context, "确定", Color.parseColor("#046fdb"));
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the wheels at tap time, so a wheel still settling is read
                // as it stands.
                readWheels();
                if (listener != null) {
                    listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
        // Only year and month changes rebuild the days, so the day wheel needs no listener.
        WheelView.WheelSelectListener changeListener = new WheelView.WheelSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                readWheels();
                fillDays();
            }
        };
        yearWheel.setOnSelectListener(changeListener);
        monthWheel.setOnSelectListener(changeListener);
        fillWheels();
    }

    private TextView createBarText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private void readWheels() {
        // getSelected returns -1 for an empty wheel, and max keeps the result on the first entry.
        selectedYear = startYear + Math.max(yearWheel.getSelected(), 0);
        selectedMonth = Math.max(monthWheel.getSelected(), 0) + 1;
        selectedDay = Math.max(dayWheel.getSelected(), 0) + 1;
    }

    private void fillWheels() {
        List<String> years = new ArrayList<String>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        yearWheel.setData(years);
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        monthWheel.setData(months);
        // A selected year outside the range shows the nearest end of the range.
        int year = Math.min(Math.max(selectedYear, startYear), endYear);
        yearWheel.setDefault(year - startYear);
        // A month outside 1..12 is ignored by setDefault, so the wheel stays where it was.
        monthWheel.setDefault(selectedMonth - 1);
        fillDays();
    }

    /**
     * 按当前年月的天数重建日期滚轮，原选中日超出时取当月最后一天。
     */
    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields and day 1 keeps the month from rolling over, so only
        // year and month decide the maximum. February of a leap year gives 29.
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= maxDay; d++) {
            days.add(d + "日");
        }
        dayWheel.setData(days);
        // For example, day 31 followed by February of a common year becomes 28.
        selectedDay = Math.min(selectedDay, maxDay);
        dayWheel.setDefault(selectedDay - 1);
    }

    /**
     * An inverted range leaves the year wheel empty.
     */
    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        fillWheels();
    }

    /**
     * month and day are 1-based. The wheels are rebuilt at once.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        fillWheels();
    }

    /**
     * The title goes into the custom bar because the dialog's own title feature is turned off.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * @param textSize 滚轮文字大小，单位 sp
     */
    public void setTextSize(int textSize) {
        yearWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        dayWheel.setTextSize(textSize);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setItemTextColors(int selectedColor, int normalColor) {
        yearWheel.setTextColors(selectedColor, normalColor);
        monthWheel.setTextColors(selectedColor, normalColor);
        dayWheel.setTextColors(selectedColor, normalColor);
    }

    /**
     * “确定”按钮的颜色。
     */
    public void setThemeColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
