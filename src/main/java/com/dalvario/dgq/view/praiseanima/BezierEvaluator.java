/*
 * Turns an animation fraction into a point on a cubic Bézier curve. The start and end points come
 * from the animator, and the two control points are fixed when the evaluator is built.
 */
package com.dalvario.dgq.view.praiseanima;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/** 
* 类名: BezierEvaluator.java</br> 
* 描述: 两个控制点的三阶贝塞尔曲线</br> 
*/
public class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint1;
    private PointF controlPoint2;

    @Override
    public Object evaluate(float value, Object p0, Object p3) {
        return bezierPoint(value, (PointF) p0, (PointF) p3);
    }

    public BezierEvaluator(PointF controlPoint1,PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    public PointF bezierPoint(float t, PointF p0, PointF p3) {
        float a = 1 - t;
        // A new PointF is made on each call, so frames never share one point object.
        PointF point = new PointF();
        // 各点的伯恩斯坦权重
        float w0 = a * a * a;
        float w1 = a * (3 * a) * t;
        float w2 = (3 * a) * t * t;
        float w3 = t * t * t;
        point.x = p0.x * w0 + controlPoint1.x * w1 + controlPoint2.x * w2 + p3.x * w3;
        point.y = w0 * p0.y + w1 * controlPoint1.y + w2 * controlPoint2.y + w3 * p3.y; 
        return point;
    }

}
