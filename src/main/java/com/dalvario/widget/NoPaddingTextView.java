package com.dalvario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 去掉字体上下留白的 TextView：高度只按文字实际外框计算，绘制时把文字上移到顶端。
 */
public class NoPaddingTextView extends TextView {

    private final Rect textBounds = new Rect();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public NoPaddingTextView(Context context) {
        super(context);
        setIncludeFontPadding(false);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 多行或高度固定时按 TextView 原样测量
        if (getLineCount() > 1 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), textBounds);
        getPaint().getFontMetricsInt(fontMetrics);
        // The height is only the glyph box plus padding. For example, bounds from -30 to 2 give 32
        // plus padding.
        int height = textBounds.height() + getPaddingTop() + getPaddingBottom();
        // Empty text keeps the height TextView measured.
        if (text.length() > 0 && height > 0) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // textBounds comes from the last onMeasure. If it was never filled (height 0), or the text
        // is multi-line, the text is drawn as TextView draws it.
        if (getLineCount() > 1 || textBounds.height() == 0) {
            super.onDraw(canvas);
            return;
        }
        // 不含字体留白时基线在 -ascent 处，把字形顶部（bounds.top）移到内容区顶端
        canvas.save();
        // For example, ascent -28 and bounds.top -22 shift the text up by 6 pixels.
        canvas.translate(0, -(textBounds.top - fontMetrics.ascent));
        super.onDraw(canvas);
        canvas.restore();
    }
}
