/*
 * Lists checkbox options in a reminder dialog and lets the user pick at most two. Row labels come
 * from setItems, while each row's id is read from the same index of partInfo.lableInfo.cedit or
 * .ceo, depending on useCedit. Chosen ids are kept as strings in selectedIds with a running
 * checkedCount. The first id added to selectedIds is reported to the listener. setPartInfo and
 * setOnSelectionChangedListener must be called before the user checks a box, because the check
 * handler reads both without a null test.
 */
package com.dalvario.modules.finance.dagongloan.examine.adapter;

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

    /**
     * Labels only; the label at index i must match the entry at index i of whichever list useCedit
     * selects.
     */
    private List<String> items;
    private Context context;
    class ViewHolder{
        private CheckBox checkBox;

    }
    private PrderPart partInfo;
    /**
     * Chooses which id list the rows map to; it starts on cedit.
     */
    private boolean useCedit = true;
    /**
     * Each id is stored as its decimal string, made with id + "", so contains and remove compare
     * strings.
     */
    private List<String> selectedIds = new ArrayList<>();

    public  ReminderDialogAdapter(Context context){
        this.context = context;
        this.items = new ArrayList<>();
    }

    private OnSelectionChangedListener listener;

    public void setPartInfo(PrderPart partInfo){
        this.partInfo = partInfo;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }
    /**
     * Counts the boxes currently checked; the check handler keeps it at most 2.
     */
    private double checkedCount;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> selectedIds);
    }
    public  void setItems(List<String> items){
        // Unlike setUseCedit, this keeps the current selection and count.
        this.items = items;
        notifyDataSetChanged();
    }
    public  void  setUseCedit(boolean useCedit){
        this.useCedit = useCedit;
        // Ids of the other list mean nothing here, so the selection and its count start again.
        selectedIds.clear();
        checkedCount = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflates with a null parent, so the row is built without the list's layout params.
            view = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.checkBox.setText(items.get(i));
        // The old listener is removed first, so the setChecked call below only restores the shown
        // state and does not run the handler, which would change checkedCount and selectedIds.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box shows whether this row's id is already chosen; the selection and checkedCount
        // are kept across binds.
        holder.checkBox.setChecked(partInfo != null && selectedIds.contains(useCedit
                ? partInfo.lableInfo.cedit.get(i).id + "" : partInfo.lableInfo.ceo.get(i).id + ""));
        final ViewHolder finalHolder = holder;
        final int position=i;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                if (isChecked) {
                    // With 0 or 1 box already chosen, the new id is added. With 2 already chosen,
                    // a third check is turned back off and a toast says at most two may be picked.
                    if (checkedCount<2){
                        checkedCount++;
                        if (useCedit){
                            selectedIds.add(partInfo.lableInfo.cedit.get(position).id +"");
                        }else selectedIds.add( partInfo.lableInfo.ceo.get(position).id +"");
                        // The listener gets the adapter's own selectedIds list, not a copy, so
                        // later changes show up in it.
                        listener.onSelectionChanged(selectedIds);
                    }else {
                        finalHolder.checkBox.setChecked(false);
                        Toast.makeText(context,"最多只可以选择两项",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    checkedCount--;
                    if (useCedit){
                        selectedIds.remove("" + partInfo.lableInfo.cedit.get(position).id);
                    }else selectedIds.remove(""+ partInfo.lableInfo.ceo.get(position).id);
                }
            }
        });
        return view;
    }
}
