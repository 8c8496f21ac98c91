/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry, in list order.
 */
package com.dalvario.dgq.recommend.newest;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Keeps the caller's list by reference, and page positions index it directly.
     */
    public TabPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //ViewPager里边view的数量
    @Override
    public int getCount() {
        return fragments.size();
    }
}
