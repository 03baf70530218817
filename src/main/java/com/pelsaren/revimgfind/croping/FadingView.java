/*
 * Overlay view that draws two vertical and two horizontal white lines, one dp wide, at a third and
 * two thirds of its width and height. Each draw uses the current alpha field, so the fade tasks
 * only have to change alpha and have the view drawn again. RotateView lays the view out over the
 * crop frame in its parent's overlay and starts the fade-in.
 */
package com.pelsaren.revimgfind.croping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Grid of thirds laid over the crop frame while the slider turns the photo. FadeInTask and
 * FadeOutTask step alpha; FadeOutTask also detaches the view when it reaches 0.
 */
public class FadingView extends View {

    /** 0..255, the grid's opacity. */
    int alpha;
    /** 1 once a fade-in has reached 255. */
    int fadeComplete;
    boolean fadingIn;
    boolean fadingOut;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ImageUtils.dipToPx(context, 1));
    }

    /**
     * Runs the next step of a fade one frame (16 ms) later.
     */
    static void scheduleNext(FadingView view, Runnable step) {
        view.postDelayed(step, 16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(alpha);
        float w = getWidth(), h = getHeight();
        // i = 1 and 2 give the lines at one third and two thirds; for example, a width of 300
        // draws vertical lines at x = 100 and 200.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, paint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, paint);
        }
    }
}
