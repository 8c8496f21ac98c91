/*
 * Fragment base for this module, parameterised by its BaseBiz presenter type.
 */
package com.dalvario.business_dgq.base;

import com.dalvario.common.base.BaseBiz;
import com.dalvario.common.base.BaseFragment;

public abstract class DgqBaseFragment<P extends BaseBiz> extends BaseFragment<P>{
}
