/*
 * Draws a circular progress indicator: a white full circle inset by the padding dimension, with a
 * black arc over it for the current percentage. setProgress stores a value and invalidates the
 * view. onSizeChanged computes the arc bounds, which onDraw needs before it can draw.
 */
package com.fenberio.cropvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private RectF progressBounds;
    private Paint paint;
    private float padding;
    /**
     * Read as a percentage from 0 to 100; setProgress does not clamp it, so a value outside that
     * range is drawn as given.
     */
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.progress_width));
        padding = getContext().getResources().getDimension(R.dimen.padding);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() * 1f / 2, getHeight() * 1f / 2, getWidth() * 1f / 2 - padding, paint);
        paint.setColor(Color.BLACK);
        // The arc starts at 270 degrees, the top, and sweeps clockwise by progress / 100 * 360,
        // e.g. 25 gives 90 degrees, a quarter turn.
        canvas.drawArc(progressBounds, 270, progress * 1f / 100 * 360, false, paint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // The bounds are inset by padding on every side, so the arc lies on the same inset edge as
        // the circle when the view is square.
        progressBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }
}
