/*
 * Turns two-finger movement into rotation steps by comparing the angle of the line between the
 * first two pointers across move events and passing each change to the listener, with the midpoint
 * of the two pointers as focus.
 */
package com.dalvario.widget.PhotoView;

import android.view.MotionEvent;

/**
 * Rotate gesture detector
 */
public class RotateGestureDetector {

    private float x0;
    private float y0;
    private float x1;
    private float y1;
    private float slope;
    private float prevSlope;

    private OnRotateListener listener;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // Resets the baseline slope whenever a pointer down or up event carries
                    // exactly two pointers.
                    prevSlope = calculateSlope(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    slope = calculateSlope(event);
                    double rotateDegrees = Math.toDegrees(Math.atan(slope)) - Math.toDegrees(Math.atan(prevSlope));
                    // atan yields angles within ±90°, so when the line passes vertical the
                    // difference jumps near ±180°; such steps are dropped, e.g. 89° to -89° gives
                    // -178°.
                    if (Math.abs(rotateDegrees) <= 120) {
                        listener.onRotate((float) rotateDegrees, (x1 + x0) / 2, (y1 + y0) / 2);
                    }
                    prevSlope = slope;
                }
                break;
        }
    }

    private float calculateSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);

        return (y1 - y0) / (x1 - x0);
    }

}
