/*
 * Activity base for this module, parameterised by its BaseBiz presenter type.
 */
package com.dalvario.business_dgq.base;

import com.dalvario.common.base.BaseActivity;
import com.dalvario.common.base.BaseBiz;

public abstract class DgqBaseActivity<P extends BaseBiz> extends BaseActivity<P>{

}
