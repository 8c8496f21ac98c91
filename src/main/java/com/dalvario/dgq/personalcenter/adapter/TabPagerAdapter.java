/*
 * Feeds a pager from two parallel lists held by reference: the fragment at each position and its
 * tab title. The page count follows the fragment list, so the titles list must be at least as
 * long, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.dalvario.dgq.personalcenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvario.dgq.personalcenter.view.ScrollAbleFragment;

import java.util.List;

/**
 * @category  分页的适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter{

	private List<ScrollAbleFragment> fragments;
	private List<String> titles;
	
	/**
	 * @category 构造函数
	 * @param mFragmentManager
	 * @param fragments
	 * @param titles
	 */
	public TabPagerAdapter(FragmentManager mFragmentManager,List<ScrollAbleFragment> fragments,List<String> titles) {
		super(mFragmentManager);
		this.fragments = fragments;
		this.titles = titles;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
