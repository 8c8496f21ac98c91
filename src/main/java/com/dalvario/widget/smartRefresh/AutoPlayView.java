package com.dalvario.widget.smartRefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 刷新头里的动画图：图片是帧动画时播放帧动画，否则原地匀速旋转。
 */
public class AutoPlayView extends ImageView {

    private RotateAnimation rotateAnimation;

    public AutoPlayView(Context context) {
        super(context);
    }

    public AutoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startPlay() {
        Drawable drawable = getDrawable();
        // A frame-animation drawable is played instead of rotated.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
            return;
        }
        // Built once and reused: one turn per 800 ms about the centre, repeating forever. It is
        // linear, so the speed stays even across turns.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(rotateAnimation);
    }

    public void stopPlay() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // Runs in both cases, so a rotation started before the drawable changed is still stopped.
        clearAnimation();
    }
}
