/*
 * Renders monthly wage rows. Type 0 rows show the salary split into a whole part and a decimal
 * part across two text views, plus a unit label, and show an image and divider only when a picture
 * is set. Any other type shows the reason text in the salary slot and hides the image, divider,
 * unit and decimal part.
 */
package com.dalvario.app.WageStrip.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;

import java.util.List;

public class WageAdapter extends BaseListAdapter {
	@Override
	public void onBindViewHolder(ViewHolder vHolder, Object item, int position,View convertView) {
		bindView(vHolder, (Wage)item, position,convertView);
	}
	public WageAdapter(List<Wage> items) {
		super(items, R.layout.wage_alv_item,true);
	}
	
    public void bindView(ViewHolder holder, Wage wage, int position,View view) {
		holder.setText(R.id.wage_alv_item_month,wage.getMonth()+"月份工资");
		// These two views are looked up on the row view directly, not through the holder.
		TextView tv_money_a=(TextView) view.findViewById(R.id.wage_alv_item_month_money_a);
		TextView tv_money_b=(TextView) view.findViewById(R.id.wage_alv_item_month_money_b);
  	  	if(wage.getType()==0){//正常显示（图片与实发工资金额）:type==0
  	  		holder.getView(R.id.tv_danwei).setVisibility(View.VISIBLE);
  	  		 // INVISIBLE rather than GONE keeps the space the image and divider take in the
  	  		 // layout.
  	  		 if (TextUtil.isEmpty(wage.getPicture())) {
	             	holder.getView(R.id.wage_alv_item_month_img).setVisibility(View.INVISIBLE);
	             	holder.getView(R.id.wage_alv_item_month_img_line).setVisibility(View.INVISIBLE);
 				}else{
 					holder.getView(R.id.wage_alv_item_month_img).setVisibility(View.VISIBLE);
 					holder.getView(R.id.wage_alv_item_month_img_line).setVisibility(View.VISIBLE);
 				}
       		      String wa = String.valueOf(wage.getSalary());
              		if (!TextUtil.isEmpty(wa)) {
              			if (wa.contains(".")) {
              				// The dot is escaped because split takes a regex. For a salary text of
              				// 3500.5, the first view shows 3500 and the second shows .5.
              				String[] arrString = wa.split("\\.");
              				tv_money_a.setText(arrString[0]);
              				tv_money_b.setText("."+arrString[1]);
              				tv_money_b.setVisibility(View.VISIBLE);
            	} else {
    					tv_money_a.setText(wa);
    					tv_money_b.setVisibility(View.GONE);
    				}
    	}
    	}else{
    		holder.getView(R.id.wage_alv_item_month_img).setVisibility(View.INVISIBLE);
 			holder.getView(R.id.wage_alv_item_month_img_line).setVisibility(View.INVISIBLE);
 			// The reason reuses the salary text view, and the decimal view is hidden so that no
 			// digits left from a reused row stay visible.
 			holder.setText(R.id.wage_alv_item_month_money_a, ""+wage.getReason());
 			holder.getView(R.id.tv_danwei).setVisibility(View.GONE);
 			tv_money_b.setVisibility(View.GONE);
  	  	}
}
}
