/*
 * Binds a list of deduction rows to a two-column sub-item layout and prefixes each amount with a
 * minus sign. Rows whose item is 14 or 15 also show an hourly rate and hours, and their amount is
 * computed from minutes and the rate. All other rows show their stored item_value.
 */
package com.dalvario.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.entity.DedAdd;
import com.dalvario.app.util.NumberFormatUtil;

import java.util.List;

/*
 * 加班统计本月扣款条目
 */

public class DedAddAdapter extends BaseAdapter {

  private Context context;
  private List<DedAdd> items;

  public DedAddAdapter(Context context,List<DedAdd> items) {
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
    // The holder's fields are looked up again on every bind, so a recycled view always has fresh
    // references.
    ViewHolder holder = null;
    if(null == view){
      view  = View.inflate(context, R.layout.jjb_my_ot_sum_two_sub_item, null);
      holder = new ViewHolder();
      view.setTag(holder);
    }else{
      holder = (ViewHolder) view.getTag();
    }
    holder.titleView = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_txt);
    holder.valueView = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_value);
    holder.yuanHourValue = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_item_yuan_day_values);
    holder.yuanHourText = (TextView) view.findViewById(R.id.tv_my_ot_sum_two_sub_item_yuan_day_txt);
    holder.dayText = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_day_txt);
    holder.dayValue = (TextView) view.findViewById(R.id.tv_ot_sum_two_sub_item_day_values);
    // Both branches set the visibility of all four extra views, because a recycled row may have
    // been bound by the other branch.
    if(items.get(i).item == 14  || items.get(i).item == 15){
      holder.yuanHourValue.setVisibility(View.VISIBLE);
      holder.yuanHourText.setVisibility(View.VISIBLE);
      holder.yuanHourText.setText("元/时");
      holder.dayText.setVisibility(View.VISIBLE);
      holder.dayText.setText("时");
      holder.dayValue.setVisibility(View.VISIBLE);

      // Empty or null minutes and rate are written back into the item as "0" and "0.0", so
      // parseFloat gets a number.
      if(items.get(i).mins == null || items.get(i).mins.equalsIgnoreCase("")){
        items.get(i).mins = "0";
      }
      if(items.get(i).yuan_hour == null || items.get(i).yuan_hour.equalsIgnoreCase("")){
        items.get(i).yuan_hour = "0.0";
      }

      holder.yuanHourValue.setText(NumberFormatUtil.formatToTwoDecimals(items.get(i).yuan_hour));
      // Minutes are converted to hours and rounded to two decimals, and the amount is computed
      // from those rounded hours. For example, mins "90" and yuan_hour "20" give 1.5 hours and an
      // amount of 30, shown with a leading minus.
      float fd = Float.parseFloat(items.get(i).mins);
      float fs = fd / 60;
      float d = NumberFormatUtil.roundToTwoDecimals(fs);
      holder.dayValue.setText(d+"");
      String all = "";
      float v = Float.parseFloat(items.get(i).yuan_hour);
      all += NumberFormatUtil.roundToTwoDecimals(d * v);
      holder.valueView.setText("-"+all);
    }else{
      holder.valueView.setText("-" + items.get(i).item_value);
      holder.yuanHourValue.setVisibility(View.GONE);
      holder.yuanHourText.setVisibility(View.GONE);
      holder.dayText.setVisibility(View.GONE);
      holder.dayValue.setVisibility(View.GONE);
    }
    holder.titleView.setText(items.get(i).item_name);
    return view;
  }

  /**
   * Caches the six text views of one row.
   */
  static class ViewHolder {
    TextView titleView,valueView;
    TextView yuanHourValue,yuanHourText,dayText,dayValue;
  }
}
