/*
 * A float ValueAnimator with quart-out easing. It is built by one of two constructors, and
 * startShine then starts it.
 */
package com.dalvario.widget.shineButtonView;

import android.animation.ValueAnimator;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

public class ShineAnimator extends ValueAnimator {

  /**
   * These defaults are read only by the no-argument constructor. The three-argument constructor's
   * parameters shadow them.
   */
  float scale=1.5f;
  long duration=1500;

  ShineAnimator() {
    setFloatValues(1, scale);
    setDuration(duration);
    setStartDelay(200);
    setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
  }

  ShineAnimator(long duration,float scale,long startDelay) {
    // The value runs from 0 rather than 1, so it grows from nothing up to scale.
    setFloatValues(0, scale);
    setDuration(duration);
    setStartDelay(startDelay);
    setInterpolator(new EasingInterpolator(Ease.QUART_OUT));
  }

  // The view and colors are not used; this only starts the animation.
  public void startShine(ShineView shineButton, int primaryColor, int secondaryColor) {
    start();
  }
}
