/*
 * TextView that draws its own text, stretching each wrapped line except the last to the full view
 * width. onDraw takes the line breaks from getLayout() and walks the lines from a baseline that
 * starts at the text size. It hands qualifying lines to drawJustifiedLine, which shares baselineY
 * and viewWidth with it through fields. hasIndent and isJustifiable decide how each line is
 * treated, and since super.onDraw is never called, nothing else draws the text.
 */
package com.dalvario.dgq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 将文本内容进行两端对齐显示
 */
public class WrapTextView extends AppCompatTextView {

	private int baselineY;
	private int viewWidth;

	public WrapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		// viewWidth is set before any line is drawn because drawJustifiedLine reads it to size the
		// gaps.
		viewWidth = getMeasuredWidth();
		String text = getText().toString();

		baselineY = 0;
		baselineY += getTextSize();


		//逐行绘制
		Layout layout = getLayout();
		if (layout != null) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			//	行距：(Math.ceil(f.descent - f.ascent) 即行高) * lineHang + spacingAdd
			int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
			float lineHang = layout.getSpacingMultiplier();
			lineHeight = (int) ((lineHang * lineHeight) + layout.getSpacingAdd());


			for (int i = 0; i < layout.getLineCount(); ++i) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);
				//计算当前行的长度
				float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
				//当前行需要绘制的文字
				String line = text.substring(lineStart, lineEnd);
				// 最后一行之前的行两端对齐，最后一行直接绘制
				if ((i < layout.getLineCount() - 1)) {
					//绘制每一行
					if (isJustifiable(line)) {
						drawJustifiedLine(canvas, lineStart, line, lineWidth);
					} else {
						// Lines that are empty or end in a newline (paragraph ends) are drawn at
						// their natural spacing.
						canvas.drawText(line, 0, baselineY, paint);
					}
				} else {
					canvas.drawText(line, 0, baselineY, paint);
				}
				// Every line, stretched or not, moves the baseline down by the same computed line
				// height.
				baselineY += lineHeight;
			}
		}

	}

	private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth) {
		float x = 0;
		if (hasIndent(lineStart, line)) {
			canvas.drawText("  ", x, baselineY, getPaint());
			x += StaticLayout.getDesiredWidth("  ", getPaint());
			// The two half-width spaces are drawn above and dropped here. hasIndent
			// requires length > 3, so this substring always has a char to keep.
			line = line.substring(2);
		}
		// The gaps are counted on the line left after any half-width indent is removed, while
		// lineWidth still measures the whole original line.
		int wordNum = line.length() - 1;
		int start = 0;
		//绘制行首的两个中文全角空格
		if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
			String str = line.substring(0, 2);
			float atomLen = StaticLayout.getDesiredWidth(str, getPaint());
			canvas.drawText(str, x, baselineY, getPaint());
			x += atomLen;
			start = 2;
		}
		//剩余宽度平均分配到字符间隙
		float extraWidth = (viewWidth - lineWidth) / wordNum;
		for (int j = start; j < line.length(); ++j) {
			String msg = String.valueOf(line.charAt(j));
			float atomLen = StaticLayout.getDesiredWidth(msg, getPaint());
			canvas.drawText(msg, x, baselineY, getPaint());
			//字符间空隙
			x += (atomLen + extraWidth);
		}
	}

	/**
	 * 判断行首是否为两个半角空格的缩进
	 */
	private boolean hasIndent(int lineStart, String line) {
		// The length > 3 bound means drawJustifiedLine keeps at least two characters after it
		// strips the indent.
		if ((line.length() > 3) && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
			return true;
		}
		return false;
	}

	/**
	 * 非空且最后一个字符不是换行符的行才进行两端对齐
	 */
	private boolean isJustifiable(String line) {
		if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n') {
			return false;
		}
		return true;
	}
}
