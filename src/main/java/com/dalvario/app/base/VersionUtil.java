/*
 * Static helpers for device and app details: package and version name from PackageManager, a
 * device id derived from package name and UTDID through CacheKeyUtil, random hex strings and a
 * connectivity check. Every context comes from BaseApp.getAppContext(). The static block gives
 * each cached field its starting value.
 */
package com.dalvario.app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dalvario.base.BaseApp;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.ta.utdid2.device.UTUtdid;

import java.util.Random;
import java.util.UUID;

/**
 * 获取设备信息
 */
public class VersionUtil {

    private static String deviceId;
    private static int appId;
    private static String versionName;
    private static String networkInfo;
    private static String operator;
    private static int networkType;
    private static String latitude;
    private static String longitude;
    private static String province;
    private static String city;
    private static String district;
    private static String phone;
    private static String address;

    static {
        deviceId = "";
        appId = 10001;
        versionName = "";
        networkInfo = "";
        operator = "";
        networkType = -1;
        latitude = "";
        longitude = "";
        province = "";
        city = "";
        district = "";
        phone = "11111111111";
        address = "";
    }

    /**
     * Build values are read once, when the class loads.
     */
    private static final String deviceModel = android.os.Build.MODEL;
    private static final String sdkVersion = android.os.Build.VERSION.SDK;
    private static final String releaseVersion = android.os.Build.VERSION.RELEASE;
    private static final String hardware = android.os.Build.HARDWARE;
    private static final int sdkVersionInt = android.os.Build.VERSION.SDK_INT;

    public VersionUtil() {
    }

    public static Context getAppContext() {
        return BaseApp.getAppContext();
    }

    public static String getPackageName2() {
        Context context = getAppContext();
        return context.getPackageName();
    }

    /**
     * Stores the looked-up name in versionName; if the package is not found, the last stored value
     * is returned, which is initially empty.
     */
    public static String getVersionName() {
        PackageManager packageManager = getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName2(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getModel() {
        return deviceModel;
    }

    public static String getSignedDeviceId() {
        // When getUtdid fails it returns an empty string, so the encoded value then depends on the
        // package name alone.
        String result = CacheKeyUtil.encode(getPackageName2() + getUtdid());
        return result;
    }

    public static String getUtdid() {
        String utdid = "";
        try {
            utdid = UTUtdid.instance(getAppContext()).getValue();
        } catch (Exception ex) {
        }
        return utdid;
    }

    /**
     * Valid for length 0 to 32: the dash-free UUID has 32 hex characters and pos ranges over 0 to
     * 31 minus length. Length 32 is special-cased because modulo by zero would throw. Example:
     * length 8 gives pos in 0..23, so the substring stays inside the 32 characters.
     */
    public static String randomHexString(int length) {
        String str = UUID.randomUUID().toString();
        str = str.replace("-", "");
        int pos = 32 == length ? 0 : Math.abs((new Random(System.currentTimeMillis())).nextInt() % (32 - length));
        return str.substring(pos, length + pos);
    }

    //检查网络是否可用
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected.
        if (mNetworkInfo == null) {
            return false;
        } else {
            return mNetworkInfo.isConnected();
        }
    }
}
