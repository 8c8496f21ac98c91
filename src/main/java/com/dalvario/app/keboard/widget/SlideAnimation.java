/*
 * Slides a view in or out by moving its bottom margin from its current value to a target chosen at
 * construction. A margin of 0 targets minus the view's height, which hides it; any other margin
 * targets 0, which shows it. Each frame interpolates the margin, notifies the optional listener
 * and requests a layout. The final frame snaps to the target and sets the view to GONE if it slid
 * out.
 */
package com.dalvario.app.keboard.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view in or out by animating its bottom margin.
 */
public class SlideAnimation extends Animation {

    private View view = null;
    private LinearLayout.LayoutParams layoutParams = null;
    private int originalMargin = 0;
    private int targetMargin = 0;
    private AnimationListener listener;

    public SlideAnimation(View view, int duration) {
        super();
        init(view, duration);
    }

    private void init(View view, int duration) {
        setDuration(duration);
        this.view = view;
        // The view's params must be LinearLayout.LayoutParams, and its height must already be
        // measured, because a height of 0 makes the hide target equal to 0.
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.originalMargin = layoutParams.bottomMargin;
        this.targetMargin = (originalMargin == 0) ? -view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float timePassed, Transformation transformation) {
        super.applyTransformation(timePassed, transformation);
        if (timePassed < 1.0f) {
            // For example, with a height of 200 and a starting margin of 0, the target is -200 and
            // the margin at 0.5 is -100.
            layoutParams.bottomMargin = originalMargin + (int) ((targetMargin - originalMargin) * timePassed);
            if (listener != null) {
                listener.onProgress();
            }
            view.requestLayout();
        } else {
            layoutParams.bottomMargin = targetMargin;
            view.requestLayout();
            if (targetMargin != 0) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {
        void onProgress();
    }

}
