/*
 * Lets the user pan, zoom and turn a photo under a movable crop frame, then cut out the framed
 * part. The first onSizeChanged sizes the frame and posts ViewInitializer. Touches go to
 * CropTouchListener, and frame-edge drags go to the gesture detector set up here. The slider,
 * quarter-turn, mirror and aspect methods each end any slider turn first, change the image matrix,
 * then call refresh so the photo covers the frame again. crop() locks touches and shows the framed
 * part filling the view until clearCrop is called.
 */
package com.pelsaren.revimgfind.croping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Photo under a crop frame. The image matrix carries every change made to the photo (pan, zoom,
 * slider turn, quarter turns, mirror); the frame (cropBounds) is in view coordinates, and
 * getCroppedBitmap maps it back through that matrix into the photo's own pixels.
 */
public class RotateView extends ImageView {

    /** What the finger went down on: bits 1 left, 2 top, 4 right, 8 bottom edge; 16 inside; 0 outside. */
    int mode;
    /** 1001 released, 1002 a finger moving the photo (set by the touch classes). */
    int touchState;
    /** A frame edge or corner is being dragged. */
    boolean moving;
    /** Set by crop(): touches no longer move the photo or the frame. */
    boolean locked;

    /**
     * Working copy of the image matrix: methods build a change on it and then set it as the image
     * matrix. rotate writes it, and applyRotation shows it.
     */
    Matrix baseMatrix = new Matrix();
    /**
     * moveFrame applies the same move to it as to the photo.
     */
    Matrix gestureStartMatrix = new Matrix();
    /**
     * Empty until the first onSizeChanged; that emptiness is how onSizeChanged tells the first
     * layout from later ones.
     */
    RectF cropBounds = new RectF();
    /** The frame when the finger went down; frame drags are measured from it. */
    RectF savedCropRect = new RectF();
    /**
     * Set to the whole view by updateBounds.
     */
    RectF viewBounds = new RectF();
    /** The frame's bounding box in photo pixels, from refreshRects. */
    RectF rotatedRect = new RectF();
    /** The photo's corners in the view, and the frame's box along the photo's sides. */
    RotateRect imageRotateRect = new RotateRect(this, 1, 1);
    RotateRect cropRotateRect = new RotateRect(this, 1, 1);
    /**
     * Built in the constructor: its onDown records mode and its onScroll resizes the frame.
     */
    GestureDetector gestureDetector;
    PointF cropCenter;

    // Scales of the photo, kept by ViewInitializer and CropTouchListener.
    float scaleFactor = 1, minScale, baseScale = 1, lastScale, currentScale, zoomRatio = 1, maxScale;
    float imageWidth, imageHeight, savedWidth, savedHeight;

    /**
     * Defaults to a listener that does nothing, so callers need not check for a missing listener.
     */
    OnMoveListener moveListener = () -> { };
    OnGestureListener gestureListener;

