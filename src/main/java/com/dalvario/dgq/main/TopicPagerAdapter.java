/*
 * Pages through a fixed list of fragments supplied by the caller, returning each by position and
 * reporting the list size as the page count.
 */
package com.dalvario.dgq.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The empty body skips the superclass's detach, so fragments paged out of range stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
