package com.dalvario.widget.anim;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener 的空实现，只需重写关心的回调。
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

    /**
     * Each callback is empty, so overrides need not call super.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
