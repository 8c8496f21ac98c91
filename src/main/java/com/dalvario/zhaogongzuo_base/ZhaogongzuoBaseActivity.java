package com.dalvario.zhaogongzuo_base;

import com.dalvario.common.base.BaseActivity;

/**
 * Ties each screen's presenter to ZhaogongzuoBasePresenter, so its requests use
 * ZhaogongzuoApiStores.
 */
public abstract class ZhaogongzuoBaseActivity<P extends ZhaogongzuoBasePresenter> extends BaseActivity<P> {

}
