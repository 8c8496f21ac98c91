package com.dalvario.app.working.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.util.DateUtil2;

import java.util.List;

/**
 * 工作日设定结果：每行一个星期几（周一在前），标明上班或休息。
 */
public class WorkingDayAdapter extends RecyclerView.Adapter<WorkingDayAdapter.DayHolder> {

    /** 七个标记，下标 0 为周一；1 为上班日，其他为休息日 */
    private List<Integer> dayFlags;
    private Context context;

    public WorkingDayAdapter(List<Integer> dayFlags, Context context) {
        this.dayFlags = dayFlags;
        this.context = context;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.working_day_item, parent, false);
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        // Position 0 is passed as 1, the first day (Monday).
        holder.weekdayText.setText(DateUtil2.getWeekdayName(position + 1));
        // The flag is unboxed here, so every element must be non-null.
        if (dayFlags.get(position) == 1) {
            holder.stateText.setText("上班");
            // Both branches set the colour because holders are recycled and keep the previous
            // row's colour.
            holder.stateText.setTextColor(0xff046fdb);
        } else {
            holder.stateText.setText("休息");
            holder.stateText.setTextColor(0xff999999);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dayFlags == null ? 0 : dayFlags.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        TextView weekdayText;
        TextView stateText;

        DayHolder(View itemView) {
            super(itemView);
            weekdayText = (TextView) itemView.findViewById(R.id.working_day_item_weekday);
            stateText = (TextView) itemView.findViewById(R.id.working_day_item_state);
        }
    }
}
