/*
 * Pager title that switches its text between the normal and selected colors in one step at a set
 * swipe fraction, rather than blending them. The selection callbacks do nothing, so only leave and
 * enter progress changes the color.
 */
package com.dalvario.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private float mChangePercent = 0.5f;  // 颜色变化的分界线

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

        // With the default 0.5, a leaving title at percent 0.6 turns normal while the entering
        // title, also at 0.6, turns selected, so both flip at the same point.
        if (percent >= mChangePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        if (percent >= mChangePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    public float getChangePercent() {
        return mChangePercent;
    }

    public void setChangePercent(float changePercent) {
        this.mChangePercent = changePercent;
    }
}
