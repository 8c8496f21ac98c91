/*
 * Initializes the Sensors Analytics SDK singleton against a server address from ServerSetting,
 * turns on automatic app start and app end events, binds the anonymous id and, when logged in, the
 * login id, then sets batch flushing to 5 events or every 3000 ms.
 */
package com.dalvario.lib_sensors;

import com.dalvario.common.utils.ServerSetting;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

public class SensorsInit {
    /**
     * 初始化神策统计
     */
    public static void initSensors(Application application, String anonymityId, boolean islogin, String loginId) {
        String serverUrl = ServerSetting.url("sensors", "http://203.0.113.10:8106/sa?project=production");
        // Must run before the other sharedInstance calls, which reuse the instance created here
        // with debug output off.
        SensorsDataAPI.sharedInstance(
                application,
                serverUrl,
                SensorsDataAPI.DebugMode.DEBUG_OFF);
        //开启自动采集
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(application).enableAutoTrack(eventTypeList);

        SensorsDataAPI.sharedInstance(application).identify(anonymityId);
        //用户登录
        if (islogin) {
            SensorsDataAPI.sharedInstance(application).login(loginId);
        }

        // 设置单次提交的日志的条数
        SensorsDataAPI.sharedInstance().setFlushBulkSize(5);
        // 修改定时时间
        SensorsDataAPI.sharedInstance().setFlushInterval(3000);
    }
}
