/*
 * Snapshot of a view's geometry: draw, view, content and crop rectangles, pivot, scale, rotation
 * and scale type, kept in package fields.
 */
package com.dalvario.widget.PhotoView;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Different states of a PhotoView.
 */
public class ImageState {

    float scale;
    ImageView.ScaleType scaleType;
    RectF drawRect = new RectF();
    RectF viewRect = new RectF();
    RectF contentRect = new RectF();
    RectF cropRect = new RectF();
    float rotation;
    PointF pivot = new PointF();

    /**
     * Copies each rectangle and the pivot into the snapshot's own instances, so later changes to
     * the caller's objects leave it unchanged.
     */
    public ImageState(RectF drawRect, RectF viewRect, RectF contentRect, RectF rectCrop, PointF pivot,
            float scale, float rotation, ImageView.ScaleType scaleType) {
        this.drawRect.set(drawRect);
        this.viewRect.set(viewRect);
        this.contentRect.set(contentRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.rotation = rotation;
        this.cropRect.set(rectCrop);
        this.pivot.set(pivot);
    }

}
