/*
 * Robolectric checks of MyCreations. The VideoCrops folder holds two readable crops and one whose
 * metadata read throws. The list then shows two rows and hides the no-images text, and a tap
 * starts SharingActivity with that row's path. With no crops the text shows. The rate button opens
 * the store page, or shows a toast once unresolvable intents fail.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

    /**
     * The adapter is not assumed to be set when setup returns, so this waits through
     * SavingActivityTest.idleUntil until the list has one.
     */
    private static MyCreations open() throws InterruptedException {
        MyCreations creations = Robolectric.buildActivity(MyCreations.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.recyclerView);
        SavingActivityTest.idleUntil(() -> list.getAdapter() != null);
        return creations;
    }

    @Test
    public void listsSavedCropsAndATapOpensSharing() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoCrops");
        dir.mkdirs();
        for (String name : new String[]{"Cropped_video1.mp4", "Cropped_video2.mp4"}) {
            File video = new File(dir, name);
            video.createNewFile();
            // A 2000 ms duration gives the shadow retriever readable metadata for this path.
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        }
        File broken = new File(dir, "Cropped_video3.mp4");
        broken.createNewFile();
        // setDataSource throws for the third file, and the count of two rows below shows that it
        // is left out.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new IllegalArgumentException());
        MyCreations creations = open();
        RecyclerView list = creations.findViewById(R.id.recyclerView);
        // Idling the main looper runs posted work, so the rows are laid out before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals(View.INVISIBLE, creations.findViewById(R.id.text_no_images).getVisibility());
        assertFalse(creations.isFinishing());

        View second = list.getChildAt(1);
        second.performClick();
        Intent sharing = shadowOf(creations).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        // The expected path is rebuilt from the row's shown name, so the check holds in whatever
        // order the files are listed.
        String name = ((TextView) second.findViewById(R.id.name)).getText().toString();
        assertEquals(new File(dir, name).getPath(), sharing.getStringExtra("path"));
    }

    @Test
    public void noCropsShowsTextAndRateOpensStore() throws Exception {
        MyCreations creations = open();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.text_no_images).getVisibility());

        creations.findViewById(R.id.rate).performClick();
        // Idling for a second runs any delayed work the click posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent store = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenberio.cropvideo", store.getDataString());

        // checkActivities(true) makes startActivity fail when nothing resolves the intent, as with
        // no store app present, so the second tap shows the toast.
        shadowOf(creations.getApplication()).checkActivities(true);
        creations.findViewById(R.id.rate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
    }
}
