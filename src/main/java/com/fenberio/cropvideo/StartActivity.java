/*
 * Home screen with four animated buttons: pick a video to crop, open saved creations, share a link
 * to the app, and rate it. Each button acts in its animation's onAnimationEnd rather than on the
 * click itself. The first two buttons pass a storage permission check and then the shared
 * interstitial before navigate runs with code 1 or 2. A permission request reuses that code, so
 * onRequestPermissionsResult can resume the same navigation. The picked document returns to
 * onActivityResult, which passes the path from FileUtils.getPath to VideoCropActivity.
 */
package com.fenberio.cropvideo;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.URISyntaxException;

public class StartActivity extends AppCompatActivity {
    /**
     * The four home buttons, each wired to a click listener in onCreate.
     */
    private LinearLayout start,create,share,rate;
    /**
     * One instance shared by both navigation buttons and the permission callback; before each
     * show, a listener is installed that reloads it and then navigates.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Reassigned by each listener before a reload; the banner in onCreate uses a local variable of
     * the same name.
     */
    private AdRequest adRequest;
    private String BANNER_AD_UNIT_ID;
    private String Int_Ad_Unit_Id;
    /**
     * Static and context based. Unlike the isConnected check in SharingActivity, it also counts a
     * connecting network, and it returns false when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * The code comes back unchanged as requestCode in onRequestPermissionsResult, where 1 and 2
     * resume the matching navigate call.
     */
    private void requestStoragePermissions(int code) {
        // Permission has not been granted and must be requested.
        ActivityCompat.requestPermissions(StartActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code);
    }

