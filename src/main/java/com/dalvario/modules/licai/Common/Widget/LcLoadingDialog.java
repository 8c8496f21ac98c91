/*
 * Shows a 150 dp square loading dialog that plays a frame animation from lc_loading_dialog,
 * optionally with a caption below it, and closes it on request or after 30 seconds. Both show
 * methods build a new AlertDialog into the shared dialog field, start the AnimationDrawable from
 * the image, and then start a countdown whose finish calls dismiss. dismiss, the timer and
 * isShowing all act on whatever dialog the field holds at that moment. Any exception during show
 * or dismiss is printed and swallowed, so the caller sees no error. The context must be an
 * Activity, because it is cast to one.
 */
package com.dalvario.modules.licai.Common.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.base.DensityUtil;

/**
 * 理财 加载动画
 *
 */

public class LcLoadingDialog {

    Context context;
    AlertDialog dialog;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    public LcLoadingDialog(Context context){
        this.context = context;
    }

    /**
     * 默认的加载动画
     * @param message
     * @param cancelable
     */
    public void show(String message, boolean cancelable){

        try{
            // Each call replaces the dialog reference. A dialog that is still showing is closed
            // first.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new AlertDialog.Builder(context,R.style.currency_dialog).create();
            dialog.setCancelable(cancelable);

            // When the Activity is finishing, show() is skipped, but the window setup below still
            // runs.
            if (dialog != null && !((Activity) context).isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }

            Window window = dialog.getWindow();

            // Size and content are set after show(), because an AlertDialog installs its own
            // content when first shown. DensityUtil.dpToPx converts the 150 dp side to pixels.
            window.setLayout(DensityUtil.dpToPx(150f), DensityUtil.dpToPx(150f));
            window.setContentView(R.layout.lc_loading_dialog);

            loadingImage = (ImageView) window.findViewById(R.id.iv_loading);

            // The drawable in iv_loading must be an AnimationDrawable; any other type throws a
            // ClassCastException here, which the catch below absorbs.
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }

            // 计时器，30秒自动关闭
            startAutoDismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 下方带有提示文字的加载动画
     * @param message
     * @param cancelable
     */
    public void showWithText(String message, boolean cancelable){

        try{
            dialog = new AlertDialog.Builder(context,R.style.currency_dialog).create();
            dialog.setCancelable(cancelable);

            if (dialog != null && !((Activity) context).isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }

            Window window = dialog.getWindow();

            window.setLayout(DensityUtil.dpToPx(150f), DensityUtil.dpToPx(150f));
            window.setContentView(R.layout.lc_loading_dialog);

            loadingImage = (ImageView) window.findViewById(R.id.iv_loading);

            TextView tvue = (TextView) window.findViewById(R.id.tv_loading_bottom_text);
            tvue.setText(message);
            tvue.setVisibility(View.VISIBLE);

            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
            // 计时器，30秒自动关闭
            startAutoDismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 关闭dialog
     */
    public void dismiss(){
        try{
            // Closes only when a dialog is showing and a show call got far enough to load the
            // image and its animation; in every other case it does nothing.
            if (dialog != null && loadingImage != null && dialog.isShowing()) {
                if (loadingAnimation != null) {
                    dialog.cancel();
                    loadingAnimation.stop();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each call starts its own 30 000 ms timer with 1 s ticks and keeps no reference to it.
     * onFinish reads the dialog field as it stands when the 30 seconds end, which may be a dialog
     * from a later show call.
     */
    private void startAutoDismiss(){
        // 计时器，30秒自动关闭
        CountDownTimer timer = new CountDownTimer(30*1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (dialog.isShowing()){
                    dismiss();
                }
            }
        };
        timer.start();
    }

    /**
     * Returns false before any show call, when dialog is still null.
     */
    public boolean isShowing(){
        if (dialog != null){
            if (dialog.isShowing()){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
