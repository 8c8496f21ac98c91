package com.dalvario.widget;

import android.content.Context;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @className FlowSimplePagerTitleView
 */


public class FlowSimplePagerTitleView extends SimplePagerTitleView {

    private final TextPaint textPaint;

    public FlowSimplePagerTitleView(Context context) {
        super(context);
        textPaint = this.getPaint();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // onSelected turns on fake bold on the view's own paint and onDeselected turns it off.
        // postInvalidate requests the redraw so the change appears.
        textPaint.setFakeBoldText(true);
        postInvalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        textPaint.setFakeBoldText(false);
        postInvalidate();
    }

}
