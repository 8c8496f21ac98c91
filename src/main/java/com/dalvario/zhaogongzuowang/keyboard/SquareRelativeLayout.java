/*
 * Makes a FrameLayout lay itself out as a square whose side is set by the width it is offered.
 * onMeasure first records the default width and height. It then measures again with an exact width
 * spec for both axes, so the children are laid out in that square.
 */
package com.dalvario.zhaogongzuowang.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareRelativeLayout extends FrameLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure as a square whose side is the measured width
        int mySize = getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(mySize, getDefaultSize(0, heightMeasureSpec));
        int size = getMeasuredWidth();
        int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec2, widthMeasureSpec2);
    }

}
