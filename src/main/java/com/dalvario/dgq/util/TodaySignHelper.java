/*
 * Stores today's date under a per-user key, showedtodaySign plus the current uid, to mark the
 * sign-in prompt as shown.
 */
package com.dalvario.dgq.util;

import com.dalvario.base.BaseApp;

public class TodaySignHelper {

    static PreferenceStore prefs;

    static PreferenceStore getPrefs() {
        if (prefs == null)
            prefs = PreferenceStore.getInstance();
        return prefs;
    }

    public static void markSignedToday() {
        // 记录当前用户今天已显示签到
        getPrefs().put("showedtodaySign"+ BaseApp.userBaseInfos.uid, DateUtils.todayDate());
    }

}
