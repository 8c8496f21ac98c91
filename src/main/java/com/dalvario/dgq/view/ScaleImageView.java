package com.dalvario.dgq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片原始宽高比测量高度的 ImageView，瀑布流里图片未加载前先占好位置。
 * 宽度由布局决定，高度 = 宽度 × imageHeight / imageWidth。
 */
public class ScaleImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        // Triggers a re-measure so the new ratio takes effect.
        requestLayout();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used. The height spec is ignored when the ratio is
        // known.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 宽高未知时按 ImageView 默认方式测量
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // long avoids int overflow. For example, width 540 with a 1200×1600 image gives a height
        // of 720.
        int height = (int) ((long) width * imageHeight / imageWidth);
        setMeasuredDimension(width, height);
    }
}
