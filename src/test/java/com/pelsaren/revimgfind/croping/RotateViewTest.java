/*
 * Tests RotateView's cropping on a 200 by 100 photo of four coloured quarters, shown at 400 by 400
 * in a plain activity, by reading getCroppedBitmap after ratios, quarter turns, mirroring, slider
 * turns, drags and pinches. Colours are sampled at the centre of each quarter of the result, so a
 * turn or a flip shows up as a new order of R, G, B and Y. The listeners only count calls into
 * moves and ends. The last test reaches the same view through Single4rmCrop's buttons instead.
 */
package com.pelsaren.revimgfind.croping;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.freesmartapps.searchbyimage.R.id;
import com.pelsaren.revimgfind.Single4rmCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateViewTest {
    static final int R = Color.RED, G = Color.GREEN, B = Color.BLUE, Y = Color.YELLOW;
    RotateView v;
    Bitmap photo;
    int moves, ends;

    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        a.setContentView(parent);
        // 200x100 photo: red, green over blue, yellow
        photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        int[] colours = { R, G, B, Y };
        for (int i = 0; i < 4; i++) {
            Paint p = new Paint();
            p.setColor(colours[i]);
            // i % 2 picks the column and i / 2 the row, so i = 2 paints (0, 50) to (100, 100)
            // blue, which is the bottom-left quarter.
            c.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, p);
        }
        v = new RotateView(a, null);
        v.setBitmapSize(200, 100);
        v.setRectPadding(20);
        v.setPhotoBounds(new RectF(0, 0, 200, 100));
        v.setImageBitmap(photo);
        v.setImageMatrix(new Matrix());
        v.setOnMoveListener(() -> moves++);
        v.setOnGestureListener(new OnGestureListener() {
            public void onGestureStart() { }
            public void onGestureEnd() { ends++; }
        });
        parent.addView(v, new FrameLayout.LayoutParams(400, 400));
        // 1 << 30 is MeasureSpec's EXACTLY mode, so both sides are measured at exactly 400 pixels.
        parent.measure(400 | 1 << 30, 400 | 1 << 30);
        parent.layout(0, 0, 400, 400);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expects the colours in the order top-left, top-right, bottom-left, bottom-right; on 200 by
     * 100 the samples are (50, 25), (150, 25), (50, 75) and (150, 75).
     */
    void quadrants(Bitmap b, int... c) {
        int w = b.getWidth(), h = b.getHeight();
        assertEquals(c[0], b.getPixel(w / 4, h / 4));
        assertEquals(c[1], b.getPixel(w * 3 / 4, h / 4));
        assertEquals(c[2], b.getPixel(w / 4, h * 3 / 4));
        assertEquals(c[3], b.getPixel(w * 3 / 4, h * 3 / 4));
    }

    /**
     * r is height over width, checked to one pixel, so 0.5 means a crop like 200 by 100;
     * isRectInside must also hold for the frame.
     */
    void ratio(float r) {
        Bitmap b = v.getCroppedBitmap();
        assertEquals(r * b.getWidth(), b.getHeight(), 1);
        assertTrue(v.isRectInside(v.cropBounds));
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void firstFrameIsPhotoAndEachRatioCropsItsRatio() {
        // With padding 20 the frame is 400 - 2 * 20 = 360 wide and 360 * 100 / 200 = 180 tall,
        // centred from (400 - 180) / 2 = 110 down to 290.
        assertEquals(new RectF(20, 110, 380, 290), v.cropBounds);
        Bitmap first = v.getCroppedBitmap();
        assertEquals(200, first.getWidth());
        assertEquals(100, first.getHeight());
        quadrants(first, R, G, B, Y);
        for (float r : new float[] { 1f, 1.3333333f, 0.75f, 0.5625f, 1.7777778f }) {
            v.applyAspectRatio(r);
            ratio(r);
        }
        // 0.5 is the photo's own 100 / 200, so this ratio gives back the whole photo.
        v.applyAspectRatio(0.5f);
        Bitmap original = v.getCroppedBitmap();
        assertEquals(200, original.getWidth());
        quadrants(original, R, G, B, Y);
    }

    @Test
    public void quarterTurnSwapsSidesAndMirrorMirrorsPixels() {
        // One quarter turn is clockwise: the bottom-left blue quarter ends up top-left, which
        // gives B, R, Y, G on a 100 by 200 crop.
        v.rotate90();
        Bitmap t = v.getCroppedBitmap();
        assertEquals(100, t.getWidth());
        assertEquals(200, t.getHeight());
        quadrants(t, B, R, Y, G);
        v.rotate90();
        v.rotate90();
        v.rotate90();
        // Four turns bring back the start, so the flip alone swaps left and right: G, R, Y, B.
        v.flip(new Matrix(), 0);
        quadrants(v.getCroppedBitmap(), G, R, Y, B);
        // Under a slider turn too, the crop comes out mirrored pixel for pixel.
        Matrix m = new Matrix();
        v.rotate(20, m);
        v.applyRotation();
        v.endRotation();
        Bitmap b1 = v.getCroppedBitmap();
        v.flip(m, 20);
        Bitmap b2 = v.getCroppedBitmap();
        int w = b1.getWidth(), h = b1.getHeight(), wrong = 0;
        assertEquals(w, b2.getWidth());
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (b1.getPixel(x, y) != b2.getPixel(w - 1 - x, y)) wrong++;
        // The mirror check allows fewer than one pixel in a hundred to differ.
        assertTrue(wrong < w * h / 100);
    }

    @Test
    public void panMovesCropAndResetBringsBackFirstFrameAndAngle() {
        v.applyAspectRatio(1f);
        // Under the square ratio, point (60, 25) of the crop is green; after the finger moves 100
        // pixels right, the same point shows red.
        assertEquals(G, v.getCroppedBitmap().getPixel(60, 25));
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertTrue(moves > 0);
        assertEquals(R, v.getCroppedBitmap().getPixel(60, 25));
        v.rotate(30, new Matrix());
        v.applyRotation();
        v.endRotation();
        v.rotate90();
        // After a turn, a quarter turn and setRectRatio(0f), the three reset calls and refresh
        // must bring back the first frame's bounds and colours.
        v.setRectRatio(0f);
        v.resetRotation();
        v.resetCropRect();
        v.refresh();
        assertEquals(new RectF(20, 110, 380, 290), v.cropBounds);
        quadrants(v.getCroppedBitmap(), R, G, B, Y);
    }

    /** Two fingers on the row y = 200, at x0 and x1. */
    void pinch(int action, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        fingers[1].id = 1;
        at[0].x = x0;
        at[1].x = x1;
        at[0].y = at[1].y = 200;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchZoomsOnlyWhenTheFingersStartApart() {
        // This is ACTION_POINTER_DOWN with pointer index 1 shifted in: 5 | 1 << 8 = 261.
        int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // The fingers start 5 pixels apart, and spreading them to 200 does not zoom, so the crop
        // stays 200 wide.
        pinch(second, 200, 205);
        pinch(MotionEvent.ACTION_MOVE, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(200, v.getCroppedBitmap().getWidth());

        touch(MotionEvent.ACTION_DOWN, 150, 200);
        // Starting 100 apart and spreading to 200 doubles the zoom and halves the crop to about
        // 100 wide; the fingers are centred on x = 200, the middle of the view, so the quarters
        // keep their order.
        pinch(second, 150, 250);
        pinch(MotionEvent.ACTION_MOVE, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 200);
        Bitmap zoomed = v.getCroppedBitmap();
        assertEquals(100, zoomed.getWidth(), 1);
        quadrants(zoomed, R, G, B, Y);
    }

    @Test
    public void sliderTurnKeepsFrameCoveredUnderFadingGrid() {
        Matrix m = new Matrix();
        // Every angle, including 45 and -45, must keep the photo's 0.5 ratio and keep isRectInside
        // true.
        for (float angle : new float[] { 10, 30, 45, -45 }) {
            v.rotate(angle, m);
            v.applyRotation();
            ratio(0.5f);
        }
        // The grid is read by reflection through its field name. It stays fully opaque and
        // attached even two seconds into the turn, and endRotation removes it within a second.
        FadingView grid = ReflectionHelpers.getField(v, "fadingView");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(255, grid.alpha);
        assertNotNull(grid.getParent());
        v.endRotation();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(grid.getParent());
    }

    @Test
    public void edgeDragResizesFrameAndCropShowsIt() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 380, 200);
        // (380, 200) is the middle of the frame's right edge, and touching it puts the view in
        // mode 4 before any move.
        assertEquals(4, v.mode);
        touch(MotionEvent.ACTION_MOVE, 340, 200);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        // The right edge follows the finger to 300, so the frame is 280 wide by 180 tall, which is
        // the ratio checked below.
        assertEquals(300, v.cropBounds.right, 0.5f);
        // LongPressTask also checks the wall clock.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // After both the sleep and the idle have passed, the gesture end has been counted exactly
        // once.
        assertEquals(1, ends);
        ratio(180f / 280);
        Bitmap framed = v.getCroppedBitmap();
        v.crop();
        // crop() keeps the framed width to within a pixel and sets locked.
        assertEquals(framed.getWidth(), v.getCroppedBitmap().getWidth(), 1);
        assertTrue(v.locked);
    }

    @Test
    public void undoAfterCropGoesBackToTheRatioAndTurnBeforeIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "quadrants.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity is given the path of the PNG written just above, in the image_path extra.
        Intent intent = new Intent().putExtra("image_path", file.getPath());
        Activity crop = Robolectric.buildActivity(Single4rmCrop.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RotateView view = crop.findViewById(id.rotate);
        // The buttons are clicked in order: btn_1_1, btn_flip_90, btn_crop, then btn_invalide.
        // Afterwards the view is unlocked and shows a square crop in the quarter-turned colours B,
        // R, Y, G.
        for (int button : new int[] { id.btn_1_1, id.btn_flip_90, id.btn_crop, id.btn_invalide }) {
            crop.findViewById(button).performClick();
        }
        assertFalse(view.locked);
        Bitmap b = view.getCroppedBitmap();
        assertEquals(b.getWidth(), b.getHeight(), 1);
        quadrants(b, B, R, Y, G);
    }
}
