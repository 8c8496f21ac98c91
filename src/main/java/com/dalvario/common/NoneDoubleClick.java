/*
 * Click listener that drops any click arriving within 300 ms of the last accepted one and forwards
 * the others to a NoneDoubleClickListener. lastClickTime belongs to the instance, so views that
 * share one instance are throttled together.
 */
package com.dalvario.common;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class NoneDoubleClick implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 300;
    private long lastClickTime = 0;
    private NoneDoubleClickListener listener;

    public NoneDoubleClick(NoneDoubleClickListener listener) {

        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict. If the last accepted click was at 1000 ms, a click at 1300 is
        // dropped and one at 1301 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // Updated only on accepted clicks, so dropped clicks do not push the window forward.
            lastClickTime = currentTime;
            // The time is recorded even when no listener is set.
            if (listener != null) {
                listener.onNoDoubleClick(v);
            }
        }
    }

    public void setNoDoubleClickListener(NoneDoubleClickListener listener)
    {
        this.listener = listener;
    }

    public interface NoneDoubleClickListener
    {
        void onNoDoubleClick(View v);

    }
}
