/*
 * ImageView that keeps the drawable's aspect ratio by resizing the dimension the parent left free.
 * It first lets ImageView measure, then, when exactly one side is EXACTLY, recomputes the other
 * side from the measured one, the drawable's width/height ratio and the padding. With no drawable,
 * or both or neither side exact, the superclass measurement stands.
 */
package com.pelsaren.revimgfind;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewFull extends ImageView {

    public ImageViewFull(Context context) {
        super(context);
    }

    public ImageViewFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getDrawable() != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            boolean widthDynamic = (widthMode != MeasureSpec.EXACTLY);
            boolean heightDynamic = (heightMode != MeasureSpec.EXACTLY);
            int width;
            int height;

            // Drawables with no intrinsic size report -1; treating non-positive sizes as 1 keeps
            // the ratio finite and avoids dividing by zero.
            int intrinsicWidth = getDrawable().getIntrinsicWidth() <= 0 ? 1
                    : getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight() <= 0 ? 1
                    : getDrawable().getIntrinsicHeight();

            float aspectRatio = (float) intrinsicWidth / (float) intrinsicHeight;

            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();

            int actualWidth = getMeasuredWidth();
            int actualHeight = getMeasuredHeight();

            // Example: drawable 400x300 gives ratio 1.333; an exact height of 330 with 15 top and
            // bottom padding leaves 300 content, so width is 400 plus left and right padding.
            if (widthDynamic && !heightDynamic) {
                // width matters
                width = (int) (aspectRatio * (actualHeight - paddingTop - paddingBottom))// content
                        + paddingLeft + paddingRight;// padding

                height = actualHeight;
                setMeasuredDimension(width, height);

            } else

            if (heightDynamic && !widthDynamic) {
                // height matters
                height = (int) ((actualWidth - paddingLeft
                        - paddingRight) / aspectRatio)// content
                        + paddingTop + paddingBottom;// padding
                setMeasuredDimension(actualWidth, height);

            }

        }

    }
}
