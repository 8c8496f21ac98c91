// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
package com.easemob.util;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int sp2px(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
