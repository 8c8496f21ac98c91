/*
 * Fills grid cells from HelpGridModel items in the same way as the category grid: a fixed cell
 * height, the image through ImageLoad and the title as text. Items flagged isSpace act as fillers
 * and have their centre block hidden.
 */
package com.dalvario.app.Help.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

public class HelpGridAdapter extends BaseListAdapter {
	
	private int itemHeight=0;
	@Override
	public void onBindViewHolder(ViewHolder vHolder, Object item, int position,View convertView) {
		bindView(vHolder, (HelpGridModel)item, position,convertView);
	}
	public HelpGridAdapter(List<HelpGridModel> data, int layout_id,int itemHeight) {
		super(data, layout_id);
		this.itemHeight=itemHeight;
	}
    public void bindView(ViewHolder holder, HelpGridModel model, int position,View view) {
    	FrameLayout fl_itemMain= (FrameLayout) holder.getView(R.id.fl_item_main);
    	fl_itemMain.getLayoutParams().height=itemHeight;
		fl_itemMain.setLayoutParams(fl_itemMain.getLayoutParams());
		ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
         if (model!=null){
        	 ImageLoad(iv_img,model.image);
        	 // A null title shows as the word null, because of the string concatenation.
        	 tv_name.setText(""+model.title);
        	 // Both branches set visibility because cell views are reused. Without the VISIBLE
        	 // branch, a real item bound to a cell that once held a filler would stay hidden.
        	 if(model.isSpace){
        		 holder.setVisibility(R.id.ll_center_value,View.GONE);
        	 }else{
        		 holder.setVisibility(R.id.ll_center_value,View.VISIBLE);
        	 }
         }
    }
}
