package com.dalvario.widget.shineButtonView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 点赞按钮：选中时可带一次放大回弹和光芒动画。
 * 点击事件交给 setOnClickListener 的监听自行处理，按钮本身不切换状态。
 */
public class ShineButton extends ImageView {

    private Activity activity;
    private boolean checked;
    private OnCheckedChangeListener listener;
    private ValueAnimator scaleAnimator;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 光芒画在该 activity 的窗口上。
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param checked 是否选中
     * @param anim    为 true 时播放动画（选中时）并回调监听
     */
    public void setCheckState(boolean checked, boolean anim) {
        // The state is stored even without animation, so restoring it while binding sets the flag
        // silently: no scale, no shine and no listener call.
        this.checked = checked;
        if (!anim) {
            return;
        }
        // Unchecking with anim true only notifies the listener; only checking animates.
        if (checked) {
            playAnimation();
        }
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    private void playAnimation() {
        // A running scale is cancelled first, so rapid taps restart from 0.6 instead of two
        // animators writing the scale.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        // The scale dips to 0.6, overshoots to 1.2 and settles at 1 over 400 ms.
        scaleAnimator = ValueAnimator.ofFloat(0.6f, 1.2f, 1f);
        scaleAnimator.setDuration(400);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
        scaleAnimator.start();
        // The shine needs init() and a laid-out width; before that only the scale plays.
        if (activity != null && getWidth() > 0) {
            new ShineView(activity).showAt(activity, this, Color.parseColor("#f15b40"), Color.parseColor("#ffc750"));
        }
    }
}
