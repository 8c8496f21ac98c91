/*
 * Drives one or more MagicIndicator instances as if a pager were scrolling, with no pager
 * involved. select and setCurrentItem push page-selected, scroll-state and page-scrolled events to
 * every registered indicator. A smooth change runs a ValueAnimator from the current position to
 * the target, and each frame is split into a whole page plus a fractional offset. The animator
 * field is shared with the two listeners, which clear it when an animation ends, so it is non-null
 * only while an animation exists.
 */
package com.dalvario.app.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

@TargetApi(11)
public class IndicatorAnimator {

	/**
	 * 动画执行时间
	 */
	private int duration = 150;
	/**
	 * Starts at 0, so a first call that targets 0 returns early and dispatches nothing.
	 */
	private int selectedIndex;
	private ValueAnimator animator;
	private List<MagicIndicator> indicators = new ArrayList<>();
	private Interpolator interpolator = new AccelerateDecelerateInterpolator();

	public IndicatorAnimator(){}

	public IndicatorAnimator(MagicIndicator indicator)
	{
		indicators.add(indicator);
	}

	public void select(int position) {
		setCurrentItem(position,true);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (selectedIndex == item) {
			return;
		}

		if (smoothScroll) {
			// Settling is sent only when no animation is already running, so retargeting
			// mid-flight does not send it again.
			if (animator == null || !animator.isRunning()) {
				// 2: 滚动状态 settling
				dispatchScrollState(2);
			}
			dispatchSelected(item);

			// Starting from the running animation's current value keeps the motion continuous:
			// switching from 1 to 3 while at 1.6 animates from 1.6 to 3.
			float currentValue = selectedIndex;
			if (animator != null) {
				currentValue = (float) animator.getAnimatedValue();
				animator.cancel();
				animator = null;
			}

			animator = new ValueAnimator();
			animator.setFloatValues(currentValue, item);
			animator.addUpdateListener(updateListener);
			animator.addListener(animatorListener);
			animator.setInterpolator(interpolator);
			animator.setDuration(duration);
			animator.start();
		} else {
			dispatchSelected(item);
			// The indicators are first snapped back to the old index, and listeners are removed
			// before cancel so the end callback does not also report idle and clear the field.
			if (animator != null && animator.isRunning()) {
				dispatchScrolled(selectedIndex, 0, 0);
				animator.removeAllListeners();
				animator.cancel();
				animator = null;
			}
			// 0: 滚动状态 idle
			dispatchScrollState(0);
			dispatchScrolled(item, 0, 0);
		}

		selectedIndex = item;
	}

	private void dispatchSelected(int item) {
		for(MagicIndicator indicator:indicators)
		{
			indicator.onPageSelected(item);
		}
	}

	private void dispatchScrollState(int state)
	{
		for(MagicIndicator indicator:indicators)
		{
			indicator.onPageScrollStateChanged(state);
		}
	}

	private void dispatchScrolled(int curItem,float positionOffset, int position)
	{
		for(MagicIndicator indicator:indicators)
		{
			indicator.onPageScrolled(curItem,positionOffset,position);
		}
	}

	private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			dispatchScrollState(0);
			animator = null;
		}
	};

	private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float value = (float) animation.getAnimatedValue();
			// The cast truncates toward zero, so negative values are shifted down one page: -0.3
			// becomes position -1 with offset 0.7.
			int position = (int) value;

			float positionOffset = value - position;
			if (value < 0) {
				position = position - 1;
				positionOffset = positionOffset + 1;
			}

			dispatchScrolled(position, positionOffset, 0);
		}
	};
}
