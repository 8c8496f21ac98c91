/*
 * Binds overtime summary rows, each showing a type, hours, amount and hourly rate, with colour and
 * icon chosen by overtime type. When the list is empty, it shows three zero-valued placeholder
 * rows instead, so the summary never appears blank.
 */
package com.dalvario.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.entity.StatisticsRecordData;
import com.dalvario.base.BaseApp;

import java.util.List;

public class StatisticsAdapter extends BaseAdapter {

  private Context context;
  private List<StatisticsRecordData> data;

  public StatisticsAdapter(Context context, List<StatisticsRecordData> data) {
    this.context = context;
    this.data = data;
  }

  @Override
  public int getCount() {
    // An empty list still yields three rows, and getView fills them with placeholders.
    if(data.size() == 0){
      return 3;
    }else{
      return data.size();
    }
  }

  @Override
  public Object getItem(int i) {
    // This reads data directly, so it only returns rows when data is not empty.
    return data.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.jjb_my_ot_sum_one_item, null);
      holder = new ViewHolder();
      holder.typeView = (TextView) view.findViewById(R.id.tv_sum_type);
      holder.hoursView = (TextView) view.findViewById(R.id.tv_sum_hours);
      holder.moneyView = (TextView) view.findViewById(R.id.tv_sum_money);
      holder.hourMoneyView = (TextView) view.findViewById(R.id.tv_hour_money);
      holder.iconView = (ImageView) view.findViewById(R.id.mon_icon);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // Placeholder rows 0, 1 and 2 use the same colours and icons as overtime types 1, 2 and 3 in
    // the branch below.
    if(data.size() == 0){
      if(i == 0){
        holder.typeView.setText("1.5");
        holder.moneyView.setTextColor(Color.parseColor("#0061d7"));
        holder.iconView.setBackgroundResource(R.drawable.money_1);
      }else if(i == 1){
        // The label for the second placeholder depends on the account_book mode: "1.5" when it is
        // 1, "2.0" when it is 0.
        if(BaseApp.account_book == 1){
          holder.typeView.setText("1.5");
        }else if(BaseApp.account_book == 0){
          holder.typeView.setText("2.0");
        }
        holder.moneyView.setTextColor(Color.parseColor("#ffaf2c"));
        holder.iconView.setBackgroundResource(R.drawable.money_2);
      }else if(i == 2){
        holder.typeView.setText("3.0");
        holder.moneyView.setTextColor(Color.parseColor("#f15b40"));
        holder.iconView.setBackgroundResource(R.drawable.money_3);
      }
      holder.hoursView.setText("0小时");
      holder.moneyView.setText("0");
      holder.hourMoneyView.setText("0元/小时");
    }else{
      StatisticsRecordData customDateSection = data.get(i);
      // Only ot_type_id 1 to 3 set a colour and icon.
      switch (customDateSection.getOt_type_id()) {
        case 1:
          holder.moneyView.setTextColor(Color.parseColor("#0061d7"));
          holder.iconView.setBackgroundResource(R.drawable.money_1);
          break;
        case 2:
          holder.moneyView.setTextColor(Color.parseColor("#ffaf2c"));
          holder.iconView.setBackgroundResource(R.drawable.money_2);
          break;
        case 3:
          holder.moneyView.setTextColor(Color.parseColor("#f15b40"));
          holder.iconView.setBackgroundResource(R.drawable.money_3);
          break;
      }
      // Each summary value is shown through toString, with unit suffixes added for hours and the
      // hourly rate.
      holder.typeView.setText(customDateSection.getSumType().toString());
      holder.hoursView.setText(customDateSection.getSumHours().toString() + "小时");
      holder.moneyView.setText(customDateSection.getSumMoney().toString());
      holder.hourMoneyView.setText(customDateSection.getHourMoney().toString() + "元/小时");
    }

    return view;
  }

  static class ViewHolder {
    TextView typeView, hoursView, moneyView;
    ImageView iconView;
    TextView hourMoneyView;

  }
}
