/*
 * A FrameLayout that always measures itself and its children as a square whose side is the width
 * it is given.
 */
package com.dalvario.app.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareRelativeLayout extends FrameLayout{

	  public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) 
	  {
	    super(context, attrs, defStyle);
	  }

	  public SquareRelativeLayout(Context context, AttributeSet attrs) 
	  {
	    super(context, attrs);
	  }

	  public SquareRelativeLayout(Context context) 
	  {
	    super(context);
	  }

		// 以宽度为准，把高度也设成同样大小，测成正方形
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			 // getDefaultSize with a minimum of 0 yields the spec size under AT_MOST or EXACTLY,
			 // and the width spec is then reused as the height spec, so a 300px width gives a
			 // 300x300 layout.
			 setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
			 int childWidthSize = 0;
			 childWidthSize = getMeasuredWidth();
			 widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
			 super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			 
		}
	 	
	  
	 
}
