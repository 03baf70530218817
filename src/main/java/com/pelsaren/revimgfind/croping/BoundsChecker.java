/*
 * Lets callers test whether a rectangle or point array lies inside bounds.
 */
package com.pelsaren.revimgfind.croping;

import android.graphics.RectF;

public interface BoundsChecker {

	boolean isRectInside(RectF rect);
	
	boolean isPointsInside(float[] points);

}
