package com.dalvario.zhaogongzuowang.calender;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.R;

/**
 * 小时键盘：0.5 到 24 小时，每半小时一格。每格的文字为 "显示文字;小时数"，
 * 小时数不带 ".0"，例如 "2.5;2.5"、"8;8"
 */
public class HourAdapter extends BaseAdapter {
    /**
     * 48 half-hour steps, from 0.5 up to 24 hours.
     */
    private static final int COUNT = 48;
    private Context context;
    /**
     * -1 means no cell is selected.
     */
    private int selected = -1;

    public HourAdapter(Context context) {
        this.context = context;
    }

    public String getItemText(int position) {
        // Position 4 gives 2.5f, which becomes "2.5;2.5". Position 15 gives 8.0f, which becomes
        // "8;8". Half-hour multiples are exact in float.
        String hours = ("" + (position + 1) * 0.5f).replace(".0", "");
        return hours + ";" + hours;
    }

    public void setSelected(int position) {
        this.selected = position;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sr_hour_item, parent, false);
        }
        TextView hourText = (TextView) convertView.findViewById(R.id.tv_hour_item);
        // Shows only the text before ';'. Callers read the hours from the part after it.
        hourText.setText(getItemText(position).split("\\;")[0]);
        if (position == selected) {
            hourText.setBackgroundResource(R.drawable.sr_hour_item_tv_bg_select);
            hourText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            hourText.setBackgroundResource(R.drawable.sr_hour_item_tv_bg);
            hourText.setTextColor(Color.parseColor("#85888b"));
        }
        return convertView;
    }
}
