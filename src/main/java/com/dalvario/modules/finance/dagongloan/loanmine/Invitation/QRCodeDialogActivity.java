/*
 * Shows a full-width dialog-style screen with the user's avatar and a QR code built from the URL
 * passed in the intent. Tapping the save button stores a snapshot of the capture layout as an
 * image. initViews must run first, so the views exist before initEvents loads the avatar, draws
 * the code and sets the click listener.
 */
package com.dalvario.modules.finance.dagongloan.loanmine.Invitation;

import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.user_info.QRCodeEncoder;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QRCodeDialogActivity extends CustomBaseActivity {
    private Button saveButton;
    private String targetUrl;
    private ImageView qrCodeView;
    private ImageView avatarView;
    private RelativeLayout captureLayout;

    @Override
    protected void initViews() {
        qrCodeView = (ImageView) findViewById(R.id.iv_promote_share_2d);
        saveButton = (Button) findViewById(R.id.ll_save);
        avatarView = (ImageView) findViewById(R.id.iv_head);
        captureLayout = (RelativeLayout) findViewById(R.id.cc);

        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is set to the screen's pixel width so the window spans the full display.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    @Override
    protected void initEvents() {
        ImageLoader.getInstance().displayImage(BaseApp.userBaseInfos.fullAvatar, avatarView,
                ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
        // The extra is read under exactly this key, so callers must use the same spelling; a null
        // or empty value leaves the QR view unchanged.
        targetUrl = getIntent().getStringExtra("targeUrl");
        if (!TextUtil.isEmpty(targetUrl)) {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder();
            // Encodes the URL at the sizes given here and shows the resulting bitmap.
            Bitmap bitmap = qrCodeEncoder.createQrCode(targetUrl, 240, 260);
            qrCodeView.setImageBitmap(bitmap);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dgq_mgr.insertOpLog("667", OpType.onClick);
                // The bitmap is built from what captureLayout currently draws, so only its
                // children end up in the saved image; the cache stays enabled afterwards.
                captureLayout.setDrawingCacheEnabled(true);  //启用DrawingCache并创建位图
                captureLayout.buildDrawingCache();
                Bitmap bitmap = captureLayout.getDrawingCache();
                String toFilePath = "/JJBDownLoadImage/";
                // The path returned here is shown in the toast as the save location.
                String filepath = ImageUtils.saveBitmapAndScan(bitmap, toFilePath);
                showShortToast("已保存到" + filepath + "目录下");
            }
        });
    }

    /**
     * Its View parameter fits the signature a layout onClick attribute needs; it only closes the
     * screen.
     */
    public void finAct(View v) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.qrcode_layout;
    }
}
