/*
 * Shows invitation details as two swipeable tabs. initViews finds the tab strip and the pager,
 * hides the top message area and sets the title. initEvents builds two fragments and their titles
 * in parallel lists, gives both lists to InvitationPagerAdapter and attaches the adapter to the
 * pager. setupWithViewPager is called after setAdapter, so the tabs are built from the adapter
 * that was just set.
 */
package com.dalvario.zhaogongzuowang.Hongbao.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.zhaogongzuowang.Hongbao.adapter.InvitationPagerAdapter;
import com.dalvario.zhaogongzuowang.R;

import java.util.ArrayList;
import java.util.List;

public class InvitationDetialActivity extends CustomBaseActivity{
    //v4的fragment
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private InvitationPagerAdapter pagerAdapter;
    private List<String>pageTitles;



    @Override
    protected int getLayoutID() {
        return R.layout.invitation_detial_activity;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.invitation_tab);
        viewPager = (ViewPager) findViewById(R.id.invitation_viewpage);
        this.getViewByID(com.dalvario.zhaogongzuowang.R.id.dagongloan_rl_message).setVisibility(View.GONE);

        ((TextView)this.getViewByID(R.id.dagongloan_tv_title)).setText("邀请明细");
    }

    @Override
    protected void initEvents() {
        //首先设置fragment
        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        // Each fragment's index matches its title's index, so the two lists must keep the same
        // length and order.
        fragments.add(InviteIncomeFragment.newInstance(1));
        fragments.add(SystemGiftFragment.newInstance(2));
        pageTitles.add("邀请收益");
        pageTitles.add("系统赠送");
        pagerAdapter = new InvitationPagerAdapter(getSupportFragmentManager(),fragments,pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }



}
