/*
 * Binds DialogModel rows of a list dialog, showing each model's description and coloring the text
 * to mark one row. After setSelectMode turns select mode on, the marked row is chosen by position.
 * Otherwise it is the row whose description matches the text cached in BaseApp's data table under
 * "dialogDataText".
 */
package com.dalvario.modules.dagongloan.loanmain.adapter;

import android.graphics.Color;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.loanmain.view.ListViewDialog;
import com.dalvario.modules.dagongloan.model.DialogModel;

import java.util.List;

public class DialogListAdapter extends BaseListAdapter {
	public DialogListAdapter(List<DialogModel> itemList, int itemLayoutId, ListViewDialog dialog) {
		super(itemList, itemLayoutId);
		this.dialog = dialog;
		// Java runs the dialogText initializer below before this body, so a cached value assigned
		// here is not overwritten by the empty default.
		Object cacheText = BaseApp.getInstance().getDataTable("dialogDataText", true);
		if(cacheText!=null){
			dialogText = (String) cacheText;
		}
	}

	private String dialogText = "";
	private final ListViewDialog dialog;

	private boolean selectMode = false;
	private int selectedIndex ;
	

	/**
	 * With select mode on, renderItem compares each position with selectedIndex instead of
	 * comparing descriptions.
	 */
	public void setSelectMode(boolean select, int selectedIndex) {
		this.selectMode = select;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, Object model, int position, View convertView) {
		renderItem(holder, (DialogModel)model, position, convertView);
	}

	public void renderItem(ViewHolder holder, final DialogModel model, int position, View convertView) {
		if (selectMode) {
			if (position == selectedIndex) {
				holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#399cff"));
			}else{
				holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#828e99"));
			}
		}else{
			// An empty cached text marks no row, not even one whose description is empty.
			if (!dialogText.equals("") && dialogText.equals(model.description)) {
				holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#399cff"));
			}else{
				holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#828e99"));
			}
		}
		holder.setText(R.id.listviewdialog_item_tv, (CharSequence) model.description);
	}

}
