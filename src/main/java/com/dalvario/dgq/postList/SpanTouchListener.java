/*
 * Makes ClickableSpans inside a TextView respond to taps by mapping the touch point to a character
 * offset. It must only be attached to a TextView, because the view is cast without a check.
 */
package com.dalvario.dgq.postList;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener{
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView widget = (TextView) v;
		Object text = widget.getText();
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Converts view coordinates to text-layout coordinates. For example, a touch at x
				// 120 with 20 px of left padding and no scroll lands at x 100 in the layout.
				int x = (int) event.getX();
				int y = (int) event.getY();

				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = spanned.getSpans(off, off, ClickableSpan.class);

				// DOWN over a span is consumed so that the matching UP also arrives here, and only
				// UP fires the first span found. Returning false everywhere else leaves the touch
				// to the view's normal handling.
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					}
					return true;
				}
			}
		}
		return false;
	}
}
