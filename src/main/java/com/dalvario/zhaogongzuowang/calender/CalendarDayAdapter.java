package com.dalvario.zhaogongzuowang.calender;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.calender.model.CalItem;
import com.dalvario.app.entity.CalendarData;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.zhaogongzuowang.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * 一个考勤周期的日历格子。周期前面补空格对齐星期(周日在前)，空格的日期为 ""。
 * 单选时记住一个位置；多选(批量)时每次点击切换该格的选中状态。
 */
public class CalendarDayAdapter extends BaseAdapter {
    /** 记录变化后置为 true，页面再显示时重新读取 */
    public boolean needRefresh;
    /** 0 表示没有进行中的选择 */
    public int selectionState;

    private Context context;
    private CalendarData period;
    private ArrayList<String> dates = new ArrayList<>();
    private Map<String, CalItem> items = new HashMap<>();
    private boolean multiSelect;
    private int selectedPosition = -1;
    private TreeSet<Integer> selectedPositions = new TreeSet<>();

    public CalendarDayAdapter(Context context, CalendarData period) {
        this.context = context;
        this.period = period;
        buildDates();
        reloadData();
    }

    private void buildDates() {
        dates.clear();
        if (period == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.parseDate(period.dataFrom));
        Calendar last = Calendar.getInstance();
        last.setTime(DateUtils.parseDate(period.dataTo));
        // DAY_OF_WEEK is 1 for Sunday, so a period starting on a Wednesday (4) gets 3 blank cells
        // first.
        for (int i = 1; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            dates.add("");
        }
        // Both ends are inclusive: a period from the 1st to the 10th adds 10 dated cells after the
        // blanks.
        while (!day.after(last)) {
            dates.add(DateUtils.formatDate(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** 重新读取本周期每天的加班、请假记录 */
    public void reloadData() {
        items.clear();
        if (period != null) {
            // Items are keyed by date string, so the format must match DateUtils.formatDate. A
            // later item with the same date replaces an earlier one.
            for (CalItem item : SalaryDataManager.getInstance().getCalItemsBetween(period.dataFrom, period.dataTo).values()) {
                if (!TextUtils.isEmpty(item.date)) {
                    items.put(item.date, item);
                }
            }
        }
        needRefresh = false;
    }

    public void setMultiSelect(boolean multiSelect) {
        // Leaving multi-select drops the batch set but keeps the single selectedPosition.
        if (!multiSelect) {
            selectedPositions.clear();
        }
        this.multiSelect = multiSelect;
    }

    /** -1 清除选择；多选时切换该格，单选时选中该格 */
    public void setSelectedPosition(int position) {
        if (position < 0) {
            selectedPosition = -1;
            selectedPositions.clear();
        } else if (multiSelect) {
            // remove returns false when the position is absent, so a single call toggles the cell.
            if (!selectedPositions.remove(position)) {
                selectedPositions.add(position);
            }
        } else {
            selectedPosition = position;
        }
    }

    /** 批量选中的日期，按日期先后；单选时为空 */
    public ArrayList<String> getSelectedDays() {
        ArrayList<String> days = new ArrayList<>();
        // The TreeSet iterates positions in ascending order, and dates are in day order, so the
        // result is chronological.
        for (int position : selectedPositions) {
            days.add(dates.get(position));
        }
        return days;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /** 格子的日期 yyyy-MM-dd，空格或无效位置为 "" */
    public String getDateString(int position) {
        return position >= 0 && position < dates.size() ? dates.get(position) : "";
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_day_item, parent, false);
        }
        TextView dayText = (TextView) convertView.findViewById(R.id.tv_day);
        TextView otText = (TextView) convertView.findViewById(R.id.tv_ot);
        TextView leaveText = (TextView) convertView.findViewById(R.id.tv_leave);
        String date = dates.get(position);
        // A recycled view may have shown a dated cell, so blank cells reset their texts and
        // background here.
        if (TextUtils.isEmpty(date)) {
            dayText.setText("");
            otText.setText("");
            leaveText.setText("");
            convertView.setBackgroundResource(0);
            return convertView;
        }
        // In yyyy-MM-dd the day starts at index 8. parseInt drops the leading zero, so "05" shows
        // as "5".
        dayText.setText(String.valueOf(Integer.parseInt(date.substring(8))));
        CalItem item = items.get(date);
        otText.setText(item != null && item.otTime > 0 ? item.otTime + "h" : "");
        leaveText.setText(item != null && item.VaTime > 0 ? "假" + item.VaTime + "h" : "");
        // Single and multi selection are stored apart. Only the one for the current mode is
        // highlighted.
        boolean selected = multiSelect ? selectedPositions.contains(position) : position == selectedPosition;
        convertView.setBackgroundResource(selected ? R.drawable.color_046fdb_background : 0);
        return convertView;
    }
}
