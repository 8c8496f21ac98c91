/*
 * Binds a list of addition rows to the same sub-item layout that deductions use. Rows whose item
 * is 1, 2, 3 or 2298 show a daily rate and a day count, and their amount is days times rate. All
 * other rows show item_value as it is, with no sign added.
 */
package com.dalvario.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.entity.SubAdd;
import com.dalvario.app.util.NumberFormatUtil;

import java.util.List;

/*
 * 加班统计本月加款条目
 */

public class SubAddAdapter extends BaseAdapter {

  private Context context;
  private List<SubAdd> items;

  public SubAddAdapter(Context context,List<SubAdd> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if(null == view){
      view  = View.inflate(context, R.layout.jjb_my_ot_sum_two_sub_item, null);
      holder = new ViewHolder();
      view.setTag(holder);
    }else{
      holder = (ViewHolder) view.getTag();
    }
    // The views are looked up again on every bind, so a recycled view always gets current
    // references.
    holder.titleView = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_txt);
    holder.valueView = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_value);
    holder.yuanDayValue = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_item_yuan_day_values);
    holder.yuanDayText = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_item_yuan_day_txt);
    holder.dayText = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_day_txt);
    holder.dayValues = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_day_values);
    // Visibility is set in both branches, because a recycled row may come from the other kind.
    if(items.get(i).item == 1 || items.get(i).item == 2 || items.get(i).item == 3 || items.get(i).item == 2298){
      holder.yuanDayValue.setVisibility(View.VISIBLE);
      holder.yuanDayText.setVisibility(View.VISIBLE);
      holder.dayText.setVisibility(View.VISIBLE);
      holder.dayValues.setVisibility(View.VISIBLE);
      // Empty or null days and rate are stored back as "0" and "0.0", so parseFloat gets a number.
      if(items.get(i).days == null || items.get(i).days.equalsIgnoreCase("")){
        items.get(i).days = "0";
      }
      if(items.get(i).yuan_day == null || items.get(i).yuan_day.equalsIgnoreCase("")){
        items.get(i).yuan_day = "0.0";
      }
      holder.yuanDayValue.setText(NumberFormatUtil.formatToTwoDecimals(items.get(i).yuan_day));
      // Days are shown as the raw text.
      holder.dayValues.setText(items.get(i).days);
      String allAdd = "";
      // The amount is rounded to two decimals. For example, days "2" and yuan_day "150" give 300.
      float a = Float.parseFloat(items.get(i).days);
      float b = Float.parseFloat(items.get(i).yuan_day);
      allAdd += NumberFormatUtil.roundToTwoDecimals(a * b);
      holder.valueView.setText(allAdd);
    }else{
      holder.dayText.setVisibility(View.GONE);
      holder.yuanDayValue.setVisibility(View.GONE);
      holder.yuanDayText.setVisibility(View.GONE);
      holder.dayValues.setVisibility(View.GONE);
      holder.valueView.setText(items.get(i).item_value + "");
    }

    holder.titleView.setText(items.get(i).item_name);
    return view;
  }

  static class ViewHolder {
    TextView titleView,valueView;
    TextView yuanDayValue,yuanDayText,dayText,dayValues;
  }
}
