/*
 * Application used when the module runs alone in debug. onCreate stores the system-created
 * instance, hands it to CommonApplication, marks the build as debug and then loads the module
 * services. That last step depends on the application being set first.
 */
package com.dalvario.business_dgq.base.application;

import android.app.Application;

import com.dalvario.common.base.application.CommonApplication;

public class DgqDebugApplication extends Application {
    /**
     * This instance is the one created by the system, set in onCreate.
     */
    public static final DgqDebugApplication getInstance() {
        // Returns null until onCreate has run.
        return DgqDebugApplication.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static DgqDebugApplication instance;
    }

    @Override
    public void onCreate() {
        // Stored before super.onCreate and the later setup, so getInstance already works during
        // those steps.
        DgqDebugApplication.InstanceHolder.instance = this;
        super.onCreate();
        //设置application
        CommonApplication.getInstance().initApplication(this);
        //设置debug模式
        CommonApplication.getInstance().setBuildType("debug");
        //加载业务baseurl
        CommonApplication.getInstance().loadModuleApplicationService();
    }

}
