/*
 * Takes the sizes of both incoming specs whatever their mode, uses them as the layout's own
 * measured size, and measures its children with exact specs of those same sizes. As a result,
 * every measured child fills the whole layout.
 */
package com.dalvario.dgq.customCamera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixWidthFrameLayoutFullScreen extends FrameLayout { 
    public FixWidthFrameLayoutFullScreen(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixWidthFrameLayoutFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixWidthFrameLayoutFullScreen(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(sizeWidth, sizeHeight);

        // From here on the two int variables hold packed specs, not pixel sizes.
        sizeWidth=MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY);
        sizeHeight=MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY);
        measureChildren(sizeWidth, sizeHeight);
    }

}
