/*
 * Colours each dialog list row by a remembered selection and writes the model's description into
 * it. Both constructors load the preselected text from the app-wide data table under
 * "dialogDataText". setSelection switches the adapter to position-based highlighting, which
 * bindItem checks first.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.adapter;

import android.graphics.Color;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.loanmain.view.ListViewDialog;

import java.util.List;

public class DialogListAdapter extends BaseListAdapter {

    private ListViewDialog dialog;

    public DialogListAdapter(List list, int layoutId) {
        super(list, layoutId);
        BaseApp dataTable = BaseApp.getInstance();
        // A non-null value must be a String, or the cast below throws.
        Object selectedValue = dataTable.getDataTable("dialogDataText", true);
        if (selectedValue != null) {
            this.selectedValue = (String) selectedValue;
        }
    }

    /**
     * Field initialisers run after super() but before the rest of each constructor body, so this
     * "" never overwrites the value loaded from the data table.
     */
    private String selectedValue = "";
    private int selectedPosition;
    private boolean multiSelect = false;

    public DialogListAdapter(List<DialogModel> models, int layoutId, ListViewDialog dialog) {
        super(models, layoutId);
        this.dialog = dialog;
        BaseApp dataTable = BaseApp.getInstance();
        Object selectedValue = dataTable.getDataTable("dialogDataText", true);
        if (selectedValue != null) {
            this.selectedValue = (String) selectedValue;
        }
    }


    /**
     * Only stores the mode and the position; rows change colour when they are next bound.
     */
    public void setSelection(boolean multiSelect, int pos) {
        this.multiSelect = multiSelect;
        this.selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        bindItem(holder, (DialogModel) item, position, convertView);
    }

    public void bindItem(ViewHolder holder, DialogModel model, int position, View convertView) {
        // With multiSelect on, only the row at selectedPosition is highlighted. Otherwise, rows
        // whose description equals selectedValue are highlighted, and an empty selectedValue
        // highlights none; for example, selectedValue "A" colours only rows described as "A".
        if (multiSelect) {
            if (position == selectedPosition) {
                holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#399cff"));
            } else {
                holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#828e99"));
            }
        } else {
            if (selectedValue.equals("")) {
                holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#828e99"));
            } else {
                if (selectedValue.equals(model.description)) {
                    holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#399cff"));
                } else {
                    holder.setTextColor(R.id.listviewdialog_item_tv, Color.parseColor("#828e99"));
                }
            }
        }

        holder.setText(R.id.listviewdialog_item_tv, model.description);
    }

}
