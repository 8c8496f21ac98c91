/*
 * Shows a full-width popup holding a supplied bitmap, scales and fades it in, opens loadUrl in
 * WhiteWebviewActivity when the image is tapped, and fades out before really closing. The
 * constructor stores the bitmap, entrance type, vertical anchor and URL. initView and initListener
 * then find the views, size the window, attach listeners, set the image, compute the pivot and
 * send an exposure event. show and dismiss share the pivot fields and the dismissing flag, and
 * dismiss hands the real close to dismissImmediately when its fade ends.
 */
package com.dalvario.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomDialog;

import org.json.JSONObject;

public class RedPacketDialog extends CustomDialog implements View.OnClickListener {
    private Bitmap bitmap;
    private int screenWidth;
    private int screenHeight;
    private float pivotX;
    private float pivotY;
    private boolean dismissing;
    private RelativeLayout rootLayout;
    private ImageView contentImage;
    private ImageView closeButton;
    private String loadUrl;
    private int entranceType;
    private int anchorY;

    /**
     * @param type       0代表日历，1代表首页
     * @param anchorY    代表y轴开始的位置
     * @param jsonObject 点击后打开的网页地址
     */
    public RedPacketDialog(Context context, Bitmap bitmap, int type, int anchorY, String jsonObject) {
        super(context, R.style.cdp_dialog);
        this.bitmap = bitmap;
        entranceType = type;
        this.anchorY = anchorY;
        loadUrl = jsonObject;
        // Every construction writes false to this preference, before the dialog is shown.
        PreferenceStore.getInstance().put("ot_red_pack_permission", false);
    }

    /**
     * 用于设置锚点
     *
     * @param anchorX 锚点x坐标
     * @param anchorY 锚点y坐标
     */
    public void setAnchorPosition(int anchorX, int anchorY) {
        // Only when both coordinates are zero or below is the pivot centered; otherwise each is
        // divided by the screen size, e.g. anchorX 0 and anchorY 600 on a 2000px-high screen give
        // pivotX 0 and pivotY 0.3.
        if (anchorX <= 0 && anchorY <= 0) {
            pivotX = 0.5F;
            pivotY = 0.5F;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            this.pivotX = anchorX / (float) screenWidth;
            this.pivotY = anchorY / (float) screenHeight;
        }
    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        contentImage = (ImageView) findViewById(R.id.ic_content_img);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initListener() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes the full screen width and height with a translucent status bar, so the
        // root layout can fill the display.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        contentImage.setOnClickListener(this);
        // This listener replaces the one set just above, so image taps arrive here through
        // onDebouncedClick rather than onClick. A tap records a click label chosen by entrance
        // type, opens the page with loadUrl as the loadurl extra, and then starts the animated
        // dismiss.
        contentImage.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (entranceType == 0) {
                    SensorsTracker.trackClick("日历-天天领现金-弹窗点击", new View[0]);
                } else {
                    SensorsTracker.trackClick("首页-天天领现金-弹窗点击", new View[0]);
                }
                Intent intent = new Intent(RedPacketDialog.this.context, WhiteWebviewActivity.class);
                intent.putExtra("loadurl", loadUrl);
                RedPacketDialog.this.context.startActivity(intent);
                RedPacketDialog.this.dismiss();
            }
        });
        contentImage.setImageBitmap(bitmap);
        // The entrance type is passed as the x coordinate: type 0 with an anchorY of zero or below
        // gives the centered pivot, and type 1 gives pivotX = 1 / screen width.
        setAnchorPosition(entranceType, anchorY);
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares JSONException, which is only logged, so a failure skips the
        // exposure event.
        try {
            if (entranceType == 0) {
                jsonObject.put("saEntrance", "日历");
            } else {
                jsonObject.put("saEntrance", "首页");
            }
            SensorsTracker.trackEvent("everydaty_redpack", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.over_time_2_layout;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon dismisses; root layout clicks reach the default branch and do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                RedPacketDialog.this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Clearing the flag lets a dialog that is shown again be dismissed again.
        dismissing = false;
        ScaleAnimation normalScaleAnimation;
        // A pivotX of exactly 0.5 scales the image about its own center; any other value is read
        // as a fraction of the parent width, with pivotY passed as an ABSOLUTE pivot.
        if (pivotX == 0.5) {
            normalScaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        } else {
            normalScaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_PARENT, pivotX, Animation.ABSOLUTE, pivotY);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
        // Both entrance animations run 280 ms together: the root fades in while the image grows
        // from zero.
        normalScaleAnimation.setDuration(280L);
        alphaAnimation.setDuration(280L);
        rootLayout.startAnimation(alphaAnimation);
        contentImage.startAnimation(normalScaleAnimation);
    }

    @Override
    public void dismiss() {
        // Calls made while the exit is running are ignored, so only one 400 ms fade-and-shrink
        // starts; fillAfter keeps both views at their end state until the window closes.
        if (!dismissing) {
            dismissing = true;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
            alphaAnimation.setDuration(400L);
            alphaAnimation.setFillAfter(true);
            rootLayout.startAnimation(alphaAnimation);
            ScaleAnimation normalScaleAnimation;
            if (pivotX == 0.5) {
                normalScaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            } else {
                normalScaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_PARENT, pivotX, Animation.ABSOLUTE, pivotY);
            }
            normalScaleAnimation.setDuration(400L);
            normalScaleAnimation.setFillAfter(true);
            contentImage.startAnimation(normalScaleAnimation);
            // The real close waits for the fade to end; the listener is attached after
            // startAnimation but before the animation can advance on a later frame.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissImmediately();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Skips the animated override and closes through CustomDialog directly.
     */
    private void dismissImmediately() {
        super.dismiss();
    }
}
