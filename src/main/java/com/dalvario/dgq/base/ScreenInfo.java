package com.dalvario.dgq.base;

/**
 * Static screen metrics; nothing here assigns width or height, so they read 0 until set.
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
}
