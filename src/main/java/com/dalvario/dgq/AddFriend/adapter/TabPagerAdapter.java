/*
 * Serves a fixed list of prebuilt page views, with titles, to a ViewPager. instantiateItem adds
 * the view at a position and returns that view as the page key, so isViewFromObject can match by
 * identity, and destroyItem removes it. The titles list needs an entry for every page index.
 */
package com.dalvario.dgq.AddFriend.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles;

    public TabPagerAdapter(List<View> views, List<String> list) {
        super();
        this.views = views;
        this.titles = list;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when the position is past the end of the list, which can happen after the
        // list shrinks.
        if (position < views.size()) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
