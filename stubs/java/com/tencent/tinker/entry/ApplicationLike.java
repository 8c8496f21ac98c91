// Stand-in for Tinker (the hot-fix library Bugly's upgrade SDK drives; not served): the application
// delegate type. No patch is ever loaded, so nothing creates one and Bugly finds none.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

public abstract class ApplicationLike {
    private final Application application;
    private final Intent tinkerResultIntent;

    /**
     * Flags and start times are dropped; Tinker's class keeps them.
     */
    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return application;
    }

    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }
}
