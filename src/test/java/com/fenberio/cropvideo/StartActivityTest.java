/*
 * Drives the home screen, StartActivity, through its labels, its storage permission requests, its
 * share and rate intents, and the document picker that leads on to VideoCropActivity. Each request
 * carries its own code: 3 on launch, 1 from Start and 2 from My Creations. Feeding
 * onRequestPermissionsResult a code with grants resumes that button's action. tap() advances the
 * main looper by a second after the click, because the button's action only runs after its bounce
 * ends.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Both storage permissions, in the same order as the grant arrays passed with them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StartActivity home;

    @Before
    public void setUp() {
        // setup() runs the lifecycle up to resumed, so the launch permission request is already
        // recorded.
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Taps a home button, lets its bounce end and returns what it started. */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(home).getNextStartedActivity();
    }

    private String word(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsFourButtonsAndAsksForStorageOnce() {
        assertEquals("Start", word(R.id.tv1));
        assertEquals("My Creations", word(R.id.tv2));
        assertEquals("Share", word(R.id.tv3));
        assertEquals("Rate", word(R.id.tv4));
        // Code 3 is the request made on launch, before any button is tapped.
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareSendsStoreLinkAndRateOpensMarket() {
        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        // The shared text must carry a Play Store details link.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        Intent rate = tap(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The market URI names the app's own package.
        assertEquals("market://details?id=com.fenberio.cropvideo", rate.getDataString());

        // From here on, startActivity throws for an intent that no activity resolves, so the
        // second Rate tap takes the no-store path and toasts.
        shadowOf(home.getApplication()).checkActivities(true);
        tap(R.id.rate);
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsAskForStorageWithTheirCodeAndAGrantResumes() {
        // Permissions are not granted yet, so the taps only request them; each request carries its
        // button's code.
        tap(R.id.start);
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        tap(R.id.creation);
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        // Discards anything the taps queued, so the checks below see only what the permission
        // results start.
        shadowOf(home).clearNextStartedActivities();

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(1, STORAGE, granted);
        // A grant for code 1 resumes Start by opening the document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(home).getNextStartedActivity().getAction());
        home.onRequestPermissionsResult(2, STORAGE, granted);
        assertEquals(MyCreations.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pickedVideoReachesCropScreen() {
        // With permissions already granted, the Start tap goes straight to the picker.
        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        Intent pick = tap(R.id.start);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // Document id "primary:Movies/a.mp4" from the external storage documents provider. The
        // expected path maps "primary:" to the external storage root, giving root +
        // "/Movies/a.mp4".
        Uri document = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/a.mp4");
        // Delivers RESULT_OK with the picked URI as the result of the picker intent.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/a.mp4", crop.getStringExtra("input_path"));
    }
}
