// Stand-in for the SensorsData AspectJ aspect (com.sensorsdata...aop), missing from the served
// SDK 4.3.6. Woven onItemClick code calls it with the join point of
// onItemClick(AdapterView parent, View view, int position, long id); the item click is reported
// through the served SensorsDataAutoTrackHelper.
package com.sensorsdata.analytics.android.sdk.aop;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.aspectj.lang.JoinPoint;

public class AdapterViewOnItemClickListenerAspectj {
    private static final AdapterViewOnItemClickListenerAspectj INSTANCE = new AdapterViewOnItemClickListenerAspectj();

    public static AdapterViewOnItemClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onItemClickAOP(JoinPoint joinPoint) {
        Object[] args = joinPoint == null ? null : joinPoint.getArgs();
        if (args != null && args.length >= 3 && args[0] instanceof AdapterView
                && args[2] instanceof Integer) {
            SensorsDataAutoTrackHelper.trackListView((AdapterView<?>) args[0],
                    args[1] instanceof View ? (View) args[1] : null, (Integer) args[2]);
        }
    }
}
