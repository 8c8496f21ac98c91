/*
 * Serves a fixed list of prebuilt views to a ViewPager: each page is the view at its position,
 * added to the container on instantiate and removed on destroy.
 */
package com.dalvario.dgq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views; // 每个页面

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Skips the removal when the list has shrunk to or below the destroyed position, so
		// views.get cannot go out of bounds.
		if (position < views.size())
			container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		// The same view object is returned, so isViewFromObject matches the page by identity.
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
