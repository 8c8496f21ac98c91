/*
 * Binds each ThemeData to a grid cell of theme_select_item_layout, showing its bitmap and showing
 * or hiding the selection marker from isSelect.
 */
package com.dalvario.app.theme;

import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.model.ThemeData;

import java.util.List;

public class ThemeAdapter extends BaseListAdapter{

	public ThemeAdapter(List<ThemeData> dataSet) {
		super(dataSet, R.layout.theme_select_item_layout);

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, Object item, int pos, View convertView) {
		// Items are cast to ThemeData, so the data set must hold only that type.
		bindItem(holder,(ThemeData)item,pos,convertView);
	}

	public void bindItem(ViewHolder viewHolder, ThemeData item, int pos, View convertView) {
		ImageView iv_theme = (ImageView) viewHolder.getView(R.id.iv_change_back_self);
	    ImageView select_iv_theme = (ImageView) viewHolder.getView(R.id.iv_change_back_self_select);
	    // An entry with no bitmap leaves both image views as they were, including the marker.
	    if(item.bitmap!=null) {
			iv_theme.setImageBitmap(item.bitmap);
			if (item.isSelect) {
				select_iv_theme.setVisibility(View.VISIBLE);
			} else {
				select_iv_theme.setVisibility(View.GONE);
			}
		}
	}
}
