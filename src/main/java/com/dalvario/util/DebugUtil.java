/*
 * Build-type checks compare the fixed string "release" against literals, so as written
 * isPreRelease returns false and isDebug returns false, and onTitleClicked therefore returns at
 * once.
 */
package com.dalvario.util;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;

/**
 * 测试辅助工具类
 */
public class DebugUtil {

    public static boolean isPreRelease() {
        if ("release".equals("pre")) {
            return true;
        }

        return false;
    }

    public static boolean isDebug() {
        if ("release".equals("release")) {
            return false;
        }

        return true;
    }

    /**
     * Static click-window state shared by all callers.
     */
    private static int titleClicks = 0;
    private static long firstClickTime = 0;

    /**
     * 调试包连续点击标题 5 次（2 秒内）时提示当前服务器；正式包不做任何事
     */
    public static void onTitleClicked() {
        if (!isDebug()) {
            return;
        }
        long now = System.currentTimeMillis();
        // A click more than 2000 ms after the window's first click starts a new window; clicks at
        // 0, 400, 800, 1200 and 1600 ms show the toast on the fifth click.
        if (now - firstClickTime > 2000) {
            firstClickTime = now;
            titleClicks = 0;
        }
        titleClicks++;
        if (titleClicks >= 5) {
            titleClicks = 0;
            BaseApp.showToast("当前服务器:" + AppConfig.getHostLabel(AppConfig.jjbHostCurrent));
        }
    }
}
