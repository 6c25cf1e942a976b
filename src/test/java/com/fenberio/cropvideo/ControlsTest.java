/*
 * Robolectric checks of three views. The saving layout's loading GIF measures 32 by 32.
 * Recyclerview1 swaps visibility with its empty view as the adapter's list fills. ProgressView at
 * 25 draws a ring inset by the padding dimension and a quarter arc that starts at the top.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savingScreenPlaysTheLoadingGif() {
        ViewGroup progress = LayoutInflater.from(context).inflate(R.layout.activity_saving, null)
                .findViewById(R.id.progress_view);
        CustomGifView gif = (CustomGifView) progress.getChildAt(0);
        // Both specs of 0 are UNSPECIFIED, so the measured size is the size the view asks for.
        gif.measure(0, 0);
        assertEquals(32, gif.getMeasuredWidth());
        assertEquals(32, gif.getMeasuredHeight());
    }

    @Test
    public void recyclerShowsEmptyViewWhileAdapterIsEmpty() {
        Recyclerview1 list = new Recyclerview1(context);
        TextView empty = new TextView(context);
        list.setEmptyView(empty);
        // The adapter keeps this very list, so adding to it later and notifying is enough, without
        // setItems.
        ArrayList<String> paths = new ArrayList<>();
        VideoAdapter adapter = new VideoAdapter(context, paths, new DisplayMetrics());
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        paths.add("/sdcard/VideoCrops/a.mp4");
        // Visibility is checked after the notification, which is how the adapter's observers hear
        // of the new item.
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void progressViewDrawsRingAndArc() {
        ProgressView view = new ProgressView(context);
        // Laying it out gives the view a 100 by 100 box without a parent, so its size is known
        // when it draws.
        view.layout(0, 0, 100, 100);
        view.setProgress(25);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        float padding = context.getResources().getDimension(R.dimen.padding);
        // Radius is half the 100 px side less the padding, e.g. a padding of 10 gives 40.
        assertEquals(50 - padding, shadowOf(canvas).getDrawnCircle(0).radius, 0.01);
        ShadowCanvas.ArcPaintHistoryEvent arc = shadowOf(canvas).getDrawnArc(0);
        // 270 degrees is the top, since Android measures clockwise from three o'clock; progress 25
        // gives a 90 degree quarter sweep.
        assertEquals(270, arc.startAngle, 0.01);
        assertEquals(90, arc.sweepAngle, 0.01);
        // The arc's oval is inset by the same padding as the ring.
        assertEquals(padding, arc.oval.left, 0.01);
    }
}
