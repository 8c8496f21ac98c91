package com.dalvario.modules.dagongloan.real.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 拍照前的示例提示框: 身份证正面或手持身份证自拍的示例图和拍照要求, 点"去拍照"后关闭并回调
 */
public class PhotoTipDialog extends Dialog {
    /**
     * Used both to inflate the layout and to read the screen width. The dialog itself uses the
     * dgq_dialog style.
     */
    private Context context;
    /** 从"查看示例"打开(否则为点拍照框时的拍照要求) */
    private boolean fromSample;
    /** 身份证照片(否则为持证自拍) */
    private boolean idCard;
    private ConfirmListener listener;

    public PhotoTipDialog(Context context, boolean fromSample, boolean idCard, ConfirmListener listener) {
        super(context, R.style.dgq_dialog);
        this.context = context;
        this.fromSample = fromSample;
        this.idCard = idCard;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dagongloan_dialog_photo_tip, null);
        setContentView(view);
        TextView titleText = (TextView) findViewById(R.id.tv_photo_tip_title);
        TextView tipText = (TextView) findViewById(R.id.tv_photo_tip_content);
        ImageView sampleImage = (ImageView) findViewById(R.id.iv_photo_tip_sample);
        Button confirmButton = (Button) findViewById(R.id.btn_photo_tip_confirm);

        // fromSample changes only the title. The image and the tip text depend on idCard alone.
        titleText.setText(fromSample ? "拍照示例" : "拍照要求");
        if (idCard) {
            sampleImage.setImageResource(R.drawable.dgd_photo_sample_idcard);
            tipText.setText("请拍摄本人身份证正面，四角完整、字迹清晰、无反光");
        } else {
            sampleImage.setImageResource(R.drawable.dgd_photo_sample_chizheng);
            tipText.setText("请手持本人身份证正面自拍，五官和证件信息清晰可见");
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Dismissed before the callback, so the dialog is already closed when the listener
                // runs.
                dismiss();
                // listener may be null. The button still closes the dialog.
                if (listener != null) {
                    listener.Confirm();
                }
            }
        });

        // Sized after setContentView to 80% of the screen width. For example, 1080 px becomes 864
        // px. The height keeps the window's own value.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    public interface ConfirmListener {
        void Confirm();
    }
}
