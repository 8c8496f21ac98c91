// Stand-in for EasingInterpolator (com.daasuu.ei), which is not served here.
// An android Interpolator that maps animation progress t in [0, 1] through an Ease curve.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float t) {
        switch (ease) {
            case QUART_IN:
                return t * t * t * t;
            case QUART_OUT: {
                float u = t - 1f;
                return 1f - u * u * u * u;
            }
            case QUART_IN_OUT:
            default: {
                if (t < 0.5f) {
                    return 8f * t * t * t * t;
                }
                float u = t - 1f;
                return 1f - 8f * u * u * u * u;
            }
        }
    }
}
