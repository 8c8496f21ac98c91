/*
 * Builds layout animation controllers that animate a ViewGroup's children as they are laid out.
 * Three of them pair a 500 ms fade-in with a 500 ms slide into place and differ only in where the
 * slide starts. The flip controller instead uses Flip3dAnimation for a 200 ms turn about the Y
 * axis. Each call returns a new controller in ORDER_NORMAL, so children start in index order, each
 * delayed by the given fraction of the animation duration.
 */
package com.dalvario.app.calender;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    public static LayoutAnimationController createSlideDownController() {
        // With false, the fade and the slide each keep their own interpolator instead of sharing
        // the set's one.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // The Y offset starts at -1.0 of the parent's height, so each child drops in from one
        // parent height above and ends at its laid-out position.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the 500 ms duration, so each child starts 250 ms after
        // the one before it.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    public static LayoutAnimationController createSlideInFromLeftController() {
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // The X offset starts at -1.0 of the view's own width, so each child enters from one width
        // to the left.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    public static LayoutAnimationController createSlideInFromRightController() {
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // The X offset starts at +1.0 of the view's own width, so each child enters from the
        // right.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;

    }

    /**
     * Any direction other than "L" takes the -90 branch. A null direction throws at equals.
     */
    public static LayoutAnimationController createFlipController(String direction) {
        float start, end;
        if (direction.equals("L")) {
            start = 90;
            end = 0;
        } else {
            start = -90;
            end = 0;
        }
        // With reverse false, the camera depth shrinks from 0.5 to 0 as the rotation reaches 0
        // degrees. The 0.1 delay on a 200 ms animation staggers the children by 20 ms.
        Animation anim = new Flip3dAnimation(start, end, 0.5f, 0.5f, 0.5f,
                false);
        anim.setDuration(200);
        LayoutAnimationController controller = new LayoutAnimationController(
                anim, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
