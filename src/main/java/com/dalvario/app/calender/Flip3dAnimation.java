/*
 * Rotates a view about the Y axis from fromDegrees to toDegrees while moving the camera along Z.
 * initialize creates the Camera, so applyTransformation depends on it having run first. Each frame
 * interpolates the angle linearly, applies the Z shift and the rotation, and copies the camera
 * matrix into the transformation. It then shifts the matrix so the turn happens around (centerX,
 * centerY).
 */
package com.dalvario.app.calender;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
    private final float fromDegrees;

    private final float toDegrees;

    private final float centerX;

    private final float centerY;

    private final float depth;

    private final boolean reverse;

    /**
     * Created in initialize and reused on every frame.
     */
    private Camera camera;

    public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX,
                           float centerY, float depth, boolean reverse) {

        this.fromDegrees = fromDegrees;

        this.toDegrees = toDegrees;

        this.centerX = centerX;

        this.centerY = centerY;

        this.depth = depth;

        this.reverse = reverse;

    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);

        camera = new Camera();

    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {

        final float fromDegrees = this.fromDegrees;

        // For example, going from 90 to 0 at interpolatedTime 0.25 gives 67.5 degrees.
        float degrees = fromDegrees
                + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;

        final float centerY = this.centerY;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore give every frame a fresh camera state, so rotations do not pile up from
        // frame to frame.
        camera.save();

        // With reverse true, depth grows from 0 to depth. Otherwise it shrinks from depth to 0.
        if (reverse) {

            camera.translate(0.0f, 0.0f, depth * interpolatedTime);

        } else {

            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));

        }

        camera.rotateY(degrees);

        camera.getMatrix(matrix);

        camera.restore();

        // The pre- and post-translations move the rotation pivot to centerX, centerY in pixels.
        matrix.preTranslate(-centerX, -centerY);

        matrix.postTranslate(centerX, centerY);

    }
}
