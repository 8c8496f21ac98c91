/*
 * Reads the device ID, subscriber ID and Wi-Fi MAC, the app's version name and the SDK string from
 * Android system services, keeping the last value of each in a static field. The Application is
 * captured once in the static initialiser, so CommonApplication must already hold it when this
 * class is first used. The device and subscriber IDs are queried only when RxPermissionsUtil
 * reports phone permission, and each falls back to a fixed literal when nothing usable comes back.
 */
package com.dalvario.device.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;

/**
 * Info: 获取手机设备参数信息
 */
public class DeviceIdentityUtil {

    private static String imei = "", imsi = "";
    private static String versionName = "";
    private static String macAddress = "";
    private static String cachedValue = "";
    private static Application application;

    static {
        application = CommonApplication.getInstance().getApplication();
    }

    /**
     * 获取手机IMEI码
     */
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // Without permission the previously stored value is kept, so an ID read earlier in the
        // process is still returned after permission is lost.
        if (RxPermissionsUtil.checkPhonePermission(CommonApplication.getInstance().getApplication())) {
            imei = tm.getDeviceId();
        }

        if (TextUtil.isEmpty(imei)) {
            imei = "863151029664635";
        }
        return imei;
    }

    /**
     * Uses the same permission gate, static caching and literal fallback as getImei, applied to
     * the subscriber ID.
     */
    public static String getImsi() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        if (RxPermissionsUtil.checkPhonePermission(CommonApplication.getInstance().getApplication())) {
            imsi = tm.getSubscriberId();
        }

        if (imsi == null || imsi.equals("")) {

            imsi = "114228028";
        }
        return imsi;
    }

    /**
     * 获取APP版本号
     */
    public static String getVersionName() {
        PackageManager manager = application.getPackageManager();
        try {
            // If the package lookup throws, the last stored versionName is returned, which is an
            // empty string when no lookup has succeeded yet.
            versionName = manager.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 获取手机的MAC地址. May need <uses-permission
     * android:name="android.permission.ACCESS_WIFI_STATE"/>
     *
     * @return MAC地址(无':'), 如果获取不到以12个0代替
     */
    @SuppressLint("WifiManagerLeak")
    public static String getMacAddress2() {

        try {
            // The MAC is read only while the cache is empty; once a non-empty value is stored, it
            // is reused without touching WifiManager. Any exception, such as a null connection
            // info or a null MAC, falls through to the twelve-zero string.
            if (TextUtil.isEmpty(macAddress)) {
                WifiManager wm = (WifiManager) application
                        .getSystemService(Context.WIFI_SERVICE);
                macAddress = wm.getConnectionInfo().getMacAddress().replace(":", "");
            }
            if (!TextUtil.isEmpty(macAddress)) {
                return macAddress;
            }
        } catch (Exception e) {
        }
        return "000000000000";
    }


    public static String getSdkVersion() {
        return android.os.Build.VERSION.SDK;
    }


}
