/*
 * Binds a list of HourWage records into rows of the hour_wage_item layout, where each row shows
 * the record's remark and its hourly salary followed by the 元/小时 unit.
 */
package com.dalvario.modules.xiaoshigong.SetSalary.adapter;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;

import java.util.List;

public class HourWageAdapter extends BaseSRVAdapter {
    public HourWageAdapter(List<HourWage> list) {
        super(list, R.layout.hour_wage_item);
    }

    @Override
    public void onBindView(SRVHolder holder, Object o, int position) {
        // Every list element must be a HourWage, because the cast throws for anything else.
        bindItem(holder, (HourWage) o, position);
    }

    public void bindItem(SRVHolder holder, HourWage item, int position) {
        holder.setTextView(R.id.tv_item_hour_desc, item.getRemark())
                .setTextView(R.id.tv_item_hour_wages, item.getHour_salary() + "元/小时");
    }
}
