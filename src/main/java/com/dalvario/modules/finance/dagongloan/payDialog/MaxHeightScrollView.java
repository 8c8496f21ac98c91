/*
 * Caps a ScrollView's height at 150dp. On every measure pass the parent's height spec is replaced
 * with an AT_MOST spec of 150dp converted to pixels. Content shorter than that wraps to its own
 * height, and taller content scrolls inside the cap. The three constructors mirror the standard
 * view constructors and only store the context.
 */
package com.dalvario.modules.finance.dagongloan.payDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.dalvario.dgq.base.DensityUtil;

/**
 * description：自定义带最大高度的滚动窗口
 */
public class MaxHeightScrollView extends ScrollView {

    private Context context;

    public MaxHeightScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet atts) {
        super(context, atts);
        setContext(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is discarded even when it is EXACTLY or smaller than the
            // cap; if the conversion throws, the original spec is kept.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dpToPx(150.0F), View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
