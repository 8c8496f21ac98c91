/*
 * Grid view whose height always covers every row rather than a bounded, scrolling height; the
 * width spec from the parent is passed through unchanged.
 */
package com.dalvario.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RewriteGridView extends GridView {

	public RewriteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RewriteGridView(Context context) {
		super(context);
	}

	public RewriteGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// A MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the largest
	// size that still fits; AT_MOST with that bound lets the grid take whatever height its rows
	// need.
	int	expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
