/*
 * Shows a list of strings as check boxes and lets the user tick at most two. The id of a ticked
 * row is read from partInfo.lableInfo, from the cedit list or the ceo list depending on useCedit,
 * and is stored as a string in selectedIds; selectedCount counts those ticks. Row position indexes
 * both items and the chosen id list, so the two must line up. partInfo and the listener must both
 * be set before the user ticks anything.
 */
package com.dalvario.modules.dagongloan.examine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReminderDialogAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;
    /**
     * Counts accepted ticks; it rises and falls with each add to or removal from selectedIds, and
     * setUseCedit resets both together.
     */
    private double selectedCount;
    private PrderPart partInfo;
    public void setPartInfo(PrderPart partInfo) {
        this.partInfo = partInfo;
    }

    private OnSelectionChangedListener listener;
    private boolean useCedit = true;
    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> selectedItems);
    }

    /**
     * Replaces the labels but keeps selectedIds, so earlier choices stay selected if their ids
     * still sit at the same positions.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setUseCedit(boolean useCedit) {
        this.useCedit = useCedit;
        // Ids of the other list mean nothing here, so the selection and its count start again.
        selectedIds.clear();
        selectedCount = 0;
        notifyDataSetChanged();
    }
    /**
     * Ids are kept as int + "" strings, so contains and remove match by string equality, for
     * example "12".
     */
    private List<String> selectedIds = new ArrayList<>();
    public ReminderDialogAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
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
        // The row position doubles as the item id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder
                viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkBox.setText(items.get(position));

        // A recycled view still holds the listener of the row it showed before; detaching it first
        // keeps the setChecked below from changing the count or the ids.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // This runs on every row bind, so the box shows whether this row's id is already chosen;
        // the ids collected so far and selectedCount are kept as they are.
        viewHolder.checkBox.setChecked(partInfo != null && selectedIds.contains(idAt(position))); // 初始化勾选状态


        final ViewHolder
                finalViewHolder = viewHolder;
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if (isChecked) { // 勾选
                    // With two boxes already ticked, selectedCount is 2, so a third tick goes to
                    // the else branch and is undone.
                    if (selectedCount < 2) { // 未超限
                        selectedCount++; // 增加已选中项数量
                        if(useCedit) {
                            selectedIds.add(partInfo.lableInfo.cedit.get(position).id + "");
                        } else {
                            selectedIds.add(partInfo.lableInfo.ceo.get(position).id + "");
                        }
                        // The listener receives the adapter's own list object, which later ticks
                        // and unticks keep changing.
                        listener.onSelectionChanged(selectedIds);
                    }
                    else { // 已选中两项，取消勾选并提示
                        // CompoundButton does not call this listener again for a setChecked made
                        // inside it, so the untick branch does not run for a rejected tick.
                        finalViewHolder.checkBox.setChecked(false);
                        Toast.makeText(context, "最多只可以选择两项", Toast.LENGTH_SHORT).show();
                    }
                }
                else { // 取消勾选
                    // An untick removes the id without calling the listener; only accepted ticks
                    // report to it.
                    selectedCount--; // 减少已选中项数量
                    if(useCedit) {
                        selectedIds.remove(partInfo.lableInfo.cedit.get(position).id + "");
                    } else {
                        selectedIds.remove(partInfo.lableInfo.ceo.get(position).id + "");
                    }
                }
            }
        });
        return convertView;
    }
    /**
     * Reads the id at a position with the same cedit/ceo choice as the tick handler. The bind step
     * calls it only after checking that partInfo is not null.
     */
    private String idAt(int position) {
        if (useCedit) {
            return partInfo.lableInfo.cedit.get(position).id + "";
        }
        return partInfo.lableInfo.ceo.get(position).id + "";
    }
    class ViewHolder {
        private CheckBox checkBox;
    }
}
