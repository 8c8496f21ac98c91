/*
 * Shows a permission explanation dialog with an image, a description and one confirm view. Tapping
 * confirm calls the PermissionListener and then dismisses the dialog. The content is built in
 * onCreate through initView. setListener returns the dialog, so it can be chained. The listener
 * must be set before the confirm tap, because the click handler calls it with no check.
 */
package com.dalvario.modules.dagongloan.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description：权限说明自定义弹窗
 */
public class PermissionDialog extends Dialog {
    private Context context;
    private PermissionListener listener;
    private TextView descView;
    /**
     * Selects the explanation shown. A value of 1 swaps in the contacts image and text, and any
     * other value keeps what the layout defines.
     */
    private int type;

    public PermissionDialog(Context context, int type) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        //去掉默认的标题
        Window window;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除Dialog标题
        View dialogView = inflater.inflate(R.layout.location_dialog, null);
        setContentView(dialogView);

        ImageView perImg = dialogView.findViewById(R.id.iv_per_img);
        descView = dialogView.findViewById(R.id.tv_per_desc);
        if (type == 1) {//通讯录权限
            perImg.setImageResource(R.drawable.contact_per_img);
            descView.setText("您还未授权通讯录信息，请按照“设置--应用管理--示例应用--授权”流程操作，开启通讯录授权。\n开启授权，才能继续申请");
        }
        View ok =  dialogView.findViewById(R.id.imok);
        ok.setOnClickListener(new ConfirmClickListener());
        window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Sets the width to 90% of the screen, truncated to whole pixels: 1080 * 0.9 gives 972.
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(wl);

    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            switch (v.getId()) {
                case R.id.imok:
                    // The listener is called first, then the dialog closes. Any other view id
                    // matches no case and does nothing.
                    listener.onConfirm();
                    dismiss();
                    break;
            }

        }
    }

    public interface PermissionListener {
        void onConfirm();
    }

    public PermissionDialog setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }
}
