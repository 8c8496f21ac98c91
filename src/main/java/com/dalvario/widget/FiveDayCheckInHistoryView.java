/*
 * One cell of a five-day check-in history, inflated from a layout with a status icon, a date label
 * and a divider. bindItem maps the entry's value to an icon and its yyyy-MM-dd key to a label. The
 * position decides whether the last two cells get fixed labels instead of a date.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;

import java.util.Map;

/**
 * @className FiveDayCheckInHistoryView
 */


public class FiveDayCheckInHistoryView extends LinearLayout {

    private ImageView statusIcon;

    private TextView dateText;

    private View dividerLine;

    public FiveDayCheckInHistoryView(Context context) {
        this(context, null);
    }

    public FiveDayCheckInHistoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveDayCheckInHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.five_day_check_in_history_item, this);
        statusIcon = rootView.findViewById(R.id.iv_daka_status);
        dateText = rootView.findViewById(R.id.tv_daka_date);
        dividerLine = rootView.findViewById(R.id.line);
    }

    public void bindItem(Map.Entry<String, String> item, int position) {

        // The four known status values each pick an icon; any other value leaves the current icon
        // unchanged.
        if ("NOT_IN_FACTORY".equals(item.getValue())) {
            statusIcon.setImageResource(R.drawable.ic_no_join);
        } else if ("NORMAL".equals(item.getValue())) {
            statusIcon.setImageResource(R.drawable.ic_daka_normal);
        } else if ("ABNORMAL".equals(item.getValue())) {
            statusIcon.setImageResource(R.drawable.ic_daka_abnormal);
        } else if ("MISS".equals(item.getValue())) {
            statusIcon.setImageResource(R.drawable.ic_no_daka);
        }

        // 格式化时间: yyyy-MM-dd
        if (!TextUtil.isEmpty(item.getKey()) && item.getKey().length() == 10) {

            // Position 3 gets the fixed label for yesterday and position 4 the fixed label for
            // today.
            if(position == 3) {
                dateText.setText("昨天");
            } else if(position == 4) {
                dateText.setText("今天");
                // The divider is hidden only in the position-4 cell.
                dividerLine.setVisibility(GONE);
            } else {
                // Characters 5 to 7 hold the month and 8 to 10 the day, so the label reads MM.dd.
                dateText.setText(item.getKey().substring(5, 7) + "." + item.getKey().substring(8, 10));
            }
        }

    }

}
