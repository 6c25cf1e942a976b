/*
 * Crops and trims a video with ffmpeg, shows progress, then hands the result to SharingActivity.
 * onCreate reads the source path, start and end times, clip length and crop rectangle from the
 * intent extras, places ads, and asks ffmpeg to load its library. It then creates a timestamped
 * output file under a VideoCrops folder and runs the command from buildCropCommand. runFfmpeg's
 * handler turns progress lines into a percentage and deletes the output on failure. On success it
 * scans the file into the media store and moves on, after the interstitial when one has loaded.
 */
package com.fenberio.cropvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenberio.cropvideo.ffmpeg.FFmpeg;
import com.fenberio.cropvideo.ffmpeg.FFmpegExecuteResponseHandler;
import com.fenberio.cropvideo.ffmpeg.FFmpegLoadLibraryResponseHandler;
import com.fenberio.cropvideo.ffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.fenberio.cropvideo.ffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Pattern;

public class SavingActivity extends AppCompatActivity {
    private AdRequest adRequest;
    /**
     * Loaded in onCreate and shown only if it has loaded by the time the command succeeds.
     */
    InterstitialAd interstitialAd;
    LinearLayout progressView;
    private FFmpeg ffmpeg;
    private String videoPath;
    /**
     * Clip length, read as milliseconds from the gap extra and then kept in whole seconds for the
     * progress math.
     */
    private int gap;
    private String minTime;
    private String maxTime;
    private TextView messageText;
    private String outputPath;
    /**
     * Edges of the crop rectangle from the cropRect.* extras, each defaulting to 0 when missing;
     * buildCropCommand turns them into the crop filter's size and offset.
     */
    private int cropRight, cropLeft, cropTop, cropBottom;
    private String bannerAdUnitId;
    private String interstitialAdUnitId;

    private String logTag = "MOTION";


