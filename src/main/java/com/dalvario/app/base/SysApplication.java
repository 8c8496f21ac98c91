/*
 * Keeps a list of open activities so they can be closed together. getInstance creates one shared
 * instance on its first call. Activities must be registered with addActivity and dropped with
 * removeActivity. exit finishes every listed activity and then ends the process, while finishAct
 * only finishes them and keeps the list.
 */
package com.dalvario.app.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，方便统一退出清除
 */
public class SysApplication extends Application {

    private List<Activity> activities = new LinkedList<Activity>();
    private static SysApplication instance;

    private SysApplication() {
    }

    // 单例模式中获取唯一的SysApplication实例
    public static synchronized SysApplication getInstance() {
        if (null == instance) {
            instance = new SysApplication();
        }
        return instance;
    }

    // 添加Activity
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    // 移除Activity
    public void removeActivity(Activity act) {
        try {
            // LinkedList.remove drops only the first match, so an activity added twice stays
            // listed once.
            if (activities.contains(act)) {
                activities.remove(act);
            }
        } catch (Exception e) {

        }
    }

    public void exit() {
        try {
            for (Activity activity : activities) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the process exits even if finishing an activity throws.
            System.exit(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * 结束所有的activity
     */
    public void finishAct() {
        for (Activity activity : activities) {
            if (activity != null)
                activity.finish();
        }
    }
}
