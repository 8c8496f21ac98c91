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
    public void a(int index, int totalCount) {
        super.a(index, totalCount);
        // a turns on fake bold on the view's own paint and b turns it off. postInvalidate requests
        // the redraw so the change appears.
        textPaint.setFakeBoldText(true);
        postInvalidate();
    }

    @Override
    public void b(int index, int totalCount) {
        super.b(index, totalCount);
        textPaint.setFakeBoldText(false);
        postInvalidate();
    }

}
