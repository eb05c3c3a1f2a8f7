/*
 * Draws a thin bar whose length follows a 0–100 progress value; each setProgress call stores the
 * value and forces a redraw.
 */
package com.calderio.cs_cptserver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calderio.cs_cptserver.R;

public class WebViewProgressBar extends View {

    private Paint paint;
    private static final int[] colors={0xff7ad237,0xff8ac14a,0x35b056};
    /**
     * Starts at 1, so a sliver one hundredth of the view's width shows before the first update.
     */
    private int progress=1;
    private static final int HEIGHT=5;

    public WebViewProgressBar(Context context) {
        this(context,null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint=new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Length is width*progress/100 in integer math: a width of 400 and progress 50 gives 200.
        // Multiplying first keeps small values from truncating to zero. The stroke paint outlines
        // the rectangle rather than filling it.
        canvas.drawRect(0,0,getWidth()*progress/100,HEIGHT,paint);
    }

    public void setProgress(int progress){
        this.progress=progress;
        invalidate();
    }
}
