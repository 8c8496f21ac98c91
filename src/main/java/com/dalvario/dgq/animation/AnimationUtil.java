/*
 * Builds reusable animations: a layout animation that fades and slides children in from above, and
 * a keyframed wobble that pulses scale while rocking rotation. createRepeatingAnimator and
 * createDefaultAnimator both funnel into createWobbleAnimator with a deflate of 1, and the
 * repeating variant only adds an infinite repeat count.
 */
package com.dalvario.dgq.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	public static LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		// Each child starts one parent height above its place (fromY -1.0 relative to the parent)
		// and slides to its laid-out position while alpha goes from 0 to 1, both over 500 ms.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, 
											Animation.RELATIVE_TO_PARENT, 0.0f, 
											Animation.RELATIVE_TO_PARENT, -1.0f,
											Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);		
		// A delay of 0.5 starts each child half a child duration after the previous one, so with
		// 500 ms animations children begin 250 ms apart in list order.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
	
	public static ObjectAnimator createRepeatingAnimator(View view) {
		ObjectAnimator animator = createDefaultAnimator(view);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		return animator;
	}
	
 	public static ObjectAnimator createDefaultAnimator(View view) {
 		return createWobbleAnimator(view, 1f);
 	}
	
	/**
	 * deflate scales only the rotation amplitude; for example, 0.5 turns the 3 degree swings into
	 * 1.5 degree swings, while the scale keyframes stay at 1.0 and 1.1.
	 */
	public static ObjectAnimator createWobbleAnimator(View view, float deflate) {
		// Scale holds at 1.0 for the first 20 % of the run, is 1.1 by 30 %, holds there until 90
		// %, then returns to 1.0 at the end; X and Y use the same keyframes, so the view grows
		// uniformly.
		PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, 
				Keyframe.ofFloat(0, 1f), 
				Keyframe.ofFloat(0.1f, 1f),
				Keyframe.ofFloat(0.2f, 1f),
				Keyframe.ofFloat(0.3f, 1.1f),
				Keyframe.ofFloat(0.4f, 1.1f),
				Keyframe.ofFloat(0.5f, 1.1f),
				Keyframe.ofFloat(0.6f, 1.1f),
				Keyframe.ofFloat(0.7f, 1.1f),
				Keyframe.ofFloat(0.8f, 1.1f),
				Keyframe.ofFloat(0.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0, 1f), 
				Keyframe.ofFloat(0.1f, 1f),
				Keyframe.ofFloat(0.2f, 1f),
				Keyframe.ofFloat(0.3f, 1.1f),
				Keyframe.ofFloat(0.4f, 1.1f),
				Keyframe.ofFloat(0.5f, 1.1f),
				Keyframe.ofFloat(0.6f, 1.1f),
				Keyframe.ofFloat(0.7f, 1.1f),
				Keyframe.ofFloat(0.8f, 1.1f),
				Keyframe.ofFloat(0.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));
		// Rotation starts and ends at 0, so a repeating run loops without a jump; between those
		// ends the sign alternates at each tenth after the first two.
		PropertyValuesHolder propertyRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, 
				Keyframe.ofFloat(0, 0f),
				Keyframe.ofFloat(0.1f, -3f * deflate),
				Keyframe.ofFloat(0.2f, -3f * deflate),
				Keyframe.ofFloat(0.3f, 3f * deflate),
				Keyframe.ofFloat(0.4f, -3f * deflate),
				Keyframe.ofFloat(0.5f, 3f * deflate),
				Keyframe.ofFloat(0.6f, -3f * deflate),
				Keyframe.ofFloat(0.7f, 3f * deflate),
				Keyframe.ofFloat(0.8f, -3f * deflate),
				Keyframe.ofFloat(0.9f, 3f * deflate),
				Keyframe.ofFloat(1f, 0));

		// With a duration of 1000 ms, each keyframe step lasts 100 ms.
		ObjectAnimator wobbleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, 
				propertyScaleX, propertyScaleY, propertyRotate).setDuration(1000);
		return wobbleAnimator;
	}
}
