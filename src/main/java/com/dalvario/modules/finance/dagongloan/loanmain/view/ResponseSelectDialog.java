/*
 * Shows a bottom dialog listing Response items that the user toggles on and off, then hands the
 * whole list to a confirm listener. The constructor keeps the caller's list itself rather than a
 * copy, so the toggles made in initListener's item handler change the caller's Response objects
 * directly. onConfirm receives every item, selected or not, and the caller filters them by
 * isSelct.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.model.Response;
import com.dalvario.modules.finance.dagongloan.loanmain.adapter.HomeSlistAdapter;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ResponseSelectDialog extends CustomDialog implements View.OnClickListener {

    private HomeSlistAdapter adapter;
    private List<Response> responses = new ArrayList<Response>();

    public ResponseSelectDialog(Context context, List<Response> responses) {
        super(context, R.style.bottom_dialog);
        this.responses = responses;
    }

    public interface OnConfirmListener {
        void onConfirm(List<Response> responses);
    }

    private OnConfirmListener confirmListener;

    /**
     * Returns this for chaining. Without a listener, the confirm button does not close the dialog.
     */
    public ResponseSelectDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
        return this;
    }


    private ListView listView;
    private TextView confirmButton;

    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.lsit_factory);
        confirmButton = (TextView) findView(R.id.dialog_confim);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        adapter = new HomeSlistAdapter(responses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Flips isSelct on the tapped row, then notifyDataSetChanged redraws the rows so
                // the adapter can show the new state.
                if (responses.get(position).isSelct) {
                    responses.get(position).isSelct = false;
                } else {
                    responses.get(position).isSelct = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        for (int i = 0; i < responses.size(); i++) {
            boolean isSelect = responses.get(i).isSelct;
        }
        // The listener runs before dismiss, so it sees the list while the dialog is still open.
        if (this.confirmListener != null) {
            this.confirmListener.onConfirm(responses);
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_factory_list;
    }
}
