/*
 * Process-wide singleton that holds the Application and a build type string and runs shared
 * startup: log configuration and ARouter setup. initApplication must come before
 * loadModuleApplicationService, because ARouter.init receives the stored application. Other code
 * also reads that application back through getApplication. Sensors analytics setup is a separate
 * call that passes its arguments straight to SensorsInit.
 */
package com.dalvario.common.base.application;

import android.app.Application;

import com.dalvario.common.utils.AppMetaDataUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.lib_sensors.SensorsInit;

public class CommonApplication implements ApplicationService {
    protected Application application;
    private String buildType;

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getBuildType() {
        return buildType;
    }

    public static final CommonApplication getInstance() {
        return CommonApplicationHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialization guarantees
     * a single instance without locking.
     */
    private static class CommonApplicationHolder {
        private static final CommonApplication INSTANCE = new CommonApplication();
    }

    public void initApplication(Application application) {
        this.application = application;
    }

    @Override
    public void loadModuleApplicationService() {
        // Logging is configured first, then ARouter is initialized with the application stored by
        // initApplication.
        initLog();
        laodArouter();
    }

    public void initSensors(Application application, String sa_serverUrl, boolean isDebug,
                            String sensorsdata_server_url) {
        SensorsInit.initSensors(application, sa_serverUrl, isDebug, sensorsdata_server_url);
    }


    private void laodArouter() {
        // ARouter logging and debug mode are enabled ahead of init, and only when the app metadata
        // reports a debug build.
        if (AppMetaDataUtil.isDebug()) {
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }
        com.alibaba.android.arouter.launcher.ARouter.init(application);
    }


    @Override
    public Application getApplication() {
        return application;
    }


    public void initLog() {
        // All three output switches follow the same debug flag, so non-debug builds write logs
        // neither to the console nor to files.
        final LogUtils.Config config = LogUtils.getConfig()
                // 设置 log 总开关，包括输出到控制台和文件
                .setLogSwitch(AppMetaDataUtil.isDebug())
                // 设置是否输出到控制台开关
                .setConsoleSwitch(AppMetaDataUtil.isDebug())
                // 设置是否输出到文件开关
                .setLog2FileSwitch(AppMetaDataUtil.isDebug())
                // 设置 log 全局标签
                .setGlobalTag(null)
                // 设置 log 目录
                .setDir("")
                // 设置 log 文件名前缀
                .setFilePrefix("")
                // 设置输出日志是否带边框开关
                .setBorderSwitch(true)
                // 设置控制台日志过滤级别
                .setConsoleFilter(2)
                // 设置文件日志过滤级别
                .setFileFilter(2)
                // 设置日志堆栈深度
                .setStackDeep(1);
        // The finished configuration is printed once, on a new background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(config.toString());
            }
        }).start();
    }

}
