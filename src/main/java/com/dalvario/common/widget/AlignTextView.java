package com.dalvario.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落最后一行外，每行把剩余宽度平均分到字与字之间。
 * 中文标题换行后右侧参差不齐时使用。
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        // super.onDraw is skipped, so color and drawable state must be applied to the paint by
        // hand.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        // Width available for text, with left and right padding excluded.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            // Layout baselines are measured from the layout top, so the top padding is added.
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // A line ending with "\n" or the last line ends a paragraph and stays left-aligned.
            boolean paragraphEnd = line.endsWith("\n") || i == lineCount - 1;
            // The newline is dropped so it is neither drawn nor counted as a gap.
            String content = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // Fewer than 2 characters gives no gap to spread. This also avoids dividing by zero in
            // drawJustified.
            if (paragraphEnd || content.length() < 2) {
                canvas.drawText(content, getPaddingLeft(), y, paint);
                continue;
            }
            drawJustified(canvas, content, y, viewWidth, paint);
        }
    }

    private void drawJustified(Canvas canvas, String line, float y, int viewWidth, Paint paint) {
        float lineWidth = paint.measureText(line);
        // Example: viewWidth 300, measured 240, 7 chars gives (300-240)/6 = 10 px after each char
        // but the last.
        float gap = (viewWidth - lineWidth) / (line.length() - 1);
        float x = getPaddingLeft();
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, y, paint);
            // Each character is measured alone, so kerning between neighbours is lost.
            x += paint.measureText(c) + gap;
        }
    }
}
