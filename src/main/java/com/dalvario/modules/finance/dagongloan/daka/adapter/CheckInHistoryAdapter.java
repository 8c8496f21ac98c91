/*
 * Shows one day's check-in records as list rows, each with a status word, the time part of the
 * record's creation timestamp and the sign-in address. getView inflates a row only when no
 * recycled view is passed and keeps its three TextViews in a ViewHolder stored as the view's tag;
 * otherwise it reuses that holder. The adapter holds the list by reference, so changes to it show
 * up the next time the widget asks for rows.
 */
package com.dalvario.modules.finance.dagongloan.daka.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.finance.dagongloan.daka.model.OneDayCheckInHistoryBean;

import java.util.List;

public class CheckInHistoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OneDayCheckInHistoryBean> items;

	public CheckInHistoryAdapter(Context context,
			List<OneDayCheckInHistoryBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(
					R.layout.adapter_check_in_history_item, parent, false);
			holder.statusView = (TextView) contentView
					.findViewById(R.id.tv_status);
			holder.timeView = (TextView) contentView.findViewById(R.id.tv_time);
			holder.addressView = (TextView) contentView
					.findViewById(R.id.tv_address);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Only these two status codes set the text and colour; any other value keeps whatever a
		// recycled row last showed.
		String status = items.get(position).status;// NORMAL = 正常, ABNORMAL = 异常
		if ("ABNORMAL".equals(status)) {
			holder.statusView.setText("异常");
			holder.statusView.setTextColor(Color.parseColor("#f15b40"));
			holder.timeView.setTextColor(Color.parseColor("#f15b40"));
			holder.addressView.setTextColor(Color.parseColor("#f15b40"));

		} else if ("NORMAL".equals(status)) {
			holder.statusView.setText("正常");
			holder.statusView.setTextColor(Color.parseColor("#1a1a1a"));
			holder.timeView.setTextColor(Color.parseColor("#1a1a1a"));
			holder.addressView.setTextColor(Color.parseColor("#1a1a1a"));
		}
		
		String createTime = items.get(position).create_time;
		// Reading from index 11 turns a "yyyy-MM-dd HH:mm:ss" value into its "HH:mm:ss" part; a
		// string of 12 characters or fewer leaves the time text unset or as recycled.
		if (createTime.length() > 12) {
			holder.timeView.setText(createTime.substring(11));
		}
		
		holder.addressView.setText(items.get(position).sign_address);
		return contentView;
	}

	class ViewHolder {
		TextView statusView;
		TextView timeView;
		TextView addressView;
	}

}
