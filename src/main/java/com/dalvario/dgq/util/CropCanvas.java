/*
 * Draws a crop overlay around a horizontal band that spans the full view width, is screenHeight
 * tall and sits centred vertically. onLayout rebuilds the view and band rectangles on each layout,
 * onDraw masks everything outside the band and outlines it in white, and getCaptureRect hands the
 * band to callers. setScreenHight must come before layout, since the height is read only there.
 */
package com.dalvario.dgq.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvario.app.R;

@SuppressLint("DrawAllocation")
public class CropCanvas extends View {

    private Paint maskPaint = new Paint();
    private Paint borderPaint = new Paint();
    private ActionMode actionMode = ActionMode.None;

    /**
     * Band height in pixels; until it is set it is 0, which gives an empty band in the middle.
     */
    private int screenHeight;

    /**
     * 拖动模式
     */
    private enum ActionMode {
        None, Move, Grow
    }

    /**
     * 拉伸箭头图标
     */
    private Drawable horizontalArrow;
    private Drawable verticalArrow;

    /**
     * 拖拽定位 按钮 高 和宽 一半大小
     */
    private int horizArrowHalfWidth;
    private int horizArrowHalfHeight;
    private int vertArrowHalfWidth;
    private int vertArrowHalfHeight;

    /**
     * crop层在整体视图中的尺寸
     */
    private Rect layoutRect;
    /**
     * 可操作区在整体视图中的尺寸
     */
    private Rect captureRect;

    public CropCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);


        // 框线画笔
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(-1);

        // resize按钮
        Resources res = context.getResources();

        horizontalArrow = res.getDrawable(R.drawable.hor_stretch_arrows);
        verticalArrow = res.getDrawable(R.drawable.ver_stretch_arrows);

        horizArrowHalfWidth = horizontalArrow.getIntrinsicWidth() / 2;
        horizArrowHalfHeight = horizontalArrow.getIntrinsicHeight() / 2;
        vertArrowHalfWidth = verticalArrow.getIntrinsicWidth() / 2;
        vertArrowHalfHeight = verticalArrow.getIntrinsicHeight() / 2;

        // The mask starts fully transparent, so only the border shows until setFullScreen(false)
        // makes it opaque black.
        setFullScreen(true);
    }

    /**
     * 设置截图区域高度
     */

    public void setScreenHight(int height) {

        screenHeight = height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // crop层在整体视图中的尺寸
        layoutRect = new Rect(left, top, right, bottom);

        // 截图尺寸
        int width = right - left;
        int height = bottom - top;
        int len = Math.min(width, height);
        // Centres the band: with height 1000 and screenHeight 400, len2 is 300 and the band spans
        // 300 to 700; a screenHeight above the view height makes len2 negative.
        int len2 = (height - screenHeight) / 2;

        captureRect = new Rect(0, len2, width, len2 + screenHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            super.onDraw(canvas);
            canvas.save();

            Path clipPath = new Path();
            clipPath.addRect(new RectF(captureRect), Path.Direction.CW);
            // DIFFERENCE excludes the band, so the mask fills only its surroundings; the border is
            // drawn before restore, so only the part of its stroke outside the band shows.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawRect(layoutRect, maskPaint);
            canvas.drawPath(clipPath, borderPaint);
            canvas.restore();

        } catch (Exception e) {
        }

    }

    public void setFullScreen(boolean mode) {
        if (mode) {
            maskPaint.setARGB(0, 255, 255, 255);
        } else {
            maskPaint.setARGB(255, 0, 0, 0);
        }
    }

    private void setMode(ActionMode mode) {
        if (mode != actionMode) {
            actionMode = mode;
            invalidate();
        }
    }

    /**
     * 获取用户裁剪图片范围
     */
    public Rect getCaptureRect() {
        // Returns the field itself, not a copy: each layout replaces it, but any edit a caller
        // makes before then shows in the next draw.
        return captureRect;
    }
}
