package com.dalvario.dgq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形打分条：0~100 分，从正上方顺时针一圈为满分，初始 80 分。
 * 手指在圆环上拖动时按角度换算分数并回调。
 */
public class CircleSeekBar extends View {

    private static final int MAX = 100;

    /**
     * The score runs from 0 to MAX. A full circle equals MAX.
     */
    private int value = 80;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float strokeWidth;
    private float thumbRadius;
    private ValueChangedListener listener;

    public interface ValueChangedListener {
        void onValueChanged(int value);
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 6 * density;
        thumbRadius = 10 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#33ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#ff6c8f"));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring is inset by the thumb radius so that the thumb drawn on it stays inside the
        // view.
        float radius = Math.min(cx, cy) - thumbRadius;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // For example, a value of 80 gives a sweep of 288°.
        float sweep = 360f * value / MAX;
        // Canvas angle 0 points to 3 o'clock, so -90 starts the arc at the top.
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        // The same -90° shift puts the thumb at the end of the arc. A value of 25 puts it right of
        // centre.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle((float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)),
                thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a scrolling parent from taking over the drag while the user is
                // rotating.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateValue(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValue(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 正上方为 0 度顺时针计角。越过正上方时不跳变：从接近满分处继续拖动停在满分，从 0 分处倒拖停在 0 分。
     */
    private void updateValue(float x, float y) {
        // Screen y grows downward, so atan2(dx, -dy) measures clockwise from the top. A touch
        // straight right of centre gives 90°.
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) {
            // Maps the range (-180, 0) to (180, 360).
            degrees += 360;
        }
        // For example, 90° gives 25, and 359° rounds to 100.
        int newValue = (int) Math.round(degrees / 360 * MAX);
        // MAX*3/4 is 75 and MAX/4 is 25 in integer math. Only a jump between these bands counts as
        // crossing the top.
        if (value > MAX * 3 / 4 && newValue < MAX / 4) {
            newValue = MAX;
        } else if (value < MAX / 4 && newValue > MAX * 3 / 4) {
            newValue = 0;
        }
        // The view redraws and notifies only on a real change, so repeated moves at the same score
        // fire no callback.
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }
    }
}
