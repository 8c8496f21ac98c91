/*
 * A text view that draws an outlined copy of its own text underneath itself. A second, hidden
 * NoPaddingTextView holds the same text with a 10-pixel stroke paint. Each layout pass forwards
 * this view's text, measure specs and layout bounds to that second view. onDraw paints it first,
 * so the normal fill is drawn over the stroke.
 */
package com.dalvario.widget.rank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalvario.widget.NoPaddingTextView;

/**
 * Text view that draws a stroked copy of its text underneath itself.
 */
public class StrokeText extends NoPaddingTextView {

    /**
     * Not added to any parent here; it is measured, laid out and drawn only through this view's
     * own callbacks.
     */
    private NoPaddingTextView strokeView = null;

    public StrokeText(Context context) {
        super(context);
        strokeView = new NoPaddingTextView(context);
        applyStroke();
    }

    public StrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new NoPaddingTextView(context, attrs);
        applyStroke();
    }

    /**
     * Gravity is copied once, at construction, so a later setGravity on this view does not reach
     * the stroke copy.
     */
    public void applyStroke() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(10f);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.parseColor("#66c5ff"));
        strokeView.setGravity(getGravity());
    }

    public void setStrokeColor(@ColorInt int color) {
        strokeView.setTextColor(color);
        // The stroke view is drawn only from this view's onDraw, so this view must be the one
        // invalidated.
        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Both views get the same params object so the stroke copy sizes itself like the visible
        // text.
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int wms, int hms) {

        CharSequence cs = strokeView.getText();
        // Text is re-copied only when it differs, so the stroke copy follows any setText before it
        // is measured.
        if (cs == null || !cs.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(wms, hms);
        strokeView.measure(wms, hms);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super so the filled text lands on top of the outline.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
