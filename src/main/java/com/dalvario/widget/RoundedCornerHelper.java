/*
 * Prepares a canvas so that whatever is drawn next shows only inside a rectangle with rounded
 * corners. setSize must be called before drawing, because the bounds start as an empty rectangle.
 * drawRoundedContent opens a layer holding a white rounded-rectangle mask. It then opens a second
 * layer whose SRC_IN paint keeps later drawing only where the mask is opaque. Neither layer is
 * restored here, so the caller has to restore both for the clipped result to be composited.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.dalvario.dgq.base.DensityUtil;

/**
 * @Description: 圆角绘制辅助类
 */

public class RoundedCornerHelper {

    private final RectF bounds = new RectF();
    private final Paint fillPaint;
    private final Paint clipPaint;
    private float radius;
    private View view;
    private Context context;

    public RoundedCornerHelper(View view, Context context) {
        // The corner radius is 2dp converted to pixels at construction. No setter changes it.
        radius = DensityUtil.dpToPx(2.0F);
        clipPaint = new Paint();
        fillPaint = new Paint();
        this.view = view;
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        clipPaint.setAntiAlias(true);
        // With SRC_IN, pixels drawn in the second layer survive only where the mask beneath is
        // opaque, which trims the corners.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }

    public void setSize(int width, int height) {
        // Bounds run from the origin, so they match a view's own drawing coordinates.
        bounds.set(0, 0, width, height);
    }

    public void drawRoundedContent(Canvas canvas) {
        canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        // This second layer stays open after the method returns. Content drawn next goes into it,
        // and restoring both layers applies the mask.
        canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
    }

}
