package com.dalvario.app.working.adapter;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

/**
 * 工资条月份选择格子：一年十二个月，已记录的月份显示金额（金额为 0 时只标记已记录）。
 */
public class WageGridAdapter extends BaseListAdapter<Wage> {

    public WageGridAdapter(List<Wage> wages) {
        super(wages, R.layout.wage_select_date_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Wage wage, int position, View convertView) {
        // For example, month 3 shows as "3月".
        holder.setText(R.id.wage_select_date_item_month, wage.getMonth() + "月");
        // 没有记录的月份由 getYearWages 补成只有年月的空对象，其 id 为 null
        boolean recorded = wage.getId() != null;
        if (!recorded) {
            // The text is cleared and the view set INVISIBLE, so the cell keeps its height. Both
            // branches below set VISIBLE again because cells are reused.
            holder.setText(R.id.wage_select_date_item_money, "");
            holder.setVisibility(R.id.wage_select_date_item_money, View.INVISIBLE);
        } else if (wage.getType() == 0 && wage.getSalary() > 0) {
            holder.setVisibility(R.id.wage_select_date_item_money, View.VISIBLE);
            holder.setText(R.id.wage_select_date_item_money, wage.getSalary() + "元");
        } else {
            holder.setVisibility(R.id.wage_select_date_item_money, View.VISIBLE);
            holder.setText(R.id.wage_select_date_item_money, "已记录");
        }
    }
}
