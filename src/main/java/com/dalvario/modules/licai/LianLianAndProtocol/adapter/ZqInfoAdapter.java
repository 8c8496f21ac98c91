/*
 * Builds the rows of a numbered loan-detail table from a list of ZqinfoEntity. Each getView call
 * inflates a fresh zq_info_item row, fills its seven text fields from one entity and returns the
 * row. Only position 0 shows the header frame and the head and foot views, so the heading appears
 * once above the first row.
 */
package com.dalvario.modules.licai.LianLianAndProtocol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.licai.LianLianAndProtocol.model.ZqinfoEntity;

import java.util.List;

public class ZqInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount, getItem and getView index into it directly, so positions must
	 * stay within its size.
	 */
	private List<ZqinfoEntity> mDatas;
	private Context mContext;

	public ZqInfoAdapter(Context context, List<ZqinfoEntity> mlist) {
		this.mDatas = mlist;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each row is inflated anew, and the holder set as the tag is
		// not read back in this class.
		ZqInfoViewHolder holder = new ZqInfoViewHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.zq_info_item, null);
		holder.tv_id = (TextView) view.findViewById(R.id.tv_zqinfo_id);
		holder.tv_name = (TextView) view
				.findViewById(R.id.tv_zqinfo_name);
		holder.tv_phone = (TextView)view.findViewById(R.id.tv_zqinfo_phone);
		holder.tv_hetongJiner = (TextView)view.findViewById(R.id.tv_zqinfo_hetongjiner);
		holder.tv_lilv = (TextView)view.findViewById(R.id.tv_zqinfo_lilv);
		holder.tv_qixian = (TextView)view.findViewById(R.id.tv_zqinfo_qixian);
		holder.tv_username = (TextView)view.findViewById(R.id.tv_zqinfo_username);
		holder.fl_head = (FrameLayout)view.findViewById(R.id.tv_item_head);
		holder.view_head = (View)view.findViewById(R.id.view_head);
		holder.view_foot = (View)view.findViewById(R.id.view_foot);
		view.setTag(holder);

		ZqinfoEntity zqinfoEntity = mDatas.get(position);

		// Both branches set all three views, so each row's header state is decided here rather
		// than left to the layout defaults.
		if (position == 0) {
			holder.fl_head.setVisibility(View.VISIBLE);
			holder.view_head.setVisibility(View.VISIBLE);
			holder.view_foot.setVisibility(View.VISIBLE);
		} else {
			holder.fl_head.setVisibility(View.GONE);
			holder.view_head.setVisibility(View.GONE);
			holder.view_foot.setVisibility(View.GONE);
		}

		// Shows a one-based number: position 0 prints "1". The empty-string concatenation turns
		// the int into text, since setText with a bare int would be read as a resource id.
		holder.tv_id.setText(position+1+"");
		// Units are appended as literal text. For example, a loanAmount of 5000 shows "5000元", a
		// yearlyLoanRate of 8.5 shows "8.5%" and a loanTerm of 12 shows "12个月". A null field
		// prints as "null" followed by its unit.
		holder.tv_name.setText(zqinfoEntity.loanPurpose+"~");
		holder.tv_phone.setText(zqinfoEntity.applicationIDLocal);
		holder.tv_hetongJiner.setText(zqinfoEntity.loanAmount+"元");
		holder.tv_lilv.setText(zqinfoEntity.yearlyLoanRate+"%");
		holder.tv_qixian.setText(zqinfoEntity.loanTerm+"个月");
		holder.tv_username.setText(zqinfoEntity.customerNameLocal);

		return view;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list order changes.
		return position;
	}
	
	private class ZqInfoViewHolder{
		public TextView tv_id;
		public TextView tv_name;
		public TextView tv_phone;
		public TextView tv_hetongJiner;
		public TextView tv_lilv;
		public TextView tv_qixian;
		public TextView tv_username;
		public FrameLayout fl_head;
		public View view_head;
		public View view_foot;
	}
}
