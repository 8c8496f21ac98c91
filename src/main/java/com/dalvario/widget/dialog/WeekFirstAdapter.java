/*
 * Binds each WeekFist row of the week-start dialog: a weekday strip with the weekend labels
 * colored, a selected or unselected check image, and the row title.
 */
package com.dalvario.widget.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.model.WeekFist;

import java.util.List;

public class WeekFirstAdapter extends BaseListAdapter {

    public WeekFirstAdapter(List items) {
        super(items, R.layout.week_first_dialog_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o, int position, View convertView) {
        // Each item is cast to WeekFist, so the list must hold only that type.
        bindItemView(viewHolder, (WeekFist) o, position, convertView);
    }

    public void bindItemView(ViewHolder holder, WeekFist weekFist, int position, View convertView) {
        TextView textView = (TextView) holder.getView(R.id.tv_tips);
        SpannableStringBuilder stringBuilder;
        // Each label is 2 characters plus 3 spaces, so the 32-character strips put labels at 0, 5,
        // ..., 30. For type 0, the range 25 to 32 colors the last two labels, Saturday and Sunday.
        // For type 1, the ranges 0 to 2 and 30 to 32 color the first label, Sunday, and the last,
        // Saturday.
        if (weekFist.type == 0) {
            stringBuilder = new SpannableStringBuilder("周一   周二   周三   周四   周五   周六   周日");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f15b40")), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder = new SpannableStringBuilder("周日   周一   周二   周三   周四   周五   周六");
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f15b40")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f15b40")), 30, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(stringBuilder);
        ImageView imageView = (ImageView) holder.getView(R.id.week_image);
        if (weekFist.isSelect) {
            imageView.setImageResource(R.drawable.jjb_backup_auto_selected);
        } else {
            imageView.setImageResource(R.drawable.jjb_auto_no_selected);
        }
        holder.setText(R.id.tv_title, weekFist.title);
    }
}
