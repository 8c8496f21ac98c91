/*
 * ViewPager subclass that has only the XML-inflation constructor and adds no behaviour of its own.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TopicViewPager extends ViewPager
{
	public TopicViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
