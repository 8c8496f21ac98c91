/*
 * Binds help-center categories into grid cells. Each cell's main frame is forced to the fixed
 * height given at construction, the icon address goes to the inherited ImageLoad and the name goes
 * to a text view.
 */
package com.dalvario.app.Help.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.Help.model.Category;
import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter {

	private int itemHeight=0;
	@Override
	public void onBindViewHolder(ViewHolder vHolder, Object item, int position,View convertView) {
		bindView(vHolder, (Category)item, position,convertView);
	}
	public CategoryAdapter(List<Category> data, int layout_id,int itemHeight) {
		super(data, layout_id);
		this.itemHeight=itemHeight;
	}
    public void bindView(ViewHolder holder, Category model, int position,View view) {
    	FrameLayout fl_itemMain= (FrameLayout) holder.getView(R.id.fl_item_main);
    	// Changing the height on the current params alone does not request a new layout; passing
    	// them back through setLayoutParams does.
    	fl_itemMain.getLayoutParams().height=itemHeight;
		fl_itemMain.setLayoutParams(fl_itemMain.getLayoutParams());
		ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
         // For a null item only the height is applied.
         if (model!=null){
        	 ImageLoad(iv_img,model.iconUrl);
        	 // The empty-string prefix converts the name to text, so a null name shows as the word
        	 // null.
        	 tv_name.setText(""+model.name);
         }
    }
	
	
}
