/*
 * Runs SavingActivity under Robolectric against the real ffmpeg and ffprobe on the host. setUp
 * writes a 5 s, 320x240 test clip with a sine tone into a temporary folder. save() then starts the
 * activity with the extras it reads: times in seconds as strings, the gap in milliseconds and the
 * crop rectangle in pixels. Each test pumps the main looper through idleUntil until an outcome
 * shows, either a SharingActivity start or a "Fail " toast. Tests choose the ffmpeg binary through
 * the ffmpeg.path system property, and tearDown clears it so the next test never inherits a
 * wrapper or a broken path.
 */
package com.fenberio.cropvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SavingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File input;

    /** Runs the main thread's tasks until done holds, as ffmpeg and AsyncTask finish off it. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Two minutes is the ceiling for a real encode; passing it fails the test rather than
        // hanging the run.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle runs only tasks already posted to the main thread, and the sleep gives the
            // background work time to post more, so the loop alternates between the two.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String run(String... command) throws Exception {
        // Stderr is merged into stdout, so a nonzero exit code fails the assertion with ffmpeg's
        // own error text as its message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    @Before
    public void setUp() throws Exception {
        // Reports external storage as mounted, so the saving code sees writable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        input = tmp.newFile("in.mp4");
        // Builds a 5 s clip: 25 fps video at 320x240 from the lavfi test source, plus a sine audio
        // track, cut to the shorter of the two.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=5:size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=duration=5", "-shortest", input.getPath());
    }

    private SavingActivity save(int left, int top, int right, int bottom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingActivity.class)
                .putExtra("videopath", input.getPath()).putExtra("min", "1.0").putExtra("max", "3.0")
                .putExtra("gap", 2000)
                .putExtra("cropRect.left", left).putExtra("cropRect.top", top)
                .putExtra("cropRect.right", right).putExtra("cropRect.bottom", bottom);
        // setup() runs create, start and resume, so saving has begun by the time this returns.
        return Robolectric.buildActivity(SavingActivity.class, intent).setup().get();
    }

    private static String[] crops() {
        // The folder the saved crops land in.
        return new File(Environment.getExternalStorageDirectory(), "VideoCrops").list();
    }

    @After
    public void tearDown() {
        System.clearProperty("ffmpeg.path");
    }

    @Test
    public void savesAreaAndPartThenOpensSharing() throws Exception {
        // ffmpeg prints time=N/A until its first frame is out.
        File ffmpeg = tmp.newFile("ffmpeg");
        // The wrapper first prints a progress line whose time is N/A, then execs the real ffmpeg
        // with the same arguments, so progress parsing must survive that line.
        Files.writeString(ffmpeg.toPath(), "#!/bin/sh\necho 'size=0kB time=N/A bitrate=N/A' >&2\nexec ffmpeg \"$@\"\n");
        ffmpeg.setExecutable(true);
        System.setProperty("ffmpeg.path", ffmpeg.getPath());
        // The rectangle 40..200 by 60..180 should give a 160x120 frame, and min 1.0 to max 3.0
        // should give a 2 s clip.
        SavingActivity saving = save(40, 60, 200, 180);
        idleUntil(() -> shadowOf(saving).peekNextStartedActivity() != null);

        Intent sharing = shadowOf(saving).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());
        File saved = new File(sharing.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoCrops"), saved.getParentFile());
        assertTrue(saved.getName().matches("Cropped_video\\d+\\.mp4"));
        String[] probe = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0", saved.getPath()).split("\\s+");
        // Width 200 - 40 = 160 and height 180 - 60 = 120, read from the first video stream.
        assertEquals("160,120", probe[0]);
        // The duration must be 3.0 - 1.0 = 2 s, give or take 0.1 s of encoder rounding.
        assertEquals(2.0, Double.parseDouble(probe[1]), 0.1);
        assertTrue(((TextView) saving.findViewById(R.id.tvMsg)).getText().toString().matches("Creating Video\\.\\.\\d+ %"));
        // After handing off to SharingActivity, the activity finishes itself.
        assertTrue(saving.isFinishing());
    }

    @Test
    public void rejectedCommandToastsAndLeavesNoFile() throws Exception {
        // A 640x480 crop is larger than the 320x240 input, so ffmpeg rejects the command. The test
        // expects the "Fail " toast, with its trailing space, no file in VideoCrops, and the
        // activity left open.
        SavingActivity saving = save(0, 0, 640, 480);
        idleUntil(() -> "Fail ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, crops().length);
        assertFalse(saving.isFinishing());
    }

    @Test
    public void ffmpegThatCannotStartShowsDialog() throws Exception {
        // Points ffmpeg.path at a file that does not exist, so the process cannot start at all.
        System.setProperty("ffmpeg.path", new File(tmp.getRoot(), "no-ffmpeg").getPath());
        save(40, 60, 200, 180);
        idleUntil(() -> "Fail ".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Besides the toast, a dialog must appear with the R.string.ns title and the R.string.nsm
        // message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ns), shadowOf(dialog).getTitle());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nsm), shadowOf(dialog).getMessage());
    }
}
