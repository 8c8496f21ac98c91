// Stand-in for the SensorsData AspectJ aspect (com.sensorsdata...aop), missing from the served
// SDK 4.3.6. Woven onClick code calls it with the click's join point; the clicked View (the
// first argument) is reported through the served SensorsDataAutoTrackHelper.
package com.sensorsdata.analytics.android.sdk.aop;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onViewClickAOP(JoinPoint joinPoint) {
        Object[] args = joinPoint == null ? null : joinPoint.getArgs();
        if (args != null && args.length > 0 && args[0] instanceof View) {
            SensorsDataAutoTrackHelper.trackViewOnClick((View) args[0]);
        }
    }
}
