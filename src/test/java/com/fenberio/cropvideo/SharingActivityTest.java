/*
 * Opens SharingActivity with a saved crop's path and checks three things. The VideoView must play
 * that path. The prepared listener must resize the container to the video's shape. Each share
 * button must build its intent around a FileProvider content URI. Robolectric's package manager
 * starts with no WhatsApp, Facebook or Instagram, so those buttons toast until Instagram is
 * installed through the shadow. tap() finds buttons by their visible text and returns the activity
 * started, if any.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {
    private SharingActivity sharing;

    /** Taps the share button with this word. */
    private Intent tap(String word) {
        ArrayList<View> found = new ArrayList<>();
        // found.get(0) throws if no view shows the word; only the first match is clicked.
        sharing.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Null when the tap only toasted.
        return shadowOf(sharing).getNextStartedActivity();
    }

    @Test
    public void playsThePathFittedAndSharesItsFileProviderUri() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "VideoCrops/Cropped_video1.mp4");
        video.getParentFile().mkdirs();
        // An empty file is enough, because nothing decodes the video here.
        video.createNewFile();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class).putExtra("path", video.getPath());
        sharing = Robolectric.buildActivity(SharingActivity.class, open).setup().get();
        VideoView view = sharing.findViewById(R.id.vedio);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());

        View container = sharing.findViewById(R.id.videoview_addaudio_parentLayout);
        int width = container.getWidth();
        // A fake player reports 640x160, a 4:1 frame, to the listener the activity set on the
        // VideoView.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 640;
            }

            @Override
            public int getVideoHeight() {
                return 160;
            }
        });
        assertEquals(width, container.getLayoutParams().width);
        // The container keeps its width and takes a quarter of it as height, so a container 400
        // wide becomes 100 high.
        assertEquals(width / 4, container.getLayoutParams().height);

        // The expected URI uses the app's fileprovider authority, then an external segment and the
        // file's path under the external storage root.
        Uri uri = Uri.parse("content://com.fenberio.cropvideo.fileprovider/external/VideoCrops/Cropped_video1.mp4");
        Intent chooser = tap("More");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());

        tap("WhatsApp");
        // With no WhatsApp package installed, the tap only toasts and starts nothing.
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        tap("Facebook");
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package exists, the Instagram tap sends straight to it instead of toasting.
        shadowOf(sharing.getPackageManager()).installPackage(instagram);
        Intent send = tap("Instagram");
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", send.getType());
    }
}
