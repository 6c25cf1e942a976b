/*
 * Plays a finished video from the path in the launching intent's "path" extra, scaled to fit its
 * container, and sends it to other apps through ACTION_SEND intents of type video/mp4. onCreate
 * builds shareUri once and every share handler reads it, so the handlers depend on onCreate having
 * run. It is a FileProvider content URI on API 23 and up and a file URI below. onCreate also adds
 * a banner when a network is reachable and starts loading one interstitial, which openwhatsapp
 * shows before sharing once it has loaded. Handlers that target one fixed package check it with
 * isAppInstalled first and show a toast when it is missing or the launch throws.
 */
package com.fenberio.cropvideo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SharingActivity extends AppCompatActivity {
    /**
     * Raw file system path from the intent; playback uses it directly, while sharing goes through
     * shareUri, which is built from it.
     */
    private String videoPath;
    /**
     * Set once in onCreate, with the content scheme on API 23 and up and the file scheme below;
     * read by every share handler.
     */
    private Uri shareUri;
    /**
     * Created and first loaded in onCreate; the listener in openwhatsapp reloads it after each
     * show or failed load.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Reassigned by the interstitial listener in openwhatsapp; the banner in onCreate uses a local
     * variable of the same name instead.
     */
    private AdRequest adRequest;
    private String BANNER_AD_UNIT_ID;
    private String Int_Ad_Unit_Id;
    private VideoView displayView;
    /**
     * Its size bounds the video in onPrepared, and it is then resized to the fitted video size.
     */
    private RelativeLayout videoContainer;

    /**
     * Shares through the system chooser with no target package, so any app that accepts video/mp4
     * can receive the file; the View-only signature fits a layout onClick binding.
     */
    public void moreapps(View view) {

        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("video/mp4");


        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(share, "Share Image"));

    }

    /**
     * Returns true exactly when getPackageInfo returns; only NameNotFoundException maps to false,
     * and the activity data it fetches is not used.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Uses isConnected, so a network that is still connecting counts as unavailable here, unlike
     * StartActivity.isNetworkAvailable, which also accepts a connecting network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        displayView = (VideoView) findViewById(R.id.vedio);
        videoContainer = (RelativeLayout) findViewById(R.id.videoview_addaudio_parentLayout);
        videoPath = getIntent().getStringExtra("path");
        // This parsed value is replaced on both branches below, so shareUri always ends as either
        // a FileProvider URI or a file URI.
        shareUri = Uri.parse(videoPath);

        // SDK_INT above LOLLIPOP_MR1 means API 23 and up. getUriForFile throws
        // IllegalArgumentException unless the authority matches a FileProvider declared in the
        // manifest and the file lies under one of its configured paths.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            shareUri = FileProvider.getUriForFile(getApplicationContext(), "com.fenberio.cropvideo.fileprovider",
                    new File(videoPath));
        } else {
            shareUri = Uri.fromFile(new File(videoPath));
        }

        BANNER_AD_UNIT_ID= getResources().getString(R.string.banner_home_footer);
        Int_Ad_Unit_Id= getResources().getString(R.string.interstitial_full_screen);
        LinearLayout layout = (LinearLayout)findViewById(R.id.addd);
        // Checked only once here; if the device is offline when the screen is created, no banner
        // is added and none is tried later.
        if (isNetworkAvailable()) {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(BANNER_AD_UNIT_ID);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            layout.addView(mAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }



        // Loaded with a plain request; isLoaded in openwhatsapp reports on this load until its
        // listener starts a reload.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Int_Ad_Unit_Id);
          adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);


        try {
            //Set the path variable to a streaming video URL or a local file system random access file.
            displayView.setVideoPath(videoPath);
            // A null controller leaves the view with no playback controls; playback starts from
            // onPrepared instead.
            displayView.setMediaController(null);
            displayView.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sizing waits for onPrepared because the video's pixel size is known only once the player
        // is prepared.
        displayView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                displayView.start();

                // Width over height; for example, 1920 by 1080 gives about 1.778.
                float videoProportion = (float) videoWidth / videoHeight;
                int screenWidth = videoContainer.getWidth();
                int screenHeight = videoContainer.getHeight();

                float screenProportion = (float) screenWidth / screenHeight;
                ViewGroup.LayoutParams lp = displayView.getLayoutParams();

                // Fits the video inside the container and keeps its aspect ratio. Example: a 1.778
                // video in a 1080 by 1920 container (0.5625) is wider, so width is 1080 and height
                // is 1080 / 1.778 = 607. A 0.5625 video in a 1080 by 1000 container (1.08) takes
                // the else branch: width 0.5625 * 1000 = 562 and height 1000.
                if (videoProportion > screenProportion) {
                    lp.width = screenWidth;
                    lp.height = (int) (screenWidth / videoProportion);
                } else {
                    lp.width = (int) (videoProportion * screenHeight);
                    lp.height = screenHeight;
                }
                displayView.setLayoutParams(lp);

                // The container is shrunk to the same size so that it wraps the video; the params
                // class has to match the layout type of the container's parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        lp.width, lp.height);
                videoContainer.setLayoutParams(layoutParams);

            }
        });

    }

    /**
     * Sends the video straight to one fixed package, with no chooser. Any exception from the
     * package lookup or from startActivity, such as no matching activity in that package, becomes
     * a short toast.
     */
    public void openface(View view) {
        Toast toast;
        if (isAppInstalled("com.facebook.katana")) {
            try {
                PackageManager pm = this.getPackageManager();
                pm.getPackageInfo("com.facebook.katana", 0);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, shareUri);
                i.setType("video/mp4");
                i.setPackage("com.facebook.katana");
                startActivity(i);
            } catch (Exception e) {
                toast = Toast.makeText(getApplicationContext(), "Facebook Not Updated", Toast.LENGTH_SHORT);
                toast.show();
            }

        } else {
            toast = Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * Same flow as openface, for a different fixed package, with a generic error toast when the
     * launch throws.
     */
    public void openinsta(View view) {
        Toast toast;

        if (isAppInstalled("com.instagram.android")) {

            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, shareUri);
                share.setPackage("com.instagram.android");
                startActivity(share);
            } catch (Exception e) {
                toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                toast.show();
            }

        } else {
            toast = Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG);
            toast.show();
        }
    }


    /**
     * The share body appears three times: in onAdClosed, in onAdFailedToLoad and in the not-loaded
     * branch. A change to the share has to be made in all three places.
     */
    public void openwhatsapp(View view) {

        // When the interstitial is loaded, a listener is set and it is shown. The share then
        // runs from the listener, in onAdClosed or onAdFailedToLoad. Otherwise it runs at
        // once, so every path ends in the same share attempt.
        if (mInterstitialAd.isLoaded()) {
            // Each tap installs a fresh listener that replaces any earlier one, so only this tap's
            // share runs when the ad closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // A new request is loaded before sharing, so the next tap finds the
                    // interstitial loading again. The two test device ids are passed as they stand.
                    adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                            .build();
                        mInterstitialAd.loadAd(adRequest);


                        Toast toast;
                        if (isAppInstalled("com.whatsapp")) {
                            try {
                                Intent whatsappIntent = new Intent();
                                whatsappIntent.setAction(Intent.ACTION_SEND);
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM,
                                        shareUri);

                                whatsappIntent.setType("video/mp4");
                                // The read grant lets the receiving app open the content URI that
                                // FileProvider issued in onCreate.
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(whatsappIntent);
                            } catch (Exception e) {
                                toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        } else {
                            toast = Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                        @Override
                        public void onAdFailedToLoad(int j) {
                            // Same reload and share as in onAdClosed(), so a failed ad does not block
                            // sharing.
                            adRequest = new AdRequest.Builder()
                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                    .build();
                            mInterstitialAd.loadAd(adRequest);

                            Toast toast;
                            if (isAppInstalled("com.whatsapp")) {
                                try {
                                    Intent whatsappIntent = new Intent();
                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                    whatsappIntent.setPackage("com.whatsapp");
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM,
                                            shareUri);

                                    whatsappIntent.setType("video/mp4");
                                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(whatsappIntent);
                                } catch (Exception e) {
                                    toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                                    toast.show();
                                }

                            } else {
                                toast = Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }

                });

            // show() returns at once; the share happens later, in the listener, not after this
            // line.
            mInterstitialAd.show();
        } else {
            // Reached while the first load is still running or after it has failed, so the share
            // is not delayed.
            Toast toast;
            if (isAppInstalled("com.whatsapp")) {
                try {
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM,
                            shareUri);
                    whatsappIntent.setType("video/mp4");
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(whatsappIntent);
                } catch (Exception e) {
                    toast = Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT);
                    toast.show();
                }

            } else {
                toast = Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG);
                toast.show();
            }
        }


    }
}
