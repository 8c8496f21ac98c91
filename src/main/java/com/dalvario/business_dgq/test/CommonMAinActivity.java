/*
 * Test screen that embeds a FlowFragment. During initEvents it adds a new FlowFragment into the
 * fl_fragent container of common_main_layout. createBiz pairs the screen with a CommonMainBiz that
 * receives this activity as its view.
 */
package com.dalvario.business_dgq.test;

import android.support.v4.app.FragmentManager;

import com.dalvario.business_dgq.flow.FlowFragment;
import com.dalvario.common.R;
import com.dalvario.common.base.BaseActivity;

public class CommonMAinActivity extends BaseActivity<CommonMainBiz> implements CommonMainView{

    @Override
    public CommonMainBiz createBiz() {
        return new CommonMainBiz(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
        // The support FragmentManager is needed because FlowFragment is placed through the support
        // transaction API. The fragment is added rather than replaced, so each call stacks another
        // instance into the container.
        FragmentManager fm = getSupportFragmentManager();
        FlowFragment lineChartFragment = FlowFragment.newInstance();
        fm.beginTransaction().add(R.id.fl_fragent, lineChartFragment).commit();
    }


    @Override
    protected boolean initiateEventbus() {
        return true;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.common_main_layout;
    }


}
