/*
 * TextView that turns a null text into "" before passing it on, so subclasses such as
 * EmoticonsTextView can hand null on safely.
 */
package com.dalvario.dgq.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends AppCompatTextView {

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text == null ? "" : text, type);
	}

}
