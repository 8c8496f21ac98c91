package com.dalvario.widget.PhotoView;

/**
 * listener for spinning gesture
 */
interface OnRotateListener {

    /**
     * Calls when a spinning gesture detected
     *
     * @param rotateDegrees the rotated degrees
     * @param focusX        focus X
     * @param focusY        focus Y
     */
    void onRotate(float rotateDegrees, float focusX, float focusY);

}
