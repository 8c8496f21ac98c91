package com.dalvario.dgq.widget.pager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 日历翻月的切换效果：离开中间的页面缩小到 0.85 并变淡，当前页保持原大小。
 */
public class CalendarPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page width away get the minimum values directly.
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            return;
        }
        // The scale is linear in distance. At position ±0.5 the scale is 0.925 and the alpha is
        // 0.75.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
    }
}
