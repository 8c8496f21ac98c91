/*
 * GridView that reports the full height of all its rows so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.dalvario.dgq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GrivdViewWithScrollView extends GridView {

	public GrivdViewWithScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GrivdViewWithScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrivdViewWithScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the largest size that fits is shifted
		// right by two; AT_MOST with it lets the grid measure every row.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
