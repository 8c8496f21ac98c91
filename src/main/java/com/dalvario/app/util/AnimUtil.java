package com.dalvario.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开、收起一块布局的高度动画。
 */
public class AnimUtil {

    /**
     * 从 0 高度展开到内容高度，结束后高度恢复为 WRAP_CONTENT
     */
    public static void expand(final View view, int duration) {
        // Measured at the parent's exact width with unbounded height, so targetHeight is the full
        // content height even while the view is GONE.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Height drops to 0 before the view turns VISIBLE, so the first frame does not show it at
        // full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Halfway with targetHeight 300 gives 150; the last frame switches to WRAP_CONTENT
                // so later content changes still resize it.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * 从当前高度收起到 0，结束后隐藏（GONE）并恢复 WRAP_CONTENT，下次展开时重新测量
     */
    public static void collapse(final View view, int duration) {
        // Starts from the last measured height, so a view that was never measured collapses from
        // 0.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // With initialHeight 200 at a quarter of the time this gives 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
