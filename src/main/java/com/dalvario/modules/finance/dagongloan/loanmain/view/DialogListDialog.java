/*
 * Shows a list of DialogModel items in a dialog 80% of the screen wide and reports the tapped item
 * to an optional listener before closing. initView finds the list and inflates a footer holding a
 * tip text. initListener uses that footer, so it needs initView to have run first; it sets the
 * width, footer, adapter and click handling, and does nothing when the list is null or empty. When
 * the first model's type is ContactsTitle, the footer is added with the contacts description from
 * DialogDataHelper.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.model.DialogModel;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.finance.dagongloan.loanmain.adapter.DialogListAdapter;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class DialogListDialog extends CustomDialog {
    private AutoListView listView;
    private TextView tipView;
    private View footerView;
    private DialogListAdapter adapter;
    private List<DialogModel> models;
    /**
     * Optional and set through the chaining setter; when it is null the callback is skipped, but a
     * tap on an item still closes the dialog.
     */
    private OnItemSelectListener itemSelectListener;

    public DialogListDialog(Context context, List<DialogModel> models) {
        super(context);
        this.models = models;
    }

    public interface OnItemSelectListener {
        void onItemSelected(DialogModel item);
    }

    @Override
    protected void initView() {
        listView = (AutoListView) findView(R.id.listviewdialog_alv);
        footerView = getLayoutInflater().inflate(R.layout.dagongloan_loanmain_listviewdialog_bottom, null);
        tipView = (TextView) footerView.findViewById(R.id.listDialog_bottom_tv);
        tipView.setClickable(false);
        tipView.setFocusable(false);
    }

    @Override
    protected void initListener() {
        if (models != null && models.size() > 0) {
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // 设置宽度
            p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            getWindow().setAttributes(p);
            tipView.setVisibility(View.GONE);
            if (models.get(0).modelType.equals("ContactsTitle")) {
                listView.addFooterView(footerView);
                tipView.setText("");
                if (!TextUtil.isEmpty(DialogDataHelper.loadDialogDatas().contactsDesc)) {
                    tipView.setText(DialogDataHelper.loadDialogDatas().contactsDesc);
                }
            }
            adapter = new DialogListAdapter(models, R.layout.dagongloan_loanmain_listviewdialog_item);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    adapter.setSelection(true, position);
                    adapter.notifyDataSetChanged();
                    // With a footer attached, the footer row has position models.size(), for
                    // example 3 for three models. Tapping it still marks the selection in the
                    // adapter, but it neither reports an item nor dismisses the dialog.
                    if (models != null && position != models.size()) {
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(models.get(position));
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns this so the call can be chained after the constructor, for example before show().
     */
    public DialogListDialog setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_dialog;
    }
}
