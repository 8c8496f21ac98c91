/*
 * Delays loadData until the fragment's view exists and the fragment is visible, and runs it at
 * most once per instance. initViews2 runs once the activity is created, and onInvisible runs each
 * time the fragment is hidden.
 */
package com.dalvario.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment 懒加载
 */
public abstract class BaseLazyFragment<P extends CustomBaseBiz> extends CustomBaseFragment<P> {

    /**
     * Set in onActivityCreated; keeps tryLazyLoad from loading before the views exist.
     */
    private boolean viewCreated;  //视图是否已经初始化完毕, 避免空指针
    /**
     * Cleared after the first load, so loadData runs once per instance.
     */
    private boolean needsLoad = true; //是否还需要加载数据
    protected boolean userVisible;  //fragment是否显示

    /**
     * 初始化控件
     */
    protected abstract void initViews2();

    protected abstract void onInvisible();

    //子类实现
    protected abstract void loadData();

    /**
     * 视图创建完毕
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        initViews2();  //初始化控件
    }

    /**
     * 第一次可见加载
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value super has just stored.
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLazyLoad();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见时重新设置用户可见状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-sends the visible hint on resume, so a fragment shown before its view existed still
        // loads here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    //尝试加载数据
    protected void tryLazyLoad() {
        // All three must hold. Example: a visible hint arriving before onActivityCreated fails
        // viewCreated, so the load waits until onResume.
        if (viewCreated && userVisible && needsLoad) {
            loadData();  //数据加载
            needsLoad = false;  //防止数据的重复请求
        }
    }
}
