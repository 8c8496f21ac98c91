/*
 * Shows a list of strings in a dialog. The row equal to the value given at construction gets a
 * grey background and blue text; every other row gets a white background and grey text.
 */
package com.dalvario.app.WageStrip.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;

import java.util.List;

public class ListDialogAdapter extends BaseListAdapter {
	/**
	 * Each row's text is compared with this value using equals; it stays fixed for the life of the
	 * adapter.
	 */
	private String selectedValue;

	@Override
	public void onBindViewHolder(ViewHolder vHolder, Object item, int position,View convertView) {
		bindView(vHolder, (String)item, position,convertView);
	}

	public ListDialogAdapter(List<String> items,String value) {
		super(items, R.layout.dagongloan_loanmain_listviewdialog_item,true);
		this.selectedValue = value;
	}

	public void bindView(ViewHolder holder, String model, int position,View view) {
		TextView textView = (TextView) holder.getView(R.id.listviewdialog_item_tv);
		textView.setText(model);
		// Both branches set both colours because rows are reused; otherwise a recycled highlighted
		// row would keep its highlight.
		if (model.equals(selectedValue)) {
			textView.setBackgroundColor(Color.parseColor("#eeeeee"));
			textView.setTextColor(Color.parseColor("#399cff"));
		} else {
			textView.setTextColor(Color.parseColor("#828e99"));
			textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}
}
