/*
 * Measures the layout as a square and measures its children to that same square with exact specs.
 * The side is the width spec's size, except that the height's size is used when only the height is
 * exact, or when both are exact and the height is at least the width. The chosen side is stored in
 * two protected fields, which subclasses can read after measuring.
 */
package com.dalvario.dgq.customCamera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixWidthFrameLayout extends FrameLayout{
	protected int squareSize;//方块大小
	protected int squareSizeBackup;//方块大小的备份
    public FixWidthFrameLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixWidthFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // For example, exact 1080 by exact 1920 gives a side of 1920. AT_MOST width with exact
        // height 800 gives 800. When neither spec is exact, the width's size is kept whatever the
        // height says.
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

        // Both fields get the same value on every pass, so any change to one elsewhere is
        // overwritten by the next measure.
        squareSize = sizeWidth;
        squareSizeBackup = sizeWidth;  
        // The children get EXACTLY specs of the square side, so each is measured to the full
        // square rather than to its own wish.
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY);  
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY);  
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

}
