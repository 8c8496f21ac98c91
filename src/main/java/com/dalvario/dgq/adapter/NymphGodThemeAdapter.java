/*
 * Adapts a list of NymphOrGodThemeData into simple rows that show each item's title, and reuses
 * recycled rows through a ThemeViewHolder kept in the view's tag.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.NymphOrGodThemeData;

import java.util.List;

/**
 *
 * Description : 悬浮框的适配器
 */
public class NymphGodThemeAdapter extends BaseAdapter{
	
	private Context context;
	private List<NymphOrGodThemeData> themes;
	
	
	public NymphGodThemeAdapter(Context context, List<NymphOrGodThemeData> themes) {
		this.themes = themes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder = null;
		// Tagging the holder before its field is set works because the tag holds the same object
		// that is filled in next.
		if(convertView==null){
			holder = new ThemeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dgq_nymph_god_theme_item, null);
			convertView.setTag(holder);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_god_theme_item_theme);
		}else{
			holder = (ThemeViewHolder)convertView.getTag();
		}
		// The title is set on every call, so a recycled row never shows an earlier item's title.
		holder.titleView.setText(themes.get(position).title);
		return convertView;
	}
	
	
	static class ThemeViewHolder{
		TextView titleView;
	}

}
