/*
 * GridView that sizes itself to fit every row instead of scrolling.
 */
package com.dalvario.dgq.easemob.hxchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView
{

    public ExpandGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // AT_MOST with a huge height lets the grid report its full content height; shifting right
        // by two keeps the size within the MeasureSpec size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    public ExpandGridView(Context context) {
		super(context);
	}

}
