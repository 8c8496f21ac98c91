// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// Debug logging under the SDK's tags.
package com.easemob.util;

import android.util.Log;

public final class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
