/*
 * Holds one mutable custom string for the whole process, reached through a lazily created
 * singleton. It also acts as an ApplicationService whose Application is taken from
 * CommonApplication on each call.
 */
package com.dalvario.device.app;

import android.app.Application;

import com.dalvario.common.base.application.ApplicationService;
import com.dalvario.common.base.application.CommonApplication;

public class AppState implements ApplicationService {
    /**
     * Starts as an empty string rather than null and keeps whatever setCustomValue last stored,
     * including null, since the setter does no checking.
     */
    protected String mCustomValue = "";
    public String getCustomValue()
    {
        return mCustomValue;
    }
    public void setCustomValue(String customValue) {
        mCustomValue = customValue;
    }

    @Override
    public void loadModuleApplicationService() {

    }

    @Override
    public Application getApplication() {
        return CommonApplication.getInstance().getApplication();
    }

    /**
     * 获取单例对象
     */
    public static final AppState getInstance() {
        return AppState.Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, which happens on the first
     * getInstance call, and JVM class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final AppState INSTANCE = new AppState();
    }
}
