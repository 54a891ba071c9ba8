/*
 * Computes points on a quadratic Bezier curve for a PointF animation, bending between the
 * animator's start and end values toward the fixed control point.
 */
package com.valsalia.aifengxiang.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
	private PointF mControllPoint;

	public BezierTypeEvaluator(PointF p) {
		this.mControllPoint = p;
	}

	// B(t) = (1-t)^2 * P0 + 2t(1-t) * P1 + t^2 * P2, t in [0, 1]
	@Override
	public PointF evaluate(float t, PointF startValue, PointF endValue) {
		// Each frame gets a fresh PointF; e.g. t=0.5 with start (0,0), control (100,100) and end
		// (200,0) gives (100,50).
		PointF pointF = new PointF();
		pointF.x = (1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t)
				* mControllPoint.x + t * t * endValue.x;
		pointF.y = (1-t)*(1-t)*startValue.y + 2*t*(1-t)*mControllPoint.y + t*t*endValue.y;
		return pointF;
	}
}
