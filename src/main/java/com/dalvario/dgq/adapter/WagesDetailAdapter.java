/*
 * Fills one wage record per list row: the base adapter passes each item to onBindViewHolder, which
 * casts it and hands it to bindDetail. bindDetail shows the date taken from addtime in seconds,
 * the task name, and the signed amount.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.entity.WagesDetail;
import com.dalvario.dgq.util.DateUtils;

import java.util.List;

public class WagesDetailAdapter extends BaseListAdapter {
	private List<WagesDetail> details;
	Context context;

	@Override
	public void onBindViewHolder(ViewHolder holder, Object datas, int position, View parent) {
		WagesDetail item = (WagesDetail) datas;
		bindDetail(holder, (WagesDetail) item, position, parent);
	}

	public WagesDetailAdapter(Context context, List<WagesDetail> details, int layoutId) {
		super(details, layoutId);
		this.context = context;
		this.details = details;
	}

	public void bindDetail(ViewHolder holder, WagesDetail detail, int pos, View parent) {
		TextView tv_money = (TextView) holder.getView(R.id.tv_circle_list_item_money);
		// addtime is converted to a string and formatted by DateUtils as seconds. The chained
		// setText works because holder.setText returns the holder.
		holder.setText(R.id.tv_circle_list_item_date,DateUtils.formatDateFromSeconds(String.valueOf(detail.addtime)))
				.setText(R.id.tv_circle_list_item_action, detail.taskName);
		// Positive amounts get an explicit "+" sign. Zero and negative amounts are shown as they are.
		if (detail.money > 0) {
			tv_money.setText("+" + detail.money);

		} else {
			tv_money.setText(detail.money + "");
		}

	}
}
