package com.dalvario.app.working.adapter;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

/**
 * 工作日设定列表：每行一个星期几（周一在前），勾选表示上班日，并给出当天加班按平时还是休息日计薪。
 */
public class WorkingSetAdapter extends BaseListAdapter<Integer> {

    /** 平时加班时薪（时薪 × 平时倍数） */
    private float weekdayHourSalary;
    private float weekdayMultiple;
    /** 休息日加班时薪（时薪 × 休息日倍数） */
    private float weekendHourSalary;
    private float weekendMultiple;
    /** 为 true 时显示每天的加班时薪说明 */
    private boolean showSalary;

    /**
     * The hour salaries are shown as given. The adapter does not multiply them by the multiples.
     */
    public WorkingSetAdapter(List<Integer> dayFlags, float weekdayHourSalary, float weekdayMultiple,
                             float weekendHourSalary, float weekendMultiple, boolean showSalary) {
        super(dayFlags, R.layout.working_set_item);
        this.weekdayHourSalary = weekdayHourSalary;
        this.weekdayMultiple = weekdayMultiple;
        this.weekendHourSalary = weekendHourSalary;
        this.weekendMultiple = weekendMultiple;
        this.showSalary = showSalary;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Integer flag, int position, View convertView) {
        holder.setText(R.id.working_set_item_weekday, DateUtil2.getWeekdayName(position + 1));
        // A null flag counts as a rest day.
        boolean working = flag != null && flag == 1;
        // Both images are set on every bind because rows are reused.
        holder.setImageResource(R.id.working_set_item_check,
                working ? R.drawable.working_day_checked : R.drawable.working_day_unchecked);
        // Only the description's visibility depends on showSalary. The check image is shown either
        // way.
        if (showSalary) {
            holder.setVisibility(R.id.working_set_item_desc, View.VISIBLE);
            // 上班日的加班按平时倍数计，休息日的加班按休息日倍数计
            if (working) {
                holder.setText(R.id.working_set_item_desc, "加班按平时" + NumberUtils.roundToTwoDecimals(weekdayMultiple)
                        + "倍计算，" + NumberUtils.roundToTwoDecimals(weekdayHourSalary) + "元/小时");
            } else {
                holder.setText(R.id.working_set_item_desc, "加班按休息日" + NumberUtils.roundToTwoDecimals(weekendMultiple)
                        + "倍计算，" + NumberUtils.roundToTwoDecimals(weekendHourSalary) + "元/小时");
            }
        } else {
            // GONE also removes the space the line would take.
            holder.setVisibility(R.id.working_set_item_desc, View.GONE);
        }
    }
}
