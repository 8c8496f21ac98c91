/*
 * Shares one ready-made bitmap as an image to WeChat chat or friend circle, or to QQ or QZone,
 * from a full-screen dialog that can also show the same bitmap as its background. The constructor
 * builds the views and window, and onClick maps each share row to one of two methods, with a
 * boolean choosing the target. Both share methods check that the app is installed, hand the image
 * off and dismiss at once without waiting for an outcome. No result reaches the caller; WeChat
 * results only produce a toast.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.share.QqShareHelper;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.ShareHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UniversalShareDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout shareOutView;
    private Bitmap bitmap;
    private Context context;
    private Activity activity;
    private WXShare wxShare;
    private ImageView bgImageView;
    /**
     * When true, the shared bitmap is also shown in iv_dialog_bg; otherwise that view is set to
     * GONE and takes no space.
     */
    private boolean showBackground;

    public UniversalShareDialog(Context context, Activity activity, Bitmap bitmap, boolean showBackground) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.activity = activity;
        this.bitmap = bitmap;
        this.showBackground = showBackground;
        initView(context);
    }

    public void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.universal_share_dialog, null);
        setContentView(view);
        wxShare = new WXShare(context);
        shareOutView = (RelativeLayout) view
                .findViewById(R.id.share_out);
        shareOutView.setOnClickListener(this);

        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_weixin).setOnClickListener(this);
        view.findViewById(R.id.ll_friend_circle).setOnClickListener(this);
        view.findViewById(R.id.ll_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(this);
        bgImageView = (ImageView) view.findViewById(R.id.iv_dialog_bg);

        Window window = this.getWindow();
        // Translucent status lets the full-screen window extend under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams wl = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // The window spans the whole screen in both directions.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);

        if (showBackground) {
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setImageBitmap(bitmap);
        } else {
            bgImageView.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.ll_weixin) {
            // true selects WeChat chat or QQ, false the friend circle or QZone, as passed into
            // shareToWeixin and shareToQq.
            shareToWeixin(true);
        } else if (viewId == R.id.ll_friend_circle) {
            shareToWeixin(false);
        } else if (viewId == R.id.ll_qq) {
            shareToQq(true);
        } else if (viewId == R.id.ll_qq_zone) {
            shareToQq(false);
        } else if (viewId == R.id.share_out || viewId == R.id.tv_pop_cancel) {
            // The exit animation is started on the share panel, and dismiss() follows immediately.
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_out);
            shareOutView.startAnimation(anim);
            dismiss();
        }
    }


    /**
     * QQ gets the image as a file, so the bitmap is first saved at quality 100 and the returned
     * path is passed on with an empty string as the last argument.
     */
    private void shareToQq(boolean isShareQQ) {
        if (ShareHelper.isQQInstalled()) {
            String filePath = ImageUtils.saveBitmapWithQuality(bitmap, 100);
            new QqShareHelper(context, activity).shareImage(activity, isShareQQ,
                    filePath, "");
            // Dismissed straight after the hand-off; no QQ result callback is registered here.
            dismiss();
        } else {
            BaseApp.showToast("您未安装QQ");
        }
    }

    private void shareToWeixin(boolean isShareWeixin) {
        if (DensityUtil.isAppInstalled("com.tencent.mm")) {
            // isShareWeixin picks the target, and the bitmap is passed as is with an empty string.
            wxShare.shareImageWithScene(
                    isShareWeixin, bitmap, "",
                    new WXShare.ShareResultListener() {
                        @Override
                        public void OnWXResult(int wxCode, String msg) {
                            // 0 shows a success toast, -1 a failure toast, and any other code
                            // nothing; no caller is notified.
                            switch (wxCode) {
                                case 0:
                                    BaseApp.showToast("分享成功");
                                    break;
                                case -1:
                                    BaseApp.showToast("分享失败");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // Dismissed right after the request, so the result toast can appear after the dialog
            // is gone.
            dismiss();
        } else {
            BaseApp.showToast("您未安装微信");
        }
    }
}
