/*
 * A view that strokes one gray dashed segment from its top-left corner to a settable end point,
 * with adjustable color and stroke width; every setter calls invalidate() so the change is
 * redrawn.
 */
package com.dalvario.modules.dagongloan.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {

	/**
	 * With the defaults the segment runs from (0,0) straight down to (0,480).
	 */
	private int endX, endY=480;
	Paint paint = new Paint();
	
	public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#C2C2C2"));
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(endX, endY);
        //绘制虚线
        float[] value = {5,5,5,5};//5、5实线和空白交替
        // Dashes of 5 on and 5 off, and the phase of 1 shifts where the pattern starts by one
        // unit.
        DashPathEffect dbe = new DashPathEffect(value,1);
        paint.setPathEffect(dbe);
        canvas.drawPath(path, paint);
	}
	
	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}
	
	public void setWidth(int width){
		paint.setStrokeWidth(width);
		invalidate();
	}
	
	public void setEndPoint(int endX, int endY){
		this.endX = endX;
		this.endY = endY;
		invalidate();
	}
}
