/*
 * Shows a full-width dialog-style screen with the user's avatar and a QR code built from the URL
 * passed in the "targeUrl" extra. initViews binds the views and widens the window. initEvents then
 * loads the avatar, draws the QR code and wires the save button, which snapshots the share layout
 * into an image file.
 */
package com.dalvario.modules.dagongloan.loanmine.Invitation;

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
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QRCodeDialogActivity extends CustomBaseActivity {


    private ImageView qrCodeImage, headImage;
    private Button saveButton;

    private String shareUrl;
    private RelativeLayout shareLayout;

    @Override
    protected void initViews() {

        qrCodeImage=(ImageView) findViewById(R.id.iv_promote_share_2d);
        saveButton= (Button) findViewById(R.id.ll_save);
        headImage=(ImageView) findViewById(R.id.iv_head);

        shareLayout= (RelativeLayout) findViewById(R.id.cc);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window to the screen's full pixel width, so the dialog spans the display edge
        // to edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);



    }

    @Override
    protected void initEvents() {

        ImageLoader.getInstance().displayImage(BaseApp.userBaseInfos.fullAvatar,headImage, ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());


        // The extra key is spelled "targeUrl", and callers must use that same spelling; if the
        // extra is missing or empty, the QR image view keeps its layout default.
        shareUrl =getIntent().getStringExtra("targeUrl");
        if (!TextUtil.isEmpty(shareUrl)) {
            qrCodeImage.setImageBitmap(new
                    QRCodeEncoder().createQrCode(shareUrl,240,260));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                dgq_mgr.insertOpLog("667", OpType.onClick);
                // The drawing cache is enabled and built before it is read, so the saved bitmap
                // holds the layout as currently drawn, including the avatar and QR code.
                shareLayout.setDrawingCacheEnabled(true);
                shareLayout.buildDrawingCache();
                String path= ImageUtils.saveBitmapAndScan(shareLayout.getDrawingCache(), "/JJBDownLoadImage/");

                // The toast shows whatever path saveBitmapAndScan returned.
                showShortToast("已保存到"+path+"目录下");

            }
        });


    }

    @Override
    protected int getLayoutID() {
        return R.layout.qrcode_layout;
    }

    /**
     * Public with a single View parameter, the signature Android needs for a click handler named
     * in layout XML.
     */
    public void finAct(View view) {
        finish();
    }

}
