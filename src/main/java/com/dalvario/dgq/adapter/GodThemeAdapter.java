/*
 * Binds each list item, cast to a String, into the theme text view of the row layout that the base
 * list adapter supplies.
 */
package com.dalvario.dgq.adapter;

import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.ViewHolder;

import java.util.List;

/**
 * 大神主题adapter
 * 
 */
public class GodThemeAdapter extends com.dalvario.base.BaseListAdapter {

	public GodThemeAdapter(List list, int selectLayout) {
		super(list, selectLayout);
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, Object item, int position,
			View convertView) {

		// The cast assumes every item in the list is a String; any other item type throws
		// ClassCastException here.
		bindTheme(vh, (String) item, position, convertView);
	}

	public void bindTheme(ViewHolder vh, final String theme, int pos,
			final View convertView) {

		vh.setText(R.id.tv_god_theme_item_theme, theme);
	}

}
