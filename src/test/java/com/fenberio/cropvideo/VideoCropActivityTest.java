/*
 * Checks that VideoCropActivity turns a drag on the crop area and two seek bars into
 * SavingActivity's extras, in video pixels and seconds. ShadowMediaMetadataRetriever supplies the
 * video's size and length for the path. A second test opens the activity with no path and expects
 * it to finish with a toast.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, the pointer goes at (x, y) and the meta state is
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cropSendsAreaAndPartInVideoPixels() {
        String path = "/videos/in.mp4";
        // A 640x480 video lasting 5000 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class).putExtra("input_path", path);
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, open).setup().get();

        View area = crop.findViewById(R.id.cropArea);
        float w = area.getWidth(), h = area.getHeight();
        // Dragging from the centre of the area to its quarter point should select the region
        // between (w/4, h/4) and (w/2, h/2).
        touch(area, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(area, MotionEvent.ACTION_MOVE, w / 4, h / 4);
        touch(area, MotionEvent.ACTION_UP, w / 4, h / 4);
        ((SeekBar) crop.findViewById(R.id.startBar)).setProgress(1500);
        ((SeekBar) crop.findViewById(R.id.endBar)).setProgress(4000);
        crop.findViewById(R.id.crop).performClick();

        Intent save = shadowOf(crop).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(path, save.getStringExtra("videopath"));
        // The bars run in milliseconds, so progress 1500 gives "1.5" seconds and 4000 gives "4.0"
        // seconds.
        assertEquals("1.5", save.getStringExtra("min"));
        assertEquals("4.0", save.getStringExtra("max"));
        // The gap stays in milliseconds: 4000 - 1500 = 2500.
        assertEquals(2500, save.getIntExtra("gap", 0));
        // Scaled to 640x480, the selection gives 640/4 = 160, 480/4 = 120, 640/2 = 320 and 480/2 =
        // 240.
        assertEquals(160, save.getIntExtra("cropRect.left", -1));
        assertEquals(120, save.getIntExtra("cropRect.top", -1));
        assertEquals(320, save.getIntExtra("cropRect.right", -1));
        assertEquals(240, save.getIntExtra("cropRect.bottom", -1));
    }

    @Test
    public void unknownPathFinishesWithToast() {
        // The intent has no input_path, so there is no video to open.
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class)).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals("Can't open this video", ShadowToast.getTextOfLatestToast());
    }
}
