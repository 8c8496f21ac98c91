package com.dalvario.dgq.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片：与同一行文字垂直居中对齐，而不是坐在基线上，行高也不会被表情撑高。
 */
public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // Width is read from bounds.right, so the drawable's bounds must be set before the span is
        // laid out.
        int width = drawable.getBounds().right;
        // Copying the text's metrics into fm makes the line height follow the text, not the
        // drawable.
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            fm.ascent = paintFm.ascent;
            fm.descent = paintFm.descent;
            fm.top = paintFm.top;
            fm.bottom = paintFm.bottom;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线在基线 y 加上 (ascent + descent) / 2 处
        int textCenter = y + (fm.ascent + fm.descent) / 2;
        // For example, y=100, ascent=-30 and descent=8 give a center of 89. A 40px-tall drawable
        // is then drawn from 69.
        int transY = textCenter - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
