/*
 * Draws the image inside a rounded-rectangle clip. The clip is rebuilt from the current size on
 * each draw, and the corner radius is fixed in pixels when the view is created.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView with rounded corners (6dp). */
public class CustomRoundImageView extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Field initialisers run after the super constructor, so resources are available here; at
     * density 3 the radius is 18 px.
     */
    private final float mRadius = 6 * getResources().getDisplayMetrics().density;

    public CustomRoundImageView(Context context) {
        super(context);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect follows the view's current width and height, so size changes are picked up on
        // the next draw.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        // Equal x and y radii give circular corners.
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restore limit the clip to the image drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
