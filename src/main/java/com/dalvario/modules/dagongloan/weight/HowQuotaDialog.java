/*
 * Lists the given tips as text rows in a dialog with a single button that dismisses it. The rows
 * are created in code from the items list when initListener runs, after initView has found the
 * container and the button.
 */
package com.dalvario.modules.dagongloan.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description：如何提升额度
 */
public class HowQuotaDialog extends CustomDialog {
    private List<String> items;
    private LinearLayout contentLayout;
    private Button knowButton;

    public HowQuotaDialog(Context context, List<String> items) {
        super(context, R.style.dgq_dialog);
        this.items = items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.how_quota_layout;
    }

    @Override
    protected void initView() {
        contentLayout = (LinearLayout) findView(R.id.ll_content);
        knowButton = (Button) findView(R.id.loan_btn_know);
    }

    @Override
    protected void initListener() {
        // Creates one TextView per item in list order. An empty list leaves the container with no
        // rows.
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(items.get(i));
            // A plain number passed to setTextSize is in sp units, so the text scales with the
            // user's font setting.
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#1A1A1A"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get an 8dp top margin, so the spacing falls between rows
            // and not above the list.
            if (i != 0) {
                layoutParams.setMargins(0, DensityUtil.dpToPx(8f), 0, 0);
            }
            textView.setLayoutParams(layoutParams);
            contentLayout.addView(textView);
        }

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
