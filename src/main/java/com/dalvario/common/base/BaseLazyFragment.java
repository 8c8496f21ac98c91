package com.dalvario.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment 懒加载：视图准备好后调用 initPrepare，第一次可见时调用 initData
 */
public abstract class BaseLazyFragment<P extends BaseBiz> extends BaseFragment<P> {

    private boolean prepared;  //视图是否已经初始化完毕
    private boolean firstLoad = true; //是否第一次加载数据
    protected boolean isVisible;  //fragment是否显示

    /**
     * Runs once the view exists. It also covers the visible-at-creation case, because
     * setUserVisibleHint may already have fired while prepared was still false.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepared = true;
        initPrepare();
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reached on every visibility change, even before the view exists. lazyLoad then does
        // nothing and onActivityCreated loads later. onInvisible runs each time the hint turns
        // false, even before initPrepare.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void lazyLoad() {
        // Loads once: only when the view is prepared, the fragment is visible and nothing has
        // loaded yet.
        if (prepared && isVisible && firstLoad) {
            // Cleared before initData, so initData runs at most once per instance.
            firstLoad = false;
            initData();
        }
    }

    /**
     * 视图创建完毕后调用
     */
    protected abstract void initPrepare();

    /**
     * 第一次可见时加载数据
     */
    protected abstract void initData();

    protected abstract void onInvisible();
}
