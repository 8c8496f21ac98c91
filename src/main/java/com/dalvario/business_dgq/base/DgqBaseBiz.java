package com.dalvario.business_dgq.base;

import com.dalvario.business_dgq.api.FlowApi;
import com.dalvario.common.base.BaseBiz;

/**
 * Presenter base that gives BaseBiz the FlowApi interface, so every subclass calls FlowApi
 * endpoints.
 */
public abstract class DgqBaseBiz<V> extends BaseBiz<FlowApi, V> {
    public DgqBaseBiz(V iBaseView) {
        super(FlowApi.class, iBaseView);
    }
}
