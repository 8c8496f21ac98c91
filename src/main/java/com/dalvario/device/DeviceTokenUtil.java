/*
 * Thin static facade over two sources: the device ID and the app version name come from
 * DeviceIdentityUtil, and the custom value comes from the AppState singleton.
 */
package com.dalvario.device;

import com.dalvario.device.app.AppState;
import com.dalvario.device.util.DeviceIdentityUtil;

/**
 * 获取设备参数
 */
public class DeviceTokenUtil {

    /**
     * 获取手机IMEI码
     */
    public static String getImei() {
        return DeviceIdentityUtil.getImei();
    }

    /**
     * 获取APP版本号
     */
    public static String getVersionName() {
        return DeviceIdentityUtil.getVersionName();
    }

    /**
     * 获取自定义value
     */
    public static String getCustomValue(){
       return AppState.getInstance().getCustomValue();
    }
}
