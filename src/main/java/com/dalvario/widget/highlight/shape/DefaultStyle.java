package com.dalvario.widget.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 高亮区域的形状：比控件四周各大 padding 的圆角矩形。
 */
public class DefaultStyle {

    private static final float PADDING_DP = 4;
    private static final float RADIUS_DP = 6;

    /**
     * 在遮罩画布上挖出高亮区域，paint 已设好清除模式。
     */
    public void drawHighLight(Canvas canvas, RectF viewRect, Paint paint, float density) {
        // At density 2.0, a 100×40 px view gets a 116×56 px hole with 12 px corner radii.
        float padding = PADDING_DP * density;
        RectF rect = new RectF(viewRect.left - padding, viewRect.top - padding,
                viewRect.right + padding, viewRect.bottom + padding);
        canvas.drawRoundRect(rect, RADIUS_DP * density, RADIUS_DP * density, paint);
    }
}
