/*
 * Holds a list of strings for an AdapterView and answers count, item and id (the position) from
 * that list. getView builds no row itself and returns null.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
	protected Context context;
	protected List<String> items = new ArrayList<String>();
	protected LayoutInflater inflater;

	public StringListAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null or empty argument keeps the field's own empty ArrayList, so getCount returns 0. A
		// non-empty list is kept by reference, so later changes to it show through the adapter.
		if (items != null && items.size() > 0) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
