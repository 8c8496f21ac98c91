/*
 * Plays a horizontal shake on a view as three chained TranslateAnimations, each started from the
 * previous one's onAnimationEnd. The view slides 8 px right in 120 ms, then swings between +8 and
 * -8 for three 100 ms passes (one run plus two reversed repeats, ending at -8), then springs back
 * to 0 with overshoot in 120 ms, about 540 ms in all. setFillAfter keeps each end offset, so every
 * stage starts where the previous one stopped.
 */
package com.dalvario.app.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 震动效果
 * 
 */
public class MessageBadgeUtil {

	public static void shake(final View v) {
		TranslateAnimation ta = new TranslateAnimation(0, 8f, 0, 0);
		ta.setInterpolator(new DecelerateInterpolator());
		ta.setDuration(120);
		ta.setFillAfter(true);
		v.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				TranslateAnimation ta = new TranslateAnimation(8f, -8f, 0, 0);
				ta.setInterpolator(new AccelerateDecelerateInterpolator());
				ta.setDuration(100);
				ta.setFillAfter(true);
				ta.setRepeatCount(2);
				ta.setRepeatMode(TranslateAnimation.REVERSE);
				v.startAnimation(ta);
				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						TranslateAnimation ta = new TranslateAnimation(-8f, 0,
								0, 0);
						ta.setInterpolator(new OvershootInterpolator());
						ta.setDuration(120);
						ta.setFillAfter(true);
						v.startAnimation(ta);
					}
				});
			}
		});
	}

}
