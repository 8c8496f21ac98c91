/*
 * Lazy-loading fragment base for this module, parameterised by its BaseBiz presenter.
 */
package com.dalvario.business_dgq.base;

import com.dalvario.common.base.BaseBiz;
import com.dalvario.common.base.BaseLazyFragment;

public abstract class DgqBaseLazyFragment<P extends BaseBiz> extends BaseLazyFragment<P> {

}
