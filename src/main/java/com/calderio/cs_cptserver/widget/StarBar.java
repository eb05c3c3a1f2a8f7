/*
 * Custom view drawing starCount stars in a row. Each star is one precomputed Path, translated into
 * place for drawing. Count, size and gap come from XML with density-scaled defaults and are fixed
 * after construction. setStarMark clamps the mark and requests a redraw, and onDraw fills stars
 * partially by clipping.
 */
package com.calderio.cs_cptserver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calderio.cs_cptserver.R;

/**
 * Read-only row of stars; the mark (0..starCount, fractions allowed) sets how much of the row is
 * filled.
 */
public class StarBar extends View {

    private final int starCount;
    private final int starSize;
    private final int starDistance;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starMark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are 16 and 4 density-independent pixels; at density 2.0 they become 32 and
        // 8 px.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        starCount = a.getInteger(R.styleable.StarBar_starCount, 5);
        starSize = a.getDimensionPixelSize(R.styleable.StarBar_starSize, (int) (16 * density));
        starDistance = a.getDimensionPixelSize(R.styleable.StarBar_starDistance, (int) (4 * density));
        a.recycle();
        emptyPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFFFFB300);
        buildStarPath();
    }

    private void buildStarPath() {
        float r = starSize / 2f;
        // The points alternate between the full radius at even steps and 40% of it at odd steps,
        // 36 degrees apart, starting straight up at -90 degrees. Every point is offset by r, so
        // the star fits a starSize square at the origin.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    public void setStarMark(float mark) {
        // The mark is clamped to 0..starCount; for example, 7 on a five-star bar becomes 5, and -1
        // becomes 0.
        starMark = Math.max(0, Math.min(starCount, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 stars of 32 px and gaps of 8 px, the width is 5*32 + 4*8 = 192 px plus padding.
        // max() keeps a zero-star bar from getting a negative gap total.
        int width = starCount * starSize + Math.max(0, starCount - 1) * starDistance
                + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starDistance);
            canvas.save();
            canvas.translate(left, getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // With a mark of 3.4, stars 0 to 2 get 1. Star 3 gets 0.4, so it is clipped to its
            // left 40%. Star 4 gets a negative value, so it is not filled.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fillPaint);
            }
            // restore drops both the translate and the clip, so the next star starts from an
            // untouched canvas.
            canvas.restore();
        }
    }
}
