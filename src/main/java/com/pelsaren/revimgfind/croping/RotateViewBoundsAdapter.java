/*
 * Exposes RotateView's rectangle and point checks through BoundsChecker by passing each call
 * straight to the view.
 */
package com.pelsaren.revimgfind.croping;

import android.graphics.RectF;

class RotateViewBoundsAdapter implements BoundsChecker {

    final RotateView view;

    RotateViewBoundsAdapter(RotateView view) {
        this.view = view;
    }

    @Override
    public boolean isRectInside(RectF rect) {
        return view.isRectInside(rect);
    }

    @Override
    public boolean isPointsInside(float[] points) {
        return view.isPointsInside(points);
    }

}
