/*
 * Binds CashPostalEntity records to rows of a list, inflating each row once and reusing it through
 * a ViewHolder kept in the row's tag. getView picks the row's sections by the entity's state:
 * state 0 fills the history section with name, due date, amount and a fixed status, while any
 * other state only hides the holding, ended and header views.
 */
package com.dalvario.modules.licai.CashPostal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;

import java.util.List;

public class CashPostalAdapter extends BaseAdapter {
	Context context;
	List<CashPostalEntity> entities;

	public CashPostalAdapter(Context context, List<CashPostalEntity> entities) {
		super();
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered or trimmed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lc_transaction_item, parent, false);
			holder.productName = (TextView) convertView
					.findViewById(R.id.tv_trans_productName);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.tv_trans_forMoney);
			holder.orderStatusView = (TextView) convertView
					.findViewById(R.id.tv_trans_orderStatus);
			holder.endTimeView = (TextView) convertView
					.findViewById(R.id.tv_trans_endTime);
			holder.historyLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_transhistroy_item);
			holder.holdingLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_haveing_item);
			holder.endedLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_haveing_end_item);
			holder.bottomDivider = convertView
					.findViewById(R.id.view_bottom_havecash);
			holder.holdingHeader = convertView
					.findViewById(R.id.view_chiyou_head);

			// Storing the holder as the tag lets recycled rows skip every findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CashPostalEntity entity = entities.get(position);
		if (entity.state == 0) {// 未领取数据
			holder.holdingLayout.setVisibility(View.GONE);
			holder.historyLayout.setVisibility(View.VISIBLE);
			holder.endedLayout.setVisibility(View.GONE);
			holder.holdingHeader.setVisibility(View.GONE);

			holder.productName.setText(entity.productName);
			// Keeps the text before the first space, e.g. "A B" becomes "A"; repayTime must be
			// non-null and contain a space, or indexOf returns -1 and substring throws.
			String rapayTime=entity.repayTime.substring(0, entity.repayTime.
					indexOf(" "));
			holder.endTimeView.setText("到期日:"+rapayTime);
			holder.amountView.setText("可取出金额:"+entity.repayMoney+"元");
			holder.orderStatusView.setText("未取出");

		} else {
			// Only three views are hidden here, and no text is set.
			holder.holdingLayout.setVisibility(View.GONE);
			holder.endedLayout.setVisibility(View.GONE);
			holder.holdingHeader.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so getView can fill a recycled row directly.
	 */
	private class ViewHolder {
		private TextView productName;
		private TextView amountView;// 可取出金额
		private TextView orderStatusView;
		private TextView endTimeView;// 到期日

		public LinearLayout historyLayout;
		public LinearLayout holdingLayout;// 持有中的布局
		public LinearLayout endedLayout;// 已结束的布局
		public View bottomDivider;
		public View holdingHeader;
	}
}
