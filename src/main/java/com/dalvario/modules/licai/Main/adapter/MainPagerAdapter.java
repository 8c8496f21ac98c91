/*
 * Feeds a view pager from a caller-supplied fragment list, kept by reference; the page count and
 * each page are read straight from that list.
 */
package com.dalvario.modules.licai.Main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Description : Fragment 分页适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the list's end throws, so the list must not shrink while the pager is
        // showing it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
