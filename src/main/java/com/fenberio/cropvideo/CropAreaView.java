/*
 * Draws a yellow outline over the view and lets a drag redefine it. The down point is stored, and
 * each move or up event builds a rectangle from that point to the current one, both clamped to the
 * view's bounds. getArea returns that rectangle, or the whole view until a drag has happened, and
 * onDraw outlines whatever getArea returns.
 */
package com.fenberio.cropvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over the video; a drag marks the area to keep, from where it starts to where it is. Until
 * the first drag the area is the whole view.
 */
public class CropAreaView extends View {

    private final Paint paint = new Paint();
    /**
     * Null until the first move or up event.
     */
    private Rect area;
    private float downX, downY;

    public CropAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
    }

    /**
     * The marked area in this view's pixels.
     */
    public Rect getArea() {
        return area != null ? area : new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping keeps the rectangle inside the view even when the finger leaves it.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            // Taking min and max orders the corners, so a drag up or left still gives a
            // non-negative size, e.g. down at (80, 50) and up at (20, 10) give Rect(20, 10, 80,
            // 50).
            area = new Rect((int) Math.min(downX, x), (int) Math.min(downY, y),
                    (int) Math.max(downX, x), (int) Math.max(downY, y));
            invalidate();
        }
        // Returning true claims the gesture from the down event on, so the move and up events that
        // follow are delivered here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(getArea(), paint);
    }
}
