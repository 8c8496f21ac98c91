/*
 * Gets the flow fragment and the read fragment through ARouter by their DgqRouterConstant paths,
 * so callers receive a Fragment without referring to its class. A null result passes the cast, but
 * any non-Fragment result throws ClassCastException.
 */
package com.dalvario.common.arouter.dgq;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterTable$$BusinessDgq {

    public static Fragment getFLowFragent() {
        return (Fragment) ARouter.getInstance().build(DgqRouterConstant.FLOWFRAGMENT).navigation();
    }

    public static Fragment getReadFragment() {
        return (Fragment) ARouter.getInstance().build(DgqRouterConstant.READFRAGMENT).navigation();
    }

}
