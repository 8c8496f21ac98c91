/*
 * Logs every click to Sensors Data, forwarding it to the callback only if over 300 ms passed since
 * the last forwarded click. The no-argument constructor leaves the callback null, so clicks are
 * then only tracked.
 */
package com.dalvario.app.base;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

/**
 * 防止300ms内的重复点击
 *
 */
public class ClickListener implements android.view.View.OnClickListener {

    private long lastClickTime = 0;
    private ClickCallback listener;

    public ClickListener(ClickCallback listener) {
        this.listener = listener;
    }

    public ClickListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View arg0) {
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Blocked clicks leave the timer unchanged: with clicks at 1000, 1250 and 1301 ms, only
        // the middle one is dropped.
        if (currentTime - lastClickTime > 300) {
            lastClickTime = currentTime;
            if (listener != null)
                listener.onNoDoubleClick(arg0);
        }
    }

    public interface ClickCallback {
        public void onNoDoubleClick(View arg0);
    }
}