    /**
     * applyRect asks it first whether the frame already lies on the photo.
     */
    private final BoundsChecker boundsChecker = new RotateViewBoundsAdapter(this);
    private final RectF photoBounds = new RectF();
    /**
     * Zero until setBitmapSize is called; onSizeChanged does nothing while bitmapWidth is 0.
     */
    private int bitmapWidth, bitmapHeight;
    private int rectPadding;
    /** Height over width kept by the frame; 0 leaves it free. */
    private float rectRatio;
    /** Last slider angle applied; the slider turns by the difference. */
    private float angle;
    /** Matrix and angle when the current slider turn began; null between turns. */
    private Matrix turnStart;
    private float turnAngle;
    private FadingView fadingView;
    /**
     * The photo's place and the frame that Reset returns to. updateBounds sets them, and later
     * size changes fit them again.
     */
    private final Matrix firstMatrix = new Matrix();
    private final RectF firstFrame = new RectF();
    /** Photo place and frame just before crop(), for clearCrop. */
    private final Matrix cropStartMatrix = new Matrix();
    private final RectF cropStartFrame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw the drawable through the image matrix exactly as set, which
        // every method here relies on.
        setScaleType(ScaleType.MATRIX);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(ImageUtils.dipToPx(context, 2));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Recorded on every down, so each gesture starts from a fresh hit test.
                mode = hit(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Only edge or corner hits resize the frame. Offsets are measured from the down
                // event, so resizeFrame starts from savedCropRect each time instead of adding up
                // scroll steps.
                if (e1 != null && mode != 0 && mode != 16) {
                    resizeFrame(e2.getX() - e1.getX(), e2.getY() - e1.getY());
                    invalidate();
                }
                return true;
            }
        });
        // A held finger must still drag the frame afterwards.
        gestureDetector.setIsLongpressEnabled(false);
        CropTouchListener touchListener = new CropTouchListener(this);
        touchListener.setImageView(this);
        setOnTouchListener(touchListener);
    }

    public void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
        // This also resets photoBounds to the whole bitmap, so setPhotoBounds must be called after
        // it.
        photoBounds.set(0, 0, width, height);
    }

    /** Part of the photo, in bitmap pixels, that the frame must stay on. */
    public void setPhotoBounds(RectF bounds) {
        photoBounds.set(bounds);
    }

    /** Gap between the view's edges and the largest frame, in dp. */
    public void setRectPadding(int dp) {
        // Takes effect the next time area() runs; the frame is not moved now.
        rectPadding = ImageUtils.dipToPx(getContext(), dp);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    /** Sets the ratio resetCropRect uses, without changing the frame. */
    public void setRectRatio(float ratio) {
        rectRatio = ratio;
    }

    /**
     * First layout: the first frame is the photo's shape, as large as fits; the photo is centred
     * on it at scale 1 and ViewInitializer then scales it by scaleFactor to fill the frame. Later
     * size changes (the slider's row hiding, say) move photo and frame together into the view
     * and fit the first ones again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size, or a bitmap size that has not been set yet, leaves everything as it is, and
        // a later call does the setup.
        if (w == 0 || h == 0 || bitmapWidth == 0) {
            return;
        }
        // A frame that is not empty means the first layout has already run.
        if (!cropBounds.isEmpty()) {
            // The first frame has the bitmap's ratio, so FILL scales the bitmap evenly onto it.
            // moveFrame with an identity matrix then only pulls the current frame and photo into
            // the new area.
            firstFrame.set(fitRect((float) bitmapHeight / bitmapWidth));
            firstMatrix.setRectToRect(new RectF(0, 0, bitmapWidth, bitmapHeight), firstFrame, Matrix.ScaleToFit.FILL);
            moveFrame(new Matrix(), false);
            return;
        }
        cropBounds.set(fitRect((float) bitmapHeight / bitmapWidth));
        // Centres the photo, at its own size, on the frame. For example, a 1000x500 bitmap on a
        // frame centred at (540, 800) is placed at (40, 550).
        baseMatrix.setTranslate(cropBounds.centerX() - bitmapWidth / 2f, cropBounds.centerY() - bitmapHeight / 2f);
        setImageMatrix(baseMatrix);
        // The larger ratio is the scale that makes the photo cover the frame. Here both ratios are
        // equal, so a 1000x500 bitmap under a 900x450 frame gives 0.9.
        scaleFactor = Math.max(cropBounds.width() / bitmapWidth, cropBounds.height() / bitmapHeight);
        imageWidth = bitmapWidth;
        imageHeight = bitmapHeight;
        baseScale = 1;
        // Posted so that it runs after this layout pass has finished.
        post(new ViewInitializer(this));
    }

    /** The view less rectPadding on every side: where the frame may go. */
    private RectF area() {
        return new RectF(rectPadding, rectPadding, getWidth() - rectPadding, getHeight() - rectPadding);
    }

    /** Largest rect of height/width ratio in the area, centred. */
    private RectF fitRect(float ratio) {
        RectF a = area();
        // The width is limited either by the area's width or by its height divided by the ratio.
        // For example, an area of 1000x1600 with ratio 0.5 gives w = min(1000, 3200) = 1000 and h
        // = 500.
        float w = Math.min(a.width(), a.height() / ratio);
        float h = w * ratio;
        return new RectF(a.centerX() - w / 2, a.centerY() - h / 2, a.centerX() + w / 2, a.centerY() + h / 2);
    }

    /**
     * Moves photo and frame by m, then brings the frame into the area: shrunk and shifted the
     * least, or with fill as large as fits and centred. The photo follows, so the crop is kept.
     */
    private void moveFrame(Matrix m, boolean fill) {
        RectF moved = new RectF();
        m.mapRect(moved, cropBounds);
        RectF a = area();
        // k is the factor that makes the moved frame just fit the area; without fill it is capped
        // at 1, so a frame that already fits is never enlarged. For example, a frame moved to
        // 1200x600 in a 1000x1600 area gives k = min(0.833, 2.67) = 0.833.
        float k = Math.min(a.width() / moved.width(), a.height() / moved.height());
        k = fill ? k : Math.min(1, k);
        m.postScale(k, k, moved.centerX(), moved.centerY());
        // Mapped again so the shift is chosen from the scaled frame.
        m.mapRect(moved, cropBounds);
        // shift moves the frame by the least amount that brings its edges inside the area, while
        // fill centres it instead.
        m.postTranslate(fill ? a.centerX() - moved.centerX() : shift(moved.left, moved.right, a.left, a.right),
                fill ? a.centerY() - moved.centerY() : shift(moved.top, moved.bottom, a.top, a.bottom));
        // m is concatenated after the current matrix, so it acts in view coordinates on the photo
        // as it is shown.
        baseMatrix.set(getImageMatrix());
        baseMatrix.postConcat(m);
        setImageMatrix(baseMatrix);
        // The frame gets the same move as the photo, so what lies under it is kept and only its
        // scale changes.
        m.mapRect(cropBounds);
        // A gesture under way goes on from the moved places.
        gestureStartMatrix.postConcat(m);
        m.mapRect(savedCropRect);
    }

    PointF getCropCenterPoint() {
        return new PointF(cropBounds.centerX(), cropBounds.centerY());
    }

    /** The photo's bounding box in the view. */
    RectF getImageRect() {
        // This is the box around the four mapped corners, so for a turned photo it is larger than
        // the photo itself.
        RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        getImageMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Called by ViewInitializer once the photo fills the first frame: keeps that place and frame
     * for Reset.
     */
    void updateBounds(Matrix matrix) {
        viewBounds.set(0, 0, getWidth(), getHeight());
        firstMatrix.set(matrix);
        firstFrame.set(cropBounds);
        // refreshRects is called so that rotatedRect and the RotateRects match the kept place at
        // once.
        refreshRects();
    }

    /** View pixels per photo pixel. */
    float getImageScale() {
        float[] v = new float[9];
        getImageMatrix().getValues(v);
        // This is the length of the matrix's first column, which is the scale even when the matrix
        // also turns or mirrors. For example, scale 2 turned 90 degrees gives the values (0, 2),
        // whose length is 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** The zoom that CropTouchListener holds under maxScale: the photo's scale in the view. */
    float getCropScale() {
        return getImageScale();
    }

    /** Size of the cropped picture in photo pixels. */
    Point getCropImageSize() {
        float s = getImageScale();
        // The frame's size is divided by that scale, rounded, and kept at 1 or more. For example,
        // a 900x450 frame at scale 0.9 gives 1000x500.
        return new Point(Math.max(1, Math.round(cropBounds.width() / s)), Math.max(1, Math.round(cropBounds.height() / s)));
    }

    float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Recomputes rotatedRect and both RotateRects from the image matrix and the frame. */
    void refreshRects() {
        Matrix m = getImageMatrix();
        Matrix inverse = new Matrix();
        m.invert(inverse);
        // The frame's four corners are taken into bitmap pixels and boxed, so for a turned photo
        // the box is larger than the frame's real footprint.
        inverse.mapRect(rotatedRect, cropBounds);
        float[] v = new float[9];
        m.getValues(v);
        // Edge angle of the photo on screen, folded into -45..45; near 0 counts as 0 for RotateRect.
        float turn = (float) ((Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])) % 90 + 135) % 90 - 45);
        // For example, an angle of 100 degrees folds to (10 + 135) % 90 - 45 = 10, and -30 stays
        // -30. The + 135 keeps Java's remainder from going negative.
        setCorners(imageRotateRect, photoBounds, m, Math.abs(turn) < 1 ? 0 : turn);
        setCorners(cropRotateRect, rotatedRect, m, Math.abs(turn) < 1 ? 0 : turn);
    }

    private static void setCorners(RotateRect rect, RectF r, Matrix m, float turn) {
        // The corners of r are taken as top-left, top-right, bottom-right, bottom-left, mapped
        // into the view and stored as cornerA to cornerD.
        float[] p = { r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom };
        m.mapPoints(p);
        rect.cornerA.set(p[0], p[1]);
        rect.cornerB.set(p[2], p[3]);
        rect.cornerC.set(p[4], p[5]);
        rect.cornerD.set(p[6], p[7]);
        rect.angle = turn;
    }

    /** Whether all points (x, y pairs in the view) lie on the photo; null tests the frame's corners. */
    boolean isPointsInside(float[] points) {
        if (points == null) {
            RectF c = cropBounds;
            points = new float[] { c.left, c.top, c.right, c.top, c.right, c.bottom, c.left, c.bottom };
        }
        // The array is cloned because mapPoints writes in place, and the caller's points must stay
        // in view coordinates.
        float[] p = points.clone();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        for (int i = 0; i < p.length; i += 2) {
            // 0.1 pixel of slack lets corners lying exactly on the photo's edge pass despite
            // rounding in the inverse mapping.
            if (p[i] < photoBounds.left - 0.1f || p[i] > photoBounds.right + 0.1f
                    || p[i + 1] < photoBounds.top - 0.1f || p[i + 1] > photoBounds.bottom + 0.1f) {
                return false;
            }
        }
        return true;
    }

    boolean isRectInside(RectF rect) {
        return isPointsInside(new float[] { rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom });
    }

    /**
     * Zooms (about the frame's centre) and moves the photo the least so that it covers frame;
     * inPhoto is that frame's box in photo pixels (rotatedRect, fresh from refreshRects).
     */
    void applyRect(RectF inPhoto, RectF frame) {
        // A frame lying wholly on the photo is left alone, so it is never zoomed without need.
        if (boundsChecker.isRectInside(frame)) {
            return;
        }
        RectF b = photoBounds;
        // s is how far the box overflows the photo, and is at least 1. For example, a box 1200
        // photo pixels wide over a photo 1000 wide gives 1.2, which brings the box down to 1000.
        float s = Math.max(1, Math.max(inPhoto.width() / b.width(), inPhoto.height() / b.height()));
        // After the zoom the box shrinks by s about its centre; shift it back onto the photo.
        float hw = inPhoto.width() / s / 2, hh = inPhoto.height() / s / 2;
        float[] d = { shift(inPhoto.centerX() - hw, inPhoto.centerX() + hw, b.left, b.right),
                shift(inPhoto.centerY() - hh, inPhoto.centerY() + hh, b.top, b.bottom) };
        Matrix m = new Matrix(getImageMatrix());
        m.postScale(s, s, frame.centerX(), frame.centerY());
        // d is in photo pixels. mapVectors turns it into a view offset through the zoomed matrix,
        // leaving out translation, and moving the photo by -d puts the box inside the photo.
        m.mapVectors(d);
        m.postTranslate(-d[0], -d[1]);
        setImageMatrix(m);
    }

    private static float shift(float from, float to, float min, float max) {
        // This is how far to move [from, to] so that it lies in [min, max]. For example, 50..250
        // within 100..1000 gives 50, and a span already inside gives 0. A span wider than the
        // range only gets its low end fixed.
        return from < min ? min - from : to > max ? max - to : 0;
    }

    /** Covers the frame again and redraws. */
    public void refresh() {
        // The rects come first because applyRect reads rotatedRect, and they are refreshed again
        // because applyRect may have changed the matrix.
        refreshRects();
        applyRect(rotatedRect, cropBounds);
        refreshRects();
        invalidate();
    }

    /** Ends a frame drag (run by LongPressTask a second after release). */
    void finishGesture() {
        mode = 0;
        refresh();
    }

    private int hit(float x, float y) {
        // Touch tolerance of 24 dp around each edge.
        float t = ImageUtils.dipToPx(getContext(), 24);
        RectF c = cropBounds;
        if (x < c.left - t || x > c.right + t || y < c.top - t || y > c.bottom + t) {
            return 0;
        }
        // Left wins over right, and top over bottom, when both are within reach, as on a narrow
        // frame. For example, a touch near the top-left corner gives 1 | 2 = 3, and a touch
        // inside, away from the edges, gives 16.
        int m = Math.abs(x - c.left) < t ? 1 : Math.abs(x - c.right) < t ? 4 : 0;
        m |= Math.abs(y - c.top) < t ? 2 : Math.abs(y - c.bottom) < t ? 8 : 0;
        return m == 0 ? 16 : m;
    }

    /**
     * Moves the edges picked by mode by (dx, dy) from savedCropRect. The opposite edge stays put,
     * an unmoved axis stays centred, and the frame keeps inside the padding, at least 48 dp, and
     * at rectRatio when that is set.
     */
    private void resizeFrame(float dx, float dy) {
        RectF s = savedCropRect, a = area();
        float min = ImageUtils.dipToPx(getContext(), 48);
        // ax and ay are the anchor that stays put: the opposite edge, or the centre on an axis
        // that is not being dragged.
        float ax = (mode & 1) != 0 ? s.right : (mode & 4) != 0 ? s.left : s.centerX();
        float ay = (mode & 2) != 0 ? s.bottom : (mode & 8) != 0 ? s.top : s.centerY();
        // Dragging the left edge right (dx > 0) shrinks the width, while dragging the right edge
        // right grows it.
        float w = s.width() + ((mode & 1) != 0 ? -dx : (mode & 4) != 0 ? dx : 0);
        float h = s.height() + ((mode & 2) != 0 ? -dy : (mode & 8) != 0 ? dy : 0);
        // This is the room from the anchor to the area's edge; a centred axis can only grow to
        // twice the room on its nearer side.
        float maxW = (mode & 1) != 0 ? ax - a.left : (mode & 4) != 0 ? a.right - ax : 2 * Math.min(ax - a.left, a.right - ax);
        float maxH = (mode & 2) != 0 ? ay - a.top : (mode & 8) != 0 ? a.bottom - ay : 2 * Math.min(ay - a.top, a.bottom - ay);
        if (rectRatio > 0) {
            // mode & 10 tests for the top or bottom edge, and mode & 5 for the left or right edge.
            // A side edge keeps w, a top or bottom edge derives w from h, and a corner takes the
            // larger of the two.
            w = (mode & 10) == 0 ? w : (mode & 5) == 0 ? h / rectRatio : Math.max(w, h / rectRatio);
            // The minimum is applied last. For example, with ratio 0.5, w 400, maxW 600 and maxH
            // 150, w becomes 300 and h 150.
            w = Math.max(min, Math.min(w, Math.min(maxW, maxH / rectRatio)));
            h = w * rectRatio;
        } else {
            w = Math.max(min, Math.min(w, maxW));
            h = Math.max(min, Math.min(h, maxH));
        }
        // The frame is rebuilt from the anchor. For example, mode 1 with an anchor at 900 and w
        // 300 gives left = 600.
        float left = (mode & 1) != 0 ? ax - w : (mode & 4) != 0 ? ax : ax - w / 2;
        float top = (mode & 2) != 0 ? ay - h : (mode & 8) != 0 ? ay : ay - h / 2;
        cropBounds.set(left, top, left + w, top + h);
    }

    /** Frame of height/width ratio (0: keep the frame, free to resize), photo zoomed to just cover it. */
    public void applyAspectRatio(float ratio) {
        // Any slider turn is ended first, so its saved start matrix is not reused after this
        // change.
        endRotation();
        rectRatio = ratio;
        if (ratio > 0) {
            cropBounds.set(fitRect(ratio));
        }
        refreshRects();
        // The photo is zoomed so the frame's box just spans the photo on its tighter side. For
        // example, a box 500 photo pixels wide on a 1000-wide photo gives s = 0.5. refresh then
        // shifts the photo so the box lies on it.
        float s = Math.max(rotatedRect.width() / photoBounds.width(), rotatedRect.height() / photoBounds.height());
        baseMatrix.set(getImageMatrix());
        baseMatrix.postScale(s, s, cropBounds.centerX(), cropBounds.centerY());
        setImageMatrix(baseMatrix);
        refresh();
    }

    /**
     * Turns the photo to angle degrees (the slider's) about the frame's centre, into matrix; shown
     * by applyRotation. The first call of a turn lays the fading grid over the frame.
     */
    public void rotate(float angle, Matrix matrix) {
        // A null turnStart marks the first step of a slider turn. Every later step turns the saved
        // start matrix by angle - turnAngle, which drops the zoom earlier steps got from refresh.
        // For example, a turn begun at 10 degrees and slid to 25 turns the start matrix by 15.
        if (turnStart == null) {
            turnStart = new Matrix(getImageMatrix());
            turnAngle = this.angle;
            showGrid();
        }
        matrix.set(turnStart);
        matrix.postRotate(angle - turnAngle, cropBounds.centerX(), cropBounds.centerY());
        this.angle = angle;
        // Only stored here; the view changes when applyRotation is called.
        baseMatrix.set(matrix);
    }

    /** Shows the last rotate, zoomed as needed to cover the frame. */
    public void applyRotation() {
        setImageMatrix(baseMatrix);
        refresh();
    }

    /** Ends a slider turn: the grid fades out and removes itself. */
    public void endRotation() {
        turnStart = null;
        if (fadingView != null) {
            fadingView.fadingIn = false;
            fadingView.fadingOut = true;
            // The field is cleared so that the next turn makes a new grid.
            fadingView.post(new FadeOutTask(fadingView));
            fadingView = null;
        }
    }

    private void showGrid() {
        // getOverlay exists from API 18, so older systems, and a parent that is not a ViewGroup,
        // get no grid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !(getParent() instanceof ViewGroup)) {
            return;
        }
        fadingView = new FadingView(getContext());
        ((ViewGroup) getParent()).getOverlay().add(fadingView);
        // The overlay uses the parent's coordinates, so the frame is offset by this view's left
        // and top.
        fadingView.layout(getLeft() + (int) cropBounds.left, getTop() + (int) cropBounds.top,
                getLeft() + (int) cropBounds.right, getTop() + (int) cropBounds.bottom);
        FadeInTask fadeIn = new FadeInTask(fadingView);
        fadeIn.start();
        fadingView.post(fadeIn);
    }

    /** Quarter turn clockwise of photo and frame together about the frame's centre. */
    public void rotate90() {
        endRotation();
        Matrix m = new Matrix();
        // The frame and photo turn about the frame's centre, and moveFrame then shrinks and shifts
        // the turned frame into the area. For example, a 900x450 frame becomes 450x900 and stays
        // whole if the area is at least 900 tall.
        m.setRotate(90, cropBounds.centerX(), cropBounds.centerY());
        moveFrame(m, false);
        if (rectRatio > 0) {
            // The frame now lies the other way round, so its height over width flips; for example,
            // 0.5 becomes 2.
            rectRatio = 1 / rectRatio;
        }
        refresh();
    }

    /**
     * Mirrors the photo about the frame's vertical centre line, into matrix. A photo turned by
     * angle then shows turned by -angle, so the caller negates its angle; the view reads the turn
     * from the matrix and needs nothing more from it.
     */
    public void flip(Matrix matrix, float angle) {
        endRotation();
        matrix.set(getImageMatrix());
        // Mirrors in view space about the frame's centre, so the frame stays where it is.
        matrix.postScale(-1, 1, cropBounds.centerX(), cropBounds.centerY());
        setImageMatrix(matrix);
        refresh();
    }

    /** Back to the first place of the photo: no turn, mirror, pan or zoom (refresh follows). */
    public void resetRotation() {
        endRotation();
        // The slider's reference is reset, so the next turn is measured from 0.
        angle = 0;
        setImageMatrix(firstMatrix);
        invalidate();
    }

    /** Frame back to the first one, or to the largest of rectRatio when that is set. */
    public void resetCropRect() {
        // Only the frame changes, so the photo may not cover it until refresh is called.
        cropBounds.set(rectRatio > 0 ? fitRect(rectRatio) : firstFrame);
        invalidate();
    }

    /** Shows only the framed part, enlarged to fill the view, and locks touches. */
    public void crop() {
        endRotation();
        // Saved before moveFrame changes both, so that clearCrop(null, null) can undo the crop.
        cropStartMatrix.set(getImageMatrix());
        cropStartFrame.set(cropBounds);
        // An identity matrix with fill scales photo and frame together, so the frame becomes as
        // large as fits and is centred.
        moveFrame(new Matrix(), true);
        locked = true;
        refresh();
    }

    /**
     * Ends crop(): unlocks and puts the photo under matrix and the frame at frame (view
     * coordinates); null for either means the one just before crop().
     */
    public void clearCrop(Matrix matrix, RectF frame) {
        endRotation();
        locked = false;
        // refresh, called after restoring, may zoom the photo if the restored frame is not
        // covered.
        setImageMatrix(matrix != null ? matrix : cropStartMatrix);
        cropBounds.set(frame != null ? frame : cropStartFrame);
        refresh();
    }

    /** New bitmap of the photo inside the frame, one pixel per photo pixel. */
    public Bitmap getCroppedBitmap() {
        // The drawable must be a BitmapDrawable, or this cast throws.
        Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
        Point size = getCropImageSize();
        Matrix m = new Matrix(getImageMatrix());
        // Photo pixels are mapped into the view, the frame's top-left is moved to 0, and the
        // result is scaled from view pixels to output pixels, so the frame fills the output
        // exactly. For example, a 900x450 frame drawn into 1000x500 is scaled by 1.111.
        m.postTranslate(-cropBounds.left, -cropBounds.top);
        m.postScale(size.x / cropBounds.width(), size.y / cropBounds.height());
        Bitmap out = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        // Filtering smooths the resampling when the photo is turned or scaled.
        new Canvas(out).drawBitmap(photo, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Photo, then the shade outside the frame (opaque after crop) and the frame's border. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF c = cropBounds;
        float w = getWidth(), h = getHeight();
        shade.setColor(locked ? Color.BLACK : 0x99000000);
        // Four bands cover everything around the frame: full-width bands above and below it, then
        // bands to its left and right, so no area is shaded twice.
        canvas.drawRect(0, 0, w, c.top, shade);
        canvas.drawRect(0, c.bottom, w, h, shade);
        canvas.drawRect(0, c.top, c.left, c.bottom, shade);
        canvas.drawRect(c.right, c.top, w, c.bottom, shade);
        if (!locked) {
            canvas.drawRect(c, border);
        }
    }
}
