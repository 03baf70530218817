/*
 * Sets up the view once: switches to matrix scaling and scales the current matrix by scaleFactor
 * about the crop centre. It then seeds the scale fields and the saved image size before applying
 * the matrix and updating bounds.
 */
package com.pelsaren.revimgfind.croping;

import android.widget.ImageView;

class ViewInitializer implements Runnable {

    final RotateView view;

    ViewInitializer(RotateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.baseMatrix.set(view.getImageMatrix());
        view.cropCenter = view.getCropCenterPoint();
        // Scale to clip area

        view.baseMatrix.postScale(view.scaleFactor, view.scaleFactor, view.cropCenter.x, view.cropCenter.y);

        view.minScale = view.scaleFactor;
        view.baseScale *= view.minScale;
        view.lastScale = view.scaleFactor;
        view.baseScale = view.lastScale;

        view.currentScale = view.minScale;

        view.imageWidth *= view.scaleFactor;
        view.imageHeight *= view.scaleFactor;

        // These saved sizes are what each pinch multiplies by zoomRatio.
        view.savedWidth = view.imageWidth;
        view.savedHeight = view.imageHeight;

        // Transform to view
        view.setImageMatrix(view.baseMatrix);
        view.getImageRect();
        view.updateBounds(view.getImageMatrix());

        // Bounds of 700 by 1400 with an image scale of 1 give a maxScale of 700 / 70 = 10.
        view.maxScale = Math.min(view.viewBounds.width(), view.viewBounds.height()) * view.getImageScale() / 70.0F;
    }
}
