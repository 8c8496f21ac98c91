package com.dalvario.util;

import android.os.Build;

import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Works out the vendor ROM once and caches it in static fields without locking.
 */
public class RomUtil {

    private static String romName;
    private static String romInfo;

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    /**
     * Only the first call probes, and later calls just compare. The probe order is MIUI, EMUI,
     * OPPO, VIVO, SMARTISAN, then Build.DISPLAY for Flyme, and the first non-empty value wins. The
     * comparison is case-sensitive against these upper-case names.
     */
    public static boolean isRom(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }

        romInfo = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtil.isEmpty(romInfo)) {
            romName = "MIUI";
        } else {
            romInfo = getSystemProperty("ro.build.version.emui");
            if (!TextUtil.isEmpty(romInfo)) {
                romName = "EMUI";
            } else {
                romInfo = getSystemProperty("ro.build.version.opporom");
                if (!TextUtil.isEmpty(romInfo)) {
                    romName = "OPPO";
                } else {
                    romInfo = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtil.isEmpty(romInfo)) {
                        romName = "VIVO";
                    } else {
                        romInfo = getSystemProperty("ro.smartisan.version");
                        if (!TextUtil.isEmpty(romInfo)) {
                            romName = "SMARTISAN";
                        } else {
                            romInfo = android.os.Build.DISPLAY;
                            if (romInfo.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romInfo = "unknown";
                                // Fallback: the upper-cased manufacturer, so "samsung" becomes
                                // "SAMSUNG".
                                romName = android.os.Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(rom);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and reads only its first output line. An IOException
            // returns null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtils.eTag("Rom", "Unable to read prop " + propName + ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 判断当前系统版本是否大于等于Android 6.0。
     *
     * @return 如果版本大于等于Android 6.0返回true，否则返回false。
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断当前设备是否需要处理运行时权限。
     *
     * @return 需要处理运行时权限返回true，否则返回false。
     */
    public static boolean needsRuntimePermission() {
        // Always true from API 23. Below that, MIUI and Flyme still count, and the first check
        // here triggers the one-time ROM probe.
        if (isMarshmallowOrLater()) {
            return true;
        }
        if (isMiui()) {
            return true;
        }
        if (isFlyme()) {
            return true;
        }
        return false;
    }

}
