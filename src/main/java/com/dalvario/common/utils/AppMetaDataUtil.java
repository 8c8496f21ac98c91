/*
 * Reads string meta-data entries from the application's manifest, and checks the application's
 * build type to tell "pre" builds and non-release builds apart.
 */
package com.dalvario.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvario.common.base.application.CommonApplication;

public class AppMetaDataUtil {
    public static String getAppMetaDataString(Context context, String key, String defaultValue) {
        try {
            // A lookup failure returns defaultValue, and so does an absent key, through
            // getString's default.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean isPre() {
        return "pre".equals(CommonApplication.getInstance().getBuildType());
    }

    public static boolean isDebug() {
        // Any build type other than exactly "release", null included, counts as debug.
        return !"release".equals(CommonApplication.getInstance().getBuildType());
    }
}
