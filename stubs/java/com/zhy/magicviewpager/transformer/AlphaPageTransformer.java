// Stand-in for the MagicViewPager library (not served): fades the side pages of a ViewPager,
// then hands the page on to the transformer it wraps.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;
    private final ViewPager.PageTransformer next;

    public AlphaPageTransformer(ViewPager.PageTransformer next) {
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        if (next != null) {
            next.transformPage(page, position);
        }
    }
}
