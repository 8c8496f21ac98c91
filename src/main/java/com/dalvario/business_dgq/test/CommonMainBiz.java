/*
 * Business object for the test screen that adds nothing of its own; it only passes the view up to
 * DgqBaseBiz.
 */
package com.dalvario.business_dgq.test;

import com.dalvario.business_dgq.base.DgqBaseBiz;

public class CommonMainBiz extends DgqBaseBiz<CommonMainView> {

    public CommonMainBiz(CommonMainView commonMainView) {
        super(commonMainView);
    }
}
