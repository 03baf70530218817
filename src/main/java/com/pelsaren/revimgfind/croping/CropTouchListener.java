/*
 * Turns touch events into pan and pinch-zoom changes of the image matrix, reading and writing
 * state shared with the RotateView. A press snapshots the image matrix into gestureStartMatrix.
 * Each move rebuilds workMatrix from that snapshot, plus the drag offset or the pinch ratio about
 * the pinch midpoint, and sets it on imageView. On release, the image is scaled up to cover the
 * crop where needed and the crop rect is reapplied. In some modes a LongPressTask is also posted,
 * which ends the gesture a second later. In modes other than 16 and 0, moves go to the view's
 * gesture detector instead.
 */
package com.pelsaren.revimgfind.croping;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class CropTouchListener implements View.OnTouchListener{


        final RotateView view;
        /**
         * 0 with no gesture, 1 for a one-finger drag and 2 once a second pointer lands; any
         * pointer-up resets it to 0.
         */
        private int touchMode;
        private PointF downPoint;
        private float initialSpacing;
        /**
         * Null until the first pinch whose pointers start more than 10 px apart; a later, narrower
         * pinch keeps the old point.
         */
        private PointF midpoint;
        /**
         * Rebuilt from gestureStartMatrix on every move, so translations and scales never stack on
         * the previous event.
         */
        private Matrix workMatrix;
        /**
         * tapEnabled, releaseTime, elapsedSeconds and pressed are shared with LongPressTask, which
         * reads them a second after release.
         */
        boolean tapEnabled;
        long releaseTime;
        float elapsedSeconds;
        boolean pressed;
        private ImageView imageView;

        CropTouchListener(RotateView view) {
            this.view =view;
            this.touchMode = 0;
            this.downPoint = new PointF();
            this.workMatrix = new Matrix();
            this.pressed = false;
            this.tapEnabled = true;
        }

        /**
         * Distance between pointers 0 and 1, so the event must hold two pointers; (0,0) and
         * (60,80) give 100.
         */
        private float spacing(MotionEvent event) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            return (float)Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * Pointers at (0,0) and (60,80) give (30,40).
         */
        private PointF midpointOf(MotionEvent event) {
            float x = (event.getX(1) + event.getX(0)) / 2.0F;
            float y = (event.getY(1) + event.getY(0)) / 2.0F;
            return new PointF(x, y);
        }

        /**
         * Float.MIN_VALUE marks a side that already covers the crop. An image height of
         * 200 under a crop height of 300 gives 1.5, and the larger side ratio wins.
         */
        public void zoomToCropBounds() {
            // Scale the image up so that it covers the crop rectangle, capped at the maximum scale
            float scale = Math.max(
                    this.view.imageRotateRect.getHeight() < this.view.cropRotateRect.getHeight()
                            ? this.view.cropRotateRect.getHeight() / this.view.imageRotateRect.getHeight() : Float.MIN_VALUE,
                    this.view.imageRotateRect.getWidth() < this.view.cropRotateRect.getWidth()
                            ? this.view.cropRotateRect.getWidth() / this.view.imageRotateRect.getWidth() : Float.MIN_VALUE);

            // A crop scale of 4 over a maxScale of 3 replaces the cover scale with 3 / 4 = 0.75,
            // which shrinks the image.
            if(this.view.getCropScale() > this.view.maxScale) {
                scale = this.view.maxScale / this.view.getCropScale();
            }

            // The scale is applied about the last pinch midpoint, so nothing changes before the
            // first pinch or when no side needs covering.
            if(scale != Float.MIN_VALUE && this.midpoint != null) {
                this.view.baseMatrix.set(this.view.getImageMatrix());
                this.view.baseMatrix.postScale(scale, scale, this.midpoint.x, this.midpoint.y);
                this.view.setImageMatrix(this.view.baseMatrix);
            }

        }

        /**
         * Must be called before the first touch, since pressing and moving read imageView.
         */
        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public boolean onTouch(View v, MotionEvent event) {
            // The mask strips the pointer index.
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the crop rect as it stood at press time, in a new RectF, so later
                    // changes to cropBounds do not alter it.
                    this.view.savedCropRect = new RectF();
                    this.view.savedCropRect.set(this.view.cropBounds);
                    this.pressed = true;
                    this.touchMode = 1;
                    // Every move is measured from this snapshot; the drag offset is taken from
                    // downPoint.
                    this.view.gestureStartMatrix.set(this.imageView.getImageMatrix());
                    this.downPoint.set(event.getX(), event.getY());
                    this.workMatrix.set(this.view.gestureStartMatrix);
                    this.imageView.setImageMatrix(this.workMatrix);
                    this.view.gestureDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    this.pressed = false;
                    // By operator precedence this holds when mode is neither 16 nor 0, or when
                    // tapEnabled is already false.
                    if(this.view.mode != 16 && this.view.mode != 0 || !this.tapEnabled) {
                        this.tapEnabled = false;
                        if(this.touchMode == 1) {
                            // The task ends the gesture a second later, unless a new press has
                            // begun by then.
                            this.view.postDelayed(new LongPressTask(this, event), 1000L);
                        } else {
                            this.view.moving = false;
                        }
                    }
                    if (this.view.mode == 16) {
                        this.view.moving = false;
                    }
                    // The next pinch multiplies its ratio onto this value.
                    this.view.lastScale = this.view.currentScale;
                    this.releaseTime = System.currentTimeMillis();
                    // refreshRects runs before zoomToCropBounds and again after the matrix and
                    // crop may have changed.
                    this.view.refreshRects();
                    this.zoomToCropBounds();
                    this.view.applyRect(this.view.rotatedRect, this.view.cropBounds);
                    this.view.refreshRects();
                    this.view.getCropImageSize();
                    this.view.invalidate();
                    this.view.touchState = 1001;
                // ACTION_UP falls through to here, so a full release also resets touchMode.
                case MotionEvent.ACTION_POINTER_UP:
                    this.touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(this.view.mode == 16 || this.view.mode == 0) {
                        if(this.touchMode == 1 && !this.view.locked) {
                            this.view.moveListener.onMove();
                            // The offset from the press point is applied to the snapshot, not to
                            // the previous frame.
                            float dx = event.getX() - this.downPoint.x;
                            float dy = event.getY() - this.downPoint.y;
                            this.workMatrix.set(this.view.gestureStartMatrix);
                            this.workMatrix.postTranslate(dx, dy);
                            this.imageView.setImageMatrix(this.workMatrix);
                        } else if(this.touchMode == 2 && !this.view.locked) {
                            this.view.refreshRects();
                            this.view.moving = false;
                            float newSpacing = this.spacing(event);
                            // Spacing of 10 px or less, now or at pointer-down, is ignored. With 100
                            // px at pointer-down and 150 now, zoomRatio is 1.5 and currentScale is
                            // lastScale × 1.5.
                            if(newSpacing > 10.0F && this.initialSpacing > 10.0F) {
                                this.view.moveListener.onMove();
                                this.view.zoomRatio = newSpacing / this.initialSpacing;
                                this.workMatrix.set(this.view.gestureStartMatrix);
                                this.view.currentScale = this.view.lastScale * this.view.zoomRatio;
                                this.workMatrix.postScale(this.view.zoomRatio, this.view.zoomRatio, this.midpoint.x, this.midpoint.y);
                            }

                            float[] values = new float[9];
                            this.workMatrix.getValues(values);
                            // The size follows the pinch ratio from the saved size; when the
                            // spacing is 10 px or less, the previous zoomRatio is reused.
                            this.view.imageWidth = this.view.savedWidth * this.view.zoomRatio;
                            this.view.imageHeight = this.view.savedHeight * this.view.zoomRatio;
                            this.imageView.setImageMatrix(this.workMatrix);
                        }

                        this.view.touchState = 1002;
                    } else {
                        // Other modes hand the move to the view's gesture detector
                        if(!this.view.locked && this.view.isEnabled()) {
                            this.view.refreshRects();
                            this.view.moving = true;
                            this.view.gestureDetector.onTouchEvent(event);
                            if(this.view.gestureListener != null) {
                                this.view.gestureListener.onGestureStart();
                            }
                        }
                    }

                    this.view.isPointsInside(null);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.touchMode = 2;
                    this.initialSpacing = this.spacing(event);
                    // At 10 px or less, the midpoint and start matrix are left as the previous
                    // gesture set them.
                    if(this.initialSpacing > 10.0F) {
                        this.midpoint = this.midpointOf(event);
                        this.view.gestureStartMatrix.set(this.imageView.getImageMatrix());
                    }
                    // Reapplies workMatrix as the last drag left it.
                    this.imageView.setImageMatrix(this.workMatrix);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                // Cancel, outside and any other action are consumed without changing any state.
                default:
                    return true;
            }

            return true;
        }

    }
