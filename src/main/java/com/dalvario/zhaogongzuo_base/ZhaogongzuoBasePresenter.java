package com.dalvario.zhaogongzuo_base;

import com.dalvario.common.base.BaseBiz;

/**
 * Binds every presenter of the job-site screens to ZhaogongzuoApiStores, whose requests go to
 * ApiConfig.BASE_URL.
 */
public abstract class ZhaogongzuoBasePresenter<V> extends BaseBiz<ZhaogongzuoApiStores, V> {
    /**
     * Every subclass is bound to ZhaogongzuoApiStores through this class token and cannot choose
     * another store.
     */
    public ZhaogongzuoBasePresenter(V mvpView) {
        super(ZhaogongzuoApiStores.class, mvpView);
    }
}
