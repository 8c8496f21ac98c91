/*
 * Overlay dialog built as a plain frame layout. The constructor adds no children, so the setters
 * and setBackgroundColor only work after a layout holding bnConfirm, bnCancel and alertDlgRoot has
 * been added; otherwise findViewById returns null and the call throws. A click removes the view
 * from its parent and reports to the listener whether the confirm button was pressed.
 */
package com.dalvario.dgq.customCamera.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HGAlertDlg extends FrameLayout  implements View.OnClickListener{
    public HGAlertDlg(Context context) {
        super(context);
    }

    public void setPositiveBnText(String text){
        ((TextView)findViewById(R.id.bnConfirm)).setText(text);
    }

    public void setNegativeBnText(String text){
        ((TextView)findViewById(R.id.bnCancel)).setText(text);
    }

    @Override
    public void setBackgroundColor(int color){
        findViewById(R.id.alertDlgRoot).setBackgroundColor(color);
    }

    private ResultListener listener;

    private FrameLayout container;
    private boolean cancelable = true;

    /**
     * Consumes every touch, so views underneath the overlay never receive them while it is
     * attached.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * When the view has no parent it returns at once, so calling this a second time after removal
     * does nothing.
     */
    public void dismiss(){
        if(getParent() == null){
            return;
        }
        setVisibility(View.GONE);
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The view is removed before the listener runs. Any clicked view whose id is not
        // bnConfirm, including bnCancel, reports false.
        dismiss();
        if (listener != null) {
            listener.onResult(v.getId() == R.id.bnConfirm);
        }
    }

    public interface ResultListener{
        void onResult(boolean result);
    }
}
