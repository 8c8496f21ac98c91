/*
 * Fills list rows from MingxiEntity items: the base adapter calls onBindViewHolder, which casts
 * and hands off to bindEntry. That method shortens the date, hides the content view when there is
 * no content, and writes week, hourly rate, total pay, content and total time to the row.
 */
package com.dalvario.modules.xiaoshigong.calendar.adapter;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.xiaoshigong.calendar.model.MingxiEntity;

import java.util.List;

public class MingxiAdapter extends BaseListAdapter {

    @Override
    public void onBindViewHolder(ViewHolder holder, Object entry, int pos, View mView) {
        bindEntry(holder, (MingxiEntity) entry, pos, mView);
    }

    public MingxiAdapter(List list, int layoutid) {
        super(list, layoutid);
    }

    public void bindEntry(ViewHolder holder, MingxiEntity entry, int pos, View mView) {
        // Any exception while binding, such as a null entry, is printed and the rest of the row is
        // left unset.
        try {
            String date = entry.getDate();
            if (!TextUtil.isEmpty(date)) {
                // show the date without its leading part before the first "-"
                date = date.substring(date.indexOf("-") + 1, date.length());
                holder.setText(R.id.tv_date,date);
            }

            if (TextUtil.isEmpty(entry.getContent())) {
                holder.setVisibility(R.id.tv_content, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_content, View.VISIBLE);
            }

            holder.setText(R.id.tv_week,entry.getWeek())
                    .setText(R.id.tv_hour_money, "" + entry.getMoney_hour() + "元/小时")
                    .setText(R.id.tv_money_all, "" + entry.getMoney_all() + "元")
                    .setText(R.id.tv_content, entry.getContent())
                    .setText(R.id.tv_alltime, entry.getTime_all());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
