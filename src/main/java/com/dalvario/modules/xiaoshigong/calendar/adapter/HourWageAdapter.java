/*
 * Binds each HourWage in the list to a select_hour_wage_item row, showing its hourly salary with a
 * 元/小时 suffix and its remark.
 */
package com.dalvario.modules.xiaoshigong.calendar.adapter;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;

import java.util.List;

public class HourWageAdapter extends BaseSRVAdapter {
    @Override
    public void onBindView(SRVHolder holder, Object entry, int position) {
        // Casts the untyped entry to HourWage, so the list passed to the constructor must hold
        // only HourWage items.
        bindEntry(holder, (HourWage) entry, position);
    }

    public HourWageAdapter(List<HourWage> list) {
        super(list, R.layout.select_hour_wage_item);
    }

    public void bindEntry(SRVHolder holder, HourWage entry, int position) {
        holder.setTextView(R.id.tv_wages, entry.getHour_salary() + "元/小时");
        holder.setTextView(R.id.tv_name, entry.getRemark());
    }


}
