/*
 * A full-width dialog that shows a QR code generated from a URL. It animates in on show and plays
 * reverse animations before closing. initView sizes the window and wires taps on the close button
 * or background to dismiss, while taps on the code panel are swallowed. initListener draws the
 * code into qrImage, so it needs initView to have run first. dismiss starts the exit animations
 * and only closes the window when the background fade ends; the dismissing flag makes repeat calls
 * do nothing.
 */
package com.dalvario.app.invitationshare.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.widget.CustomDialog;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QrCodeDialog extends CustomDialog {
    private RelativeLayout bgLayout;
    private LinearLayout closeLayout;
    private LinearLayout qrLayout;
    private ImageView qrImage;
    /**
     * Set by the first dismiss and never cleared in this class, so later dismiss calls on the same
     * instance are ignored.
     */
    private boolean dismissing = false;
    String url;

    public QrCodeDialog(Context context, String url) {
        super(context, R.style.cdp_dialog);
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qc_layout;
    }

    @Override
    protected void initView() {
        Window window = this.getWindow();
        // A translucent status bar lets the dimmed background extend under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is taken as the full screen width in pixels from the display metrics. Height fills
        // the parent.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        qrImage = (ImageView) this.findView(R.id.iv_qc);
        closeLayout = (LinearLayout) this.findView(R.id.iv_close);
        bgLayout = (RelativeLayout) this.findView(R.id.rl_bg);
        qrLayout = (LinearLayout) this.findView(R.id.ll_erweima);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The empty listener makes the panel clickable, so taps on the code land here instead of
        // reaching bgLayout and closing the dialog.
        qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first so the views are attached before their animations start.
        super.show();
        Animation inAnim = AnimationUtils.loadAnimation(
                context, R.anim.lc_pop_enter);
        AlphaAnimation alpaAnim = new AlphaAnimation(0.0f, 1.0f);
        alpaAnim.setDuration(400);
        bgLayout.startAnimation(alpaAnim);
        // One Animation instance drives both views, so they move together on the same timing.
        qrLayout.startAnimation(inAnim);
        closeLayout.startAnimation(inAnim);
    }

    @Override
    public void dismiss() {
        if (!dismissing) {
            dismissing = true;
            AlphaAnimation alpaAnim = new AlphaAnimation(1.0f, 0.0f);
            alpaAnim.setDuration(400);
            // fillAfter keeps the faded state until the window is removed, so the views do not
            // flash back to full opacity.
            alpaAnim.setFillAfter(true);
            bgLayout.startAnimation(alpaAnim);
            Animation popout = AnimationUtils.loadAnimation(context, R.anim.lc_pop_exit);
            popout.setFillAfter(true);
            qrLayout.startAnimation(popout);
            closeLayout.startAnimation(popout);
            // Only the 400 ms background fade triggers the real close. The pop-exit animation from
            // the resource may still be running at that moment.
            alpaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    realDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Closes immediately with no animation and without touching the dismissing flag.
     */
    public void realDismiss() {
        super.dismiss();
    }

    @Override
    protected void initListener() {
        if (!TextUtil.isEmpty(url)) {
            // The bitmap is 900 by 900 pixels with no logo, since the fourth argument is null.
            Bitmap bitmap = CodeUtils.createImage(
                    url, 900, 900, null);
            qrImage.setImageBitmap(bitmap);
        } else {
            Toast.makeText(context, "url链接不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
