package com.dalvario.dgq.base;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Static screen metrics; width and height read 0 until init runs at startup.
 */
public class ScreenInfo {

    private static int width;
    private static int height;

    private static float density = 1f;

    private static boolean initialized = false;
    private static int scale = 1;

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static float getDensity() {
        return density;
    }

    /**
     * Fills the metrics from the display once; later calls do nothing.
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        initialized = true;
    }
}
