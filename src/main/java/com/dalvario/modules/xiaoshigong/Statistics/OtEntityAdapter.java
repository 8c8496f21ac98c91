/*
 * Binds OtEntity records into list rows that show the hourly wage, the worked hours and the money
 * earned, with minutes converted to hours by WorkRecordManager.
 */
package com.dalvario.modules.xiaoshigong.Statistics;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.xsg.OtEntity;
import com.dalvario.app.greendao.worktime.WorkRecordManager;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

public class OtEntityAdapter extends BaseListAdapter{

	public OtEntityAdapter(List list, int item_layout) {
		super(list, item_layout);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object item, int position, View view) {
		bindItem(viewHolder,(OtEntity)item,position,view);
	}

	public void bindItem(ViewHolder viewHolder,final  OtEntity item, int position, View view){
		// Null items are skipped without binding.
		if (item !=null) {
			try {
				// Money is the hourly wage times the hours from minutesToHours, so a wage of 20
				// and 7.5 hours gives 150 before formatDecimal turns it into text.
				double totalHour = Double.parseDouble(String.valueOf(item.getHourly_wage() * WorkRecordManager.getInstance()
                        .minutesToHours(item.getWork_minutes())));
				String money = NumberFormatUtil.formatDecimal(totalHour);
				double number = Double.parseDouble(String.valueOf(WorkRecordManager.getInstance()
                        .minutesToHours(item.getWork_minutes())));
				String totalMoney = "¥" + money;
				viewHolder.setText(R.id.tv_money, item.getHourly_wage() + "元/小时")
						.setText(R.id.tv_data, NumberFormatUtil.formatDecimal(number) + "小时")
						.setText(R.id.tv_main_money,totalMoney);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
}
