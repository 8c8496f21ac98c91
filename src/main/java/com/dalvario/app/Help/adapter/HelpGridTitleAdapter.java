/*
 * Shows the title of each HelpGridModel in a single text view, for list rows that carry only a
 * heading.
 */
package com.dalvario.app.Help.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

public class HelpGridTitleAdapter extends BaseListAdapter {
	@Override
	public void onBindViewHolder(ViewHolder vHolder, Object item, int position,View convertView) {
		bindView(vHolder, (HelpGridModel)item, position,convertView);
	}
	public HelpGridTitleAdapter(List data, int layout_id) {
		super(data, layout_id);
	}
    public void bindView(ViewHolder holder, HelpGridModel model, int position,View view) {
		TextView tv_title = (TextView) holder.getView(R.id.tv_title);
         // A null item leaves the row's previous text in place, which on a reused view is another
         // item's title.
         if (model!=null){
        	 tv_title.setText(model.title);
         }
    }
}
