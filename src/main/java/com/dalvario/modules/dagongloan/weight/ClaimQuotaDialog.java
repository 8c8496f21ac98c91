/*
 * Shows a quota notice with an optional title and body and a button labelled 领取, and sends the
 * claim request whenever the dialog is dismissed. The button only dismisses the dialog. The
 * dismiss listener set in initListener then calls claimQuota, so any other way of dismissing the
 * dialog sends the same request. initListener uses the views looked up in initView, so it relies
 * on initView running first.
 */
package com.dalvario.modules.dagongloan.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description：领取额度弹窗，关闭时发起领取请求
 */
public class ClaimQuotaDialog extends CustomDialog {
    private TextView titleView;
    private TextView contentView;
    private Button knowButton;
    private String content;
    private String title;

    public ClaimQuotaDialog(Context context, String content, String title) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.content = content;
        this.title = title;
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
        // An empty or null title or content leaves the layout's own text in place instead of
        // blanking it.
        if (!TextUtil.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtil.isEmpty(content)) {
            contentView.setText(content);
        }
        knowButton.setText("领取");
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                claimQuota();
            }
        });
    }

    /**
     * On success it shows a short toast and clears the select_dialog preference. Failure is
     * ignored, so the user sees nothing and the preference keeps its value.
     */
    private void claimQuota() {
        HttpRequest.request(LoanApi.getShareResult(), new ResponseCallback() {
            @Override
            public void onSuccess(int flag, String info, Object data) {
                // ClaimQuotaDialog.this is needed because a plain this here would be the callback
                // object, not the dialog.
                Toast.makeText(ClaimQuotaDialog.this.context, "领取成功", Toast.LENGTH_SHORT).show();
                PreferenceStore.getInstance().put("select_dialog", null);
            }

            @Override
            public void onFailure(int flag, String info, Object data) {

            }
        });
    }
}
