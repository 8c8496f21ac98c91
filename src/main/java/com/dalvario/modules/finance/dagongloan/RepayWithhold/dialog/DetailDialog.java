/*
 * Shows an explanatory message in a dialog with a confirm button, and passes the confirm tap to a
 * listener the caller supplies after logging it for analytics. The constructor only stores the
 * message and listener. initView finds the text and button views, and initListener then fills the
 * text and wires the button, so it relies on those views already being found.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 说明Dialog
 */
public class DetailDialog   extends CustomDialog {

    private TextView descView;
    private DetailDialog.OnConfirmListener listener;
    private Button confirmButton;
    private String message;

    public DetailDialog(Context context, String message, DetailDialog.OnConfirmListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        descView = (TextView) findView(R.id.tv_desc);
        confirmButton = (Button) findView(R.id.btn_detail_confirm);
    }

    @Override
    protected void initListener() {
        setCancelable(true);

        // An empty message leaves the layout's own text in place.
        if (!TextUtil.isEmpty(message)) {
            descView.setText(message);
        }

        confirmButton.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // This handler does not dismiss the dialog; closing it after confirm is left to the
            // listener.
            listener.onConfirm();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detailsdialog_layout;
    }

    /**
     * Callback through which the caller reacts to the confirm button.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }


}
