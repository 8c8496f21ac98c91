/*
 * Measures the image view as a square, using the same side rule as FixWidthFrameLayout. The side
 * is the width's size unless only the height is exact, or both are exact and the height is at
 * least the width. super.onMeasure is never called, so the drawable's own size has no effect on
 * the result.
 */
package com.dalvario.dgq.customCamera.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FixWidthImageView extends AppCompatImageView { 
    public FixWidthImageView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixWidthImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
 
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec); 

        // For example, exact 600 by exact 400 keeps 600, and UNSPECIFIED width with exact height
        // 300 yields 300.
        if(modeWidth==MeasureSpec.EXACTLY||modeHeight==MeasureSpec.EXACTLY){
            if(modeWidth==MeasureSpec.EXACTLY&&modeHeight==MeasureSpec.EXACTLY){
                if(sizeWidth <= sizeHeight){
                    sizeWidth = sizeHeight;
                }
            }else if(modeWidth!=MeasureSpec.EXACTLY){
                sizeWidth = sizeHeight;
            }
        }
        setMeasuredDimension(sizeWidth, sizeWidth);
    }

}
