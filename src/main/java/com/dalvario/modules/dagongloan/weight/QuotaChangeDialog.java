/*
 * Tells the user their quota went up or down, showing the given message and a button that only
 * dismisses the dialog. It reuses the same quota_layout as ClaimQuotaDialog.
 */
package com.dalvario.modules.dagongloan.weight;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description：额度变化提示
 */
public class QuotaChangeDialog extends CustomDialog {
    private TextView titleView;
    private TextView contentView;
    private Button knowButton;
    private String content;
    private boolean increased;//是否增额

    public QuotaChangeDialog(Context context, String content, boolean increased) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.content = content;
        this.increased = increased;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quota_layout;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findView(R.id.tv_quota_title);
        contentView = (TextView) findView(R.id.tv_quota_content);
        knowButton = (Button) findView(R.id.loan_btn_know);
    }

    @Override
    protected void initListener() {
        // The title depends only on increased: true shows 提额啦 and false shows 减额提示.
        if (increased) {
            titleView.setText("提额啦");
        } else {
            titleView.setText("减额提示");
        }
        // Set without an empty check, so a null or empty content clears the layout's default body
        // text.
        contentView.setText(content);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
    }
}
