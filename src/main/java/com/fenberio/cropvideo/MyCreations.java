/*
 * Shows the user's cropped videos as a one-column list, opens a chosen video in SharingActivity,
 * and offers a rate button that links to the app's store page. onCreate builds the layout and,
 * when a network is connected, two banner ads. It then starts a task whose onPostExecute calls
 * loadVideos and wires up the adapter. loadVideos fills the shared images list with paths of
 * readable .mp4 files from the VideoCrops folder. onActivityResult repeats the scan when
 * SharingActivity returns RESULT_OK for request 212, so recyclerView and bucketsAdapter must
 * already be set by that task.
 */
package com.fenberio.cropvideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyCreations extends AppCompatActivity implements VideoAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private TextView toolbarText;
    private DisplayMetrics dMetrics;
    private TextView noImages;
    /**
     * Absolute paths of the listed videos; positions from the adapter index into this list, so it
     * has to match what the adapter shows.
     */
    private ArrayList<String> images = new ArrayList<>();
    VideoAdapter bucketsAdapter;
    private String bannerAdUnitId;

    /**
     * True only when an active network exists and reports itself connected; a missing network info
     * counts as offline.
     */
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

    @Override
    public void onItemClick(int pos) {
        // The path extra carries the video at the tapped position, and request code 212 is what
        // onActivityResult checks before refreshing the list.
        Intent i = new Intent(getApplicationContext(), SharingActivity.class);
        i.putExtra("path", images.get(pos));
        startActivityForResult(i, 212);

    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    /**
     * Scans the VideoCrops folder on external storage, creating it if absent, and keeps each path
     * that passes the checks below. The results go into a new list object, so callers hand images
     * to the adapter afterward.
     */
    public void loadVideos() {
        images.clear();
        images = new ArrayList<>();

        File mainDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/VideoCrops");
        mainDir.mkdirs();

        File[] files = mainDir.listFiles();
        // listFiles gives null when the folder cannot be listed and an empty array when it has no
        // entries; both cases show the same toast and leave images empty.
        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    try {
                        // The test matches .mp4 anywhere in the path, not only as the extension,
                        // so a name like clip.mp4.bak also reaches the metadata step.
                        if (files[i].getAbsolutePath().contains(".mp4")) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(files[i].getAbsolutePath());
                            // A file the retriever cannot read throws and is skipped by the catch
                            // below. A file with no duration metadata gives null and is skipped by
                            // the check that follows.
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String someTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            retriever.release();
                            if (time != null) {
                                // The duration string is in milliseconds; a non-numeric value
                                // throws NumberFormatException, which the same catch absorbs.
                                long timeInmillisec = Long.parseLong(time);

                                VideoInfo info = new VideoInfo();
                                info.duration = timeInmillisec;
                                info.path = files[i].getAbsolutePath();
                                info.title = someTitle;
                                File file = new File(info.path);
                                if (file.exists()) {
                                    images.add(info.path);

                                }
                            }
                        }
                    } catch (Exception e) {
                        // An unreadable file is left out and the others are still listed.
                    }
                }
            } else {
                Toast.makeText(this, "No Video Files Exist", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No Video Files Exist", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the SharingActivity started in onItemClick triggers a
        // rescan; any other result leaves the list as it is.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                images.clear();
                loadVideos();
                // setItems receives the new list object that loadVideos made. The two visibility
                // lines then show either the empty message or the list, never both, and INVISIBLE
                // keeps the hidden view's layout space.
                bucketsAdapter.setItems(images);
                noImages.setVisibility(images.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                recyclerView.setVisibility(images.size() == 0 ? View.INVISIBLE : View.VISIBLE);

            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.appgallery);
        bannerAdUnitId = getResources().getString(R.string.banner_home_footer);

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.addd);
        LinearLayout adLayout2 = (LinearLayout) findViewById(R.id.addd2);
        // Banners are added only when a network is connected at creation time; when offline, both
        // ad containers stay empty and no request is made.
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

        dMetrics = new DisplayMetrics();

        noImages = (TextView) findViewById(R.id.text_no_images);

        toolbarText = (TextView) findViewById(R.id.toolbarText1);

        ImageView rate = (ImageView) findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store page opens in onAnimationEnd, so the bounce animation finishes before
                // the screen is left.
                final Animation a = AnimationUtils.loadAnimation(MyCreations.this, R.anim.bounce2);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        Uri uri = Uri.parse("market://details?id=com.fenberio.cropvideo");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // Without an app that handles market URIs, startActivity throws
                        // ActivityNotFoundException, and the toast takes the place of a crash.
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MyCreations.this, "No app can open the store", Toast.LENGTH_SHORT).show();
                        }


                        System.gc();
                        Runtime.getRuntime().gc();


                    }
                });

                view.startAnimation(a);
            }
        });

        // doInBackground does nothing, so all the work, the file scan included, runs in
        // onPostExecute on the main thread once the empty background step returns.
        class LoadVideosTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                return null;
            }

            protected void onPostExecute(Void result) {

                images.clear();
                loadVideos();
                // recyclerView is first assigned here, not in onCreate, so any code that reads it
                // before this runs sees null.
                recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                // With no videos, the message is shown and the list hidden. Otherwise only the
                // message is hidden, and the list keeps its default visibility.
                if (images.size() == 0) {
                    noImages.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {

                    noImages.setVisibility(View.INVISIBLE);
                }

                bucketsAdapter = new VideoAdapter(MyCreations.this, images, dMetrics);
                // A grid with a span count of 1 lays items out as a single column.
                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(bucketsAdapter);
                super.onPostExecute(result);
            }
        }

        new LoadVideosTask().execute();

    }

}
