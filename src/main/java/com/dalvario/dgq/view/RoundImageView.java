/*
 * Image view drawn as the ellipse inscribed in its bounds. draw renders the normal image into an
 * offscreen bitmap, erases the four corner areas from it with a DST_OUT paint, then copies the
 * rest onto the real canvas. Each corner method rebuilds its path from the current width and
 * height, so the shape follows size changes.
 */
package com.dalvario.dgq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private Paint maskPaint;
	private Paint bitmapPaint;
	/**
	 * Each corner method overwrites these with the current size before building its path, so the
	 * initial 5 never reaches a path.
	 */
	private int viewWidth = 5;
	private int viewHeight = 5;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context, attrs);
	}

	// 初始化画笔
	private void initPaints(Context context, AttributeSet attrs) {
		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE);
		maskPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this paint is opaque, so only its alpha
		// matters; anti-aliasing smooths the curved edge.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {

		// Drawing into a separate bitmap keeps the erasing to this view's own pixels; createBitmap
		// requires a width and height above zero.
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cas = new Canvas(bmp);
		super.draw(cas);

		/* 画4个圆角 */
		drawTopLeftCorner(cas); // 左上
		drawTopRightCorner(cas); // 右上
		drawBottomLeftCorner(cas);  //左下
		drawBottomRightCorner(cas);  //右下
		
		canvas.drawBitmap(bmp, 0, 0,bitmapPaint);

		// The bitmap only serves this frame, so its pixel memory is released once it has been
		// copied.
		bmp.recycle();
	}

	// 画圆角
	private void drawTopLeftCorner(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		Path path = new Path();
		path.moveTo(0, viewHeight);
		path.lineTo(0, 0);
		path.lineTo(viewWidth, 0);
		// With the arc box equal to the whole view, the arc runs from the top centre to the left
		// centre; for a 100×60 view the path covers the top-left quadrant outside the ellipse with
		// radii 50 and 30.
		path.arcTo(new RectF(0, 0, viewWidth, viewHeight), -90, -90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		Path path = new Path();
		path.moveTo(0, getHeight() - viewHeight);
		path.lineTo(0, getHeight());
		path.lineTo(viewWidth, getHeight());
		path.arcTo(new RectF(0, getHeight() - viewHeight, viewWidth + 0, getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		Path path = new Path();
		path.moveTo(getWidth() - viewWidth, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - viewHeight);
		path.arcTo(new RectF(getWidth() - viewWidth, getHeight() - viewHeight, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, maskPaint);

	}

	private void drawTopRightCorner(Canvas canvas) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		Path path = new Path();
		path.moveTo(getWidth(), viewHeight);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - viewWidth, 0);
		path.arcTo(new RectF(getWidth() - viewWidth, 0, getWidth(), viewHeight + 0), -90, 90);
		path.close();
		canvas.drawPath(path, maskPaint);
	}
}
