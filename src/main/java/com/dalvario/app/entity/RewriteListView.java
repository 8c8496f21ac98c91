/*
 * A ListView whose height measurement is left unbounded, so it reports the full height of all its
 * rows instead of scrolling inside its own bounds.
 */
package com.dalvario.app.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RewriteListView extends ListView {

	public RewriteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RewriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RewriteListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps the mode in its top two bits, so a quarter of Integer.MAX_VALUE
		// still fits the size field as an AT_MOST limit.
		int max=Integer.MAX_VALUE / 4;
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(max,
				MeasureSpec.AT_MOST);
		
		// Measuring every row can use a lot of memory; an OutOfMemoryError here is only printed,
		// not rethrown.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (OutOfMemoryError e) {		//出现内存溢出错误		
			e.printStackTrace();
		}
	}

}
