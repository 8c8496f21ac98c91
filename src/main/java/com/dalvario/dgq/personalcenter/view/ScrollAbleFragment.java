package com.dalvario.dgq.personalcenter.view;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.personalcenter.scrollablelayoutlib.ScrollableHelper;

/**
 * 代码里大部分的抽取，这里都是基于
 * 滑动布局。
 */

public abstract class ScrollAbleFragment<P extends CustomBaseBiz> extends CustomBaseFragment<P> implements ScrollableHelper.ScrollableViewProvider {

}
