/*
 * Shows a full-screen guide image as an overlay window added straight through WindowManager, and
 * picks the picture by phone ROM. The constructor builds the window params, inflates the layout,
 * wires the OK button and starts a timer; dismiss() undoes all of this, and show() attaches the
 * view. On a ROM with no matching image, the constructor calls dismiss() at once, which cancels
 * the timer.
 */
package com.dalvario.app.guide;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.RomUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PushGuideToast {
    View contentView;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    Context context;

    public PushGuideToast(Context context) {
        this.context = context;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.bottom_dialog;
        // TYPE_TOAST lets the view be added without an activity window token. With
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, key input and touches outside the view pass
        // through to what lies beneath.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.setTitle("");
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.push_guide_doalog, null);
        TextView okTv = contentView.findViewById(R.id.tvOk);
        ImageView ivGuide = contentView.findViewById(R.id.ivGuide);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                PushGuideToast.this.dismiss();
            }
        });
        // 3 秒后自动关闭
        delayDisposable = RxTaskRunner.timer(3L, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                PushGuideToast.this.dismiss();
            }
        });

        if (RomUtil.isMiui()) {
            ivGuide.setImageResource(R.drawable.xiaomi_push_guide);
        } else if (RomUtil.isEmui()) {
            ivGuide.setImageResource(R.drawable.huawei_push_guide);
        } else if (RomUtil.isFlyme()) {
            ivGuide.setImageResource(R.drawable.meizu_push_guide);
        }else{
            this.dismiss();
        }
    }

    public void show() {
        // WindowManager.addView throws if the view is already attached, so a second show() first
        // removes it.
        if(contentView.getParent()!=null)
            windowManager.removeView(contentView);
        windowManager.addView(contentView, layoutParams);
    }

    public void dismiss() {
        // Can be called more than once: the view is removed only while attached, and the timer is
        // disposed only while it is still live.
        if(contentView!=null){
            if(contentView.getParent()!=null)
                windowManager.removeView(contentView);
            if(delayDisposable!=null&&!delayDisposable.isDisposed()){
                delayDisposable.dispose();
            }
        }
    }

    private final Disposable delayDisposable;
}
