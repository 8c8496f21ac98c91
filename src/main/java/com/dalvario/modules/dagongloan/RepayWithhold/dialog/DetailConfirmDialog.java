/*
 * Shows a cancelable dialog with a description and one confirm button, whose click is tracked and
 * then handed to the caller's ConfirmCallback. The message is applied in initListener, and the
 * button does not close the dialog itself, so the callback decides what happens next.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 显示说明文字并带确认按钮的弹窗
 */
public class DetailConfirmDialog extends CustomDialog {
    private ConfirmCallback callback;
    private String message;

    public DetailConfirmDialog(Context context, String message, ConfirmCallback callback) {
        super(context);
        this.message = message;
        this.callback = callback;
    }

    private TextView descView;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.detailsdialog_layout;
    }

    @Override
    protected void initView() {
        descView = (TextView) findView(R.id.tv_desc);
        confirmButton = (Button) findView(R.id.btn_detail_confirm);
    }

    @Override
    protected void initListener() {
        setCancelable(true);
        // A null or empty message leaves whatever text the layout gives tv_desc.
        if (!TextUtil.isEmpty(message)) {
            descView.setText(message);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // callback is used without a null check, so the constructor must receive a
                // non-null one.
                callback.onConfirm();
            }
        });
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