    /**
     * Code 1 opens the system document picker for any video type, code 2 opens MyCreations, and
     * any other code does nothing.
     */
    private void navigate(int code) {
        if(code==1) {
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");

            // 111 has to match the requestCode check in onActivityResult, or the picked video is
            // ignored.
            startActivityForResult(intent, 111);
        }
        else if(code==2){
            Intent intent = new Intent(getApplicationContext(),MyCreations.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only the picker's request is handled, and it is accepted whenever data came back;
        // resultCode is not read.
        if (requestCode == 111 && resultData != null) {

            Uri uri = resultData.getData();

            // The string form is used only in the log line below.
            String uriString = uri.toString();


            String path = null;
            try {
                // If getPath throws URISyntaxException, path stays null and the crop screen still
                // opens with a null extra.
                path = FileUtils.getPath(this, uri);
            } catch (URISyntaxException e) {
                System.out.println("zcc.................");
                e.printStackTrace();
            }
            Intent intent=new Intent(StartActivity.this,VideoCropActivity.class);
            System.out.println("RRRRRR......."+uriString+" "+path);
            // VideoCropActivity receives the path under the key input_path.
            intent.putExtra("input_path",path);

            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar while this screen is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);


        BANNER_AD_UNIT_ID= getResources().getString(R.string.banner_home_footer);
        Int_Ad_Unit_Id= getResources().getString(R.string.interstitial_full_screen);
        String app_id=getResources().getString(R.string.admob_app_id);


        // Initialised with the app id before any ad in this activity is built or loaded.
        MobileAds.initialize(this, app_id);
        //Check Permissions
        int hasStoragePermission = ContextCompat.checkSelfPermission(StartActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(StartActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Asks at launch when either permission is missing, using code 3.
        // onRequestPermissionsResult has no case for 3, so the answer starts no navigation, and
        // the buttons check again on each press.
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED || hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            int REQUEST_CODE_ASK_PERMISSIONS = 3;
            ActivityCompat.requestPermissions(StartActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }

        LinearLayout layout = (LinearLayout)findViewById(R.id.addd);
        // The banner is added only when a network is reachable at this moment; it is not retried
        // later.
        if (isNetworkAvailable(getApplicationContext())) {
            AdView mAdView = new AdView(this);

            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(BANNER_AD_UNIT_ID);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            layout.addView(mAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }

        // The first load uses a plain request; the listeners below reload it after each show or
        // failed load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Int_Ad_Unit_Id);
        adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);



        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv4 = (TextView) findViewById(R.id.tv4);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv2 = (TextView) findViewById(R.id.tv2);

        start = (LinearLayout) findViewById(R.id.start);
        create = (LinearLayout) findViewById(R.id.creation);
        share = (LinearLayout) findViewById(R.id.share);
        rate = (LinearLayout) findViewById(R.id.rate);


        // The bounce animation runs first and the action waits for onAnimationEnd, so a press
        // takes effect only after the animation finishes.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(StartActivity.this, R.anim.bounce2);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                            // Checked again at press time because the launch request may have been
                            // denied. If either permission is missing, code 1 makes the permission
                            // result resume navigate(1).
                            if (ContextCompat.checkSelfPermission(StartActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(StartActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                requestStoragePermissions(1);

                            }
                            else {

                                // When the interstitial is loaded, a listener is set and it is
                                // shown. The picker then opens from onAdClosed or
                                // onAdFailedToLoad, so it opens whether the ad closes or fails.
                                if (mInterstitialAd.isLoaded()) {
                                    // Each press installs a fresh listener that replaces the one
                                    // set by the other button, so the navigation that follows the
                                    // ad belongs to this button.
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // A new request is loaded before leaving, so the next
                                            // press finds the interstitial loading again. The two
                                            // test device ids are passed as they stand.
                                            adRequest = new AdRequest.Builder()
                                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                                    .build();
                                            mInterstitialAd.loadAd(adRequest);
                                                // The picker opens as soon as the reload has been
                                                // started; it does not wait for the new ad to finish
                                                // loading.
                                                navigate(1);

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            adRequest = new AdRequest.Builder()
                                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                                    .build();
                                            // The reload and navigate(1) share this line. Both run
                                            // on a failed ad, just as in onAdClosed().
                                            mInterstitialAd.loadAd(adRequest);                                                navigate(1);

                                        }
                                    });
                                    // show() returns at once; navigate(1) runs later, in the
                                    // listener.
                                    mInterstitialAd.show();
                                } else {
                                    // The ad has not loaded yet or its load failed, so the picker
                                    // opens without an ad.
                                    navigate(1);
                                }

                            }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(myAnim);
            }
        });

        // Same gate as the start button, but with code 2, which ends in MyCreations instead of the
        // picker.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(StartActivity.this, R.anim.bounce2);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                            if (ContextCompat.checkSelfPermission(StartActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(StartActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                // Code 2 routes the permission result to navigate(2).
                                requestStoragePermissions(2);

                            } else {

                                if (mInterstitialAd.isLoaded()) {
                                    // Same listener pattern as the start button: reload, then
                                    // navigate(2), whether the ad closes or fails to load.
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            adRequest = new AdRequest.Builder()
                                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                                    .build();
                                            mInterstitialAd.loadAd(adRequest);
                                                navigate(2);

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            adRequest = new AdRequest.Builder()
                                                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                    .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                                    .build();
                                            mInterstitialAd.loadAd(adRequest);
                                            navigate(2);

                                        }
                                    });
                                    mInterstitialAd.show();
                                } else {
                                    // No ad has loaded, so MyCreations opens directly.
                                    navigate(2);
                                }

                            }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(myAnim);
            }
        });


        // Needs no permission and shows no ad; the link text goes through the system chooser to
        // any app that accepts text/plain.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Animation myAnim = AnimationUtils.loadAnimation(StartActivity.this, R.anim.bounce2);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                        txtIntent.setType("text/plain");
                        txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, "The Best Video Cropper app " + " " + "https://play.google.com/store/apps/details?id=com.myapps.cropvideo");
                        startActivity(Intent.createChooser(txtIntent, "Share link!"));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(myAnim);
            }
        });

        // Opens the app's store page through a market URI. When no installed app handles that
        // scheme, startActivity throws ActivityNotFoundException and a toast is shown.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Animation myAnim = AnimationUtils.loadAnimation(StartActivity.this, R.anim.bounce2);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Uri uri = Uri.parse("market://details?id=com.fenberio.cropvideo");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(StartActivity.this, "No app can open the store", Toast.LENGTH_SHORT).show();
                        }
                        // Both calls only ask the runtime to collect garbage; neither guarantees
                        // that memory is freed.
                        System.gc();
                        Runtime.getRuntime().gc();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(myAnim);
            }
        });
    }

    /**
     * Resumes the button flow that asked for permission: request code 1 or 2 runs the same
     * ad-then-navigate sequence as the matching button, and code 3 from onCreate matches no case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Proceeds when two results came back, in the order requested, and index 0, the read
            // permission, is granted.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted.

                    if (mInterstitialAd.isLoaded()) {
                        // The listener reloads the interstitial and then opens the picker, whether
                        // the ad closes or fails to load.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClosed() {
                                adRequest = new AdRequest.Builder()
                                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                        .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                        .build();
                                mInterstitialAd.loadAd(adRequest);

                                    // The picker's result comes back through onActivityResult with
                                    // request code 111.
                                    navigate(1);

                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                adRequest = new AdRequest.Builder()
                                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                        .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                        .build();
                                mInterstitialAd.loadAd(adRequest);
                                navigate(1);

                            }
                        });
                        mInterstitialAd.show();
                    } else {
                        // No ad has loaded, so the picker opens as soon as permission is granted.
                        navigate(1);
                    }
                }

                break;
            }
            // Same flow as case 1, but it ends in MyCreations instead of the picker.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted.

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClosed() {
                                adRequest = new AdRequest.Builder()
                                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                        .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                        .build();
                                mInterstitialAd.loadAd(adRequest);
                                navigate(2);

                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                adRequest = new AdRequest.Builder()
                                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                        .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                        .build();
                                mInterstitialAd.loadAd(adRequest);
                                navigate(2);

                            }
                        });
                        mInterstitialAd.show();
                    } else {
                        // No ad has loaded, so MyCreations opens as soon as permission is granted.
                        navigate(2);
                    }
                }

            }
        }


    }

}
