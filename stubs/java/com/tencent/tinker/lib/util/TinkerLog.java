// Stand-in for Tinker (not served): the log Bugly writes to when no patch is installed.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void e(String tag, String format, Object... params) {
        Log.e(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }

    public static void i(String tag, String format, Object... params) {
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }

    public static void w(String tag, String format, Object... params) {
        Log.w(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
