/*
 * Generic list adapter: getView passes the recycled view to ViewHolder.get to get a holder for the
 * fixed layout, then has the subclass fill it through convert with the item at that position.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Kept by reference, so the caller's edits show after notifyDataSetChanged; a null list makes
	 * getCount throw.
	 */
	protected List<T> items;
	protected LayoutInflater inflater;
	protected final int layoutId;

	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = getHolder(position, convertView, parent);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	private ViewHolder getHolder(int position, View convertView, ViewGroup parent) {
		//只需要写一个holder就OK了
		return ViewHolder.get(context, convertView, parent,
				layoutId, position);
	}

	/**
	 * ViewHolder holder: 只是Adapter中用来盛放View引用的工具类
	 * 
	 * @param holder
	 * @param item
	 */
	public abstract void convert(ViewHolder holder, T item);

}
