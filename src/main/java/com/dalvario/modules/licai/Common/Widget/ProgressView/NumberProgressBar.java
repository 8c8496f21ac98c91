package com.dalvario.modules.licai.Common.Widget.ProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 收益对比进度条: the bar grows to barWidth as the progress reaches 100, and the text after it
 * shows the yield rate scaled by the progress, e.g. a rate of 0.08 at progress 50 shows "4.00%".
 * Bar 1 is the product and is drawn in blue, the others in grey.
 */
public class NumberProgressBar extends View {
    /**
     * progress stays between 0 and MAX_PROGRESS. The bar length and the shown rate both scale with
     * progress / 100.
     */
    private static final int MAX_PROGRESS = 100;

    private int progress = 0;
    private int barId;
    private int barWidth;
    private float rate;
    private ProgressBarListener listener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param id    1 为当前产品, 2、3 为对比项
     * @param width 进度满时进度条的宽度(px)
     */
    public void setBarWidth(int id, int width) {
        this.barId = id;
        this.barWidth = width;
        invalidate();
    }

    public void setRate(float rate) {
        this.rate = rate;
        invalidate();
    }

    public void setOnProgressBarListener(ProgressBarListener listener) {
        this.listener = listener;
    }

    public void incrementProgressBy(int by) {
        // Non-positive steps, and any step once progress is at 100, change nothing, yet the
        // listener is still told the current value. For example, 95 plus 10 clamps to 100.
        if (by > 0 && progress < MAX_PROGRESS) {
            progress = Math.min(MAX_PROGRESS, progress + by);
            invalidate();
        }
        if (listener != null) {
            listener.onProgressChange(progress, MAX_PROGRESS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = barId == 1 ? Color.parseColor("#399cff") : Color.parseColor("#cccccc");
        barPaint.setColor(color);
        textPaint.setColor(color);
        String text = String.format("%.2f%%", rate * 100 * progress / MAX_PROGRESS);
        float textWidth = textPaint.measureText(text);
        // A barWidth of 0 (never set) falls back to the view width. Either way the width is capped
        // at the view width.
        int fullWidth = barWidth > 0 ? barWidth : getWidth();
        // Text width and padding are held back so the label fits after the bar. The result is
        // clamped to 0 when the text alone is wider.
        float maxBar = Math.max(0, Math.min(fullWidth, getWidth()) - textWidth - getPaddingLeft() - getPaddingRight());
        // Example: fullWidth 300, text 40 and padding 10 + 10 give maxBar 240. At progress 50,
        // right = 10 + 120 = 130.
        float right = getPaddingLeft() + maxBar * progress / MAX_PROGRESS;
        float barHeight = getHeight() / 3f;
        float top = (getHeight() - barHeight) / 2;
        canvas.drawRect(getPaddingLeft(), top, right, top + barHeight, barPaint);
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // and centres the text vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The label starts 4 px after the bar's end, so it moves along as the bar grows.
        canvas.drawText(text, right + 4, baseline, textPaint);
    }
}