    /**
     * Runs one ffmpeg command; a command already running means this call only shows the
     * failure toast.
     */
    private void runFfmpeg(String[] cmd, final int requestCode) {
        try {

            ffmpeg.execute(cmd, new FFmpegExecuteResponseHandler() {
                @Override
                public void onFailure(String output) {
                    Log.d("sssss", "Create video failure: " + output);
                    // On failure the partly written output is removed, so MyCreations, which lists
                    // the same VideoCrops folder, does not pick up a broken file.
                    File file = new File(outputPath);
                    if (file.exists())
                        file.delete();
                    Toast.makeText(SavingActivity.this, "Fail ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {

                }
                @Override
                public void onSuccess(String output) {
                    // Only request code 222, the one onCreate passes, leads to the media scan and
                    // navigation; any other code has no success action.
                    if (requestCode == 222) {
                        // Scanning adds the new file to the media store so galleries can find it;
                        // the completion callback does nothing.
                        MediaScannerConnection.scanFile(SavingActivity.this,
                                new String[]{outputPath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {

                                    }

                                });
                        Toast.makeText(getApplicationContext(), "VIdeo Created", Toast.LENGTH_SHORT).show();
                        // When the interstitial is loaded, navigation waits for the listener's
                        // callbacks; otherwise it happens at once.
                        if (interstitialAd.isLoaded()) {
                            // Both the failed-load and closed callbacks request a fresh ad, then
                            // open SharingActivity with the output path and delete set to false,
                            // and finish this screen.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
                                    interstitialAd.loadAd(adRequest);
                                    Intent i1 = new Intent(getApplicationContext(), SharingActivity.class);
                                    i1.putExtra("path", outputPath);
                                    i1.putExtra("delete", false);
                                    startActivity(i1);
                                    finish();

                                }

                                @Override
                                public void onAdClosed() {

                                    adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
                                    interstitialAd.loadAd(adRequest);
                                    Intent i1 = new Intent(getApplicationContext(), SharingActivity.class);
                                    i1.putExtra("path", outputPath);
                                    i1.putExtra("delete", false);
                                    startActivity(i1);
                                    finish();

                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent i1 = new Intent(getApplicationContext(), SharingActivity.class);
                            i1.putExtra("path", outputPath);
                            i1.putExtra("delete", false);
                            startActivity(i1);
                            finish();

                        }
                    }


                }

                @Override
                public void onFinish() {
                    Log.d(logTag, "Finished command : ffmpeg " + cmd);
                }

                @Override
                public void onProgress(String message) {
                    // Picks the value after "time=" in ffmpeg's progress line, such as
                    // 00:01:30.50; a line with time=N/A has none and is skipped.
                    Pattern p = Pattern.compile("(?<=time=)[\\d:.]+");
                    // A horizon of 0 lets the Scanner search the whole message.
                    String time = new Scanner(message).findWithinHorizon(p, 0);
                    if (time != null) {
                        String[] slipt = time.split(":");
                        // A gap of 0, from a missing extra or a clip under one second, would
                        // divide by zero, so no percentage is shown.
                        if (gap != 0) {
                            // Hours, minutes and seconds become seconds, e.g. 00:01:30.50 gives
                            // 90.5; with a 120-second gap that is 75.4, shown as 75 %.
                            float myTime = (Integer.parseInt(slipt[0]) * 3600 + Integer.parseInt(slipt[1]) * 60 + Float.parseFloat(slipt[2]));
                            float percent = myTime / gap * 100;
                            messageText.setText("Creating Video.." + (int) percent + " %");
                        }
                    }

                }


            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            Toast.makeText(SavingActivity.this, "Fail ", Toast.LENGTH_SHORT).show();
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * A load failure reported through the handler and an unsupported device reported by the
     * exception both lead to the same blocking dialog.
     */
    private void loadFfmpeg() {

        try {
            ffmpeg.loadLibrary(new FFmpegLoadLibraryResponseHandler() {

                @Override
                public void onFailure() {
                    showErrorDialog();
                }


            });
        } catch (FFmpegNotSupportedException e) {

            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // The dialog cannot be cancelled, so OK is the only way out, and it closes this activity.
        new AlertDialog.Builder(SavingActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.ns))
                .setMessage(getString(R.string.nsm)).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SavingActivity.this.finish();
                    }

                })
                .create()
                .show();
    }

    /**
     * Builds the ffmpeg argument list; startTime and endTime go straight to -ss and -to, so they
     * must be in a time form ffmpeg accepts. The output is re-encoded as H.264 video and AAC audio
     * with the ultrafast preset. +faststart moves the index to the front of the file, and
     * -shortest ends the output at the shorter stream.
     */
    public String[] buildCropCommand(String startTime, String endTime, String destinationPath) {
        // ffmpeg's crop filter reads width:height:x:y, so the size is the distance between the
        // edges and cropLeft, cropTop the offset.
        String FILTER = "crop=%d:%d:%d:%d";
        System.out.println("swcswviun............" + cropRight + " " + cropLeft + " " + cropTop + " " + cropBottom);
        // E.g. left 100, right 500, top 50 and bottom 350 give crop=400:300:100:50; with all four
        // extras missing the size is 0:0.
        String crop = String.format(FILTER, cropRight - cropLeft, cropBottom - cropTop, cropLeft, cropTop);
        // -ss and -to before -i cut the input from the start time to the end time, and -y
        // overwrites an existing output.
        return new String[]{"-y", "-ss", startTime, "-to", endTime, "-i", videoPath, "-vf",
                crop, "-c:v", "libx264", "-c:a", "aac",
                "-movflags", "+faststart", "-shortest", "-preset", "ultrafast", destinationPath};

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving);

        // ffmpeg must be assigned before loadFfmpeg and runFfmpeg, both called later in this
        // method, use it.
        ffmpeg = FFmpeg.getInstance(SavingActivity.this);
        bannerAdUnitId = getResources().getString(R.string.banner_home_footer);
        interstitialAdUnitId = getResources().getString(R.string.interstitial_full_screen);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.addd);
        LinearLayout adLayout2 = (LinearLayout) findViewById(R.id.addd2);
        if (isNetworkAvailable()) {

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest); // Load the ads
            adLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            AdView adView2 = new AdView(this);
            adView2.setAdSize(AdSize.BANNER);
            adView2.setAdUnitId(bannerAdUnitId);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView2.loadAd(adRequest2); // Load the ads
            adLayout2.addView(adView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The interstitial request starts whatever the network state, so the ad may or may not be
        // loaded when encoding ends.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        progressView = (LinearLayout) findViewById(R.id.progress_view);
        messageText = (TextView) findViewById(R.id.tvMsg);
        videoPath = getIntent().getStringExtra("videopath");
        minTime = getIntent().getStringExtra("min");
        maxTime = getIntent().getStringExtra("max");
        gap = getIntent().getIntExtra("gap", 0);
        cropRight = getIntent().getIntExtra("cropRect.right", 0);
        cropLeft = getIntent().getIntExtra("cropRect.left",0);
        cropTop = getIntent().getIntExtra("cropRect.top", 0);
        cropBottom = getIntent().getIntExtra("cropRect.bottom", 0);
        // Integer division turns milliseconds into whole seconds, e.g. 4500 becomes 4; anything
        // under 1000 becomes 0 and turns off the percentage display.
        gap /= 1000;

        loadFfmpeg();

        File moviesDir;
        // Without mounted external storage, the output goes to the app's internal files folder
        // instead.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            moviesDir = Environment.getExternalStorageDirectory();
        } else {
            moviesDir = getFilesDir();
        }
        File cropsDir = new File(moviesDir.getAbsolutePath() + "/VideoCrops/");
        cropsDir.mkdirs();
        // The millisecond timestamp keeps names distinct across runs, and any file already at that
        // path is deleted before ffmpeg writes.
        String randomName = "Cropped_video" + System.currentTimeMillis() + ".mp4";
        File outPutFile = new File(cropsDir, randomName);
        if (outPutFile.exists()) {
            boolean ab = outPutFile.delete();
            System.out.println(" " + ab);
        }
        outputPath = outPutFile.toString();

        String[] complexCommand = buildCropCommand(minTime, maxTime, outputPath);
        // Request code 222 is the value onSuccess checks before scanning the file and opening
        // SharingActivity.
        runFfmpeg(complexCommand, 222);
    }
}
