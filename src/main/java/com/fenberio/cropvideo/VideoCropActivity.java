/*
 * Reads the input path, then takes width, height and duration from the file's metadata. Both seek
 * bars get the duration in milliseconds as their range, and the video plays under a CropAreaView.
 * Moving either bar seeks the player. The crop button scales the overlay's rectangle by the ratio
 * of video size to overlay size, rounds each edge to an even pixel, and sends it with the start
 * and end times as extras.
 */
package com.fenberio.cropvideo;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.IOException;

/**
 * Crop screen: plays the video from the "input_path" extra, lets the user mark the area and the
 * start and end of the part to keep, and hands them to SavingActivity.
 */
public class VideoCropActivity extends AppCompatActivity {
    private String videoPath;
    /**
     * Pixel size from the metadata, used only to scale the overlay rectangle into video pixels.
     */
    private int videoWidth, videoHeight;
    private VideoView videoView;
    private CropAreaView cropArea;
    private SeekBar startBar, endBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("input_path");
        if (videoPath == null) {
            Toast.makeText(this, "Can't open this video", Toast.LENGTH_SHORT).show();
            // finish does not stop onCreate, so the return is needed before the missing layout is
            // touched.
            finish();
            return;
        }
        setContentView(R.layout.activity_video_crop);
        videoView = (VideoView) findViewById(R.id.video);
        cropArea = (CropAreaView) findViewById(R.id.cropArea);
        startBar = (SeekBar) findViewById(R.id.startBar);
        endBar = (SeekBar) findViewById(R.id.endBar);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // extractMetadata gives null for a key the file lacks, and parseInt then throws, so
        // onCreate fails for such files.
        videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Duration is in milliseconds, so the bars move in 1 ms steps and their progress can go
        // straight to seekTo.
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
        }

        startBar.setMax(duration);
        endBar.setMax(duration);
        // The end bar starts at its maximum, so an untouched pair keeps the whole length.
        endBar.setProgress(duration);
        // Moving either bar shows the frame at its time.
        SeekBar.OnSeekBarChangeListener seek = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both bars share this listener, so the player shows whichever bar moved last.
                videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(seek);
        endBar.setOnSeekBarChangeListener(seek);

        videoView.setVideoPath(videoPath);
        videoView.start();

        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
    }

    /**
     * Maps the marked area from the overlay's size to the video's pixels and starts the save.
     */
    private void crop() {
        Rect area = cropArea.getArea();
        // The factors turn overlay pixels into video pixels, e.g. a 1920-wide video under a
        // 960-wide overlay gives 2.0.
        float scaleX = (float) videoWidth / cropArea.getWidth();
        float scaleY = (float) videoHeight / cropArea.getHeight();
        int start = startBar.getProgress();
        int end = endBar.getProgress();

        Intent intent = new Intent(this, SavingActivity.class);
        intent.putExtra("videopath", videoPath);
        // Times go out as seconds in strings, e.g. progress 1500 becomes "1.5". The gap stays an
        // int count of milliseconds.
        intent.putExtra("min", String.valueOf(start / 1000f));
        intent.putExtra("max", String.valueOf(end / 1000f));
        intent.putExtra("gap", end - start);
        // Rounding comes after scaling, e.g. left 101 at scale 1.5 is 151.5, halved 75.75, rounded
        // 76, doubled 152.
        intent.putExtra("cropRect.left", even(area.left * scaleX));
        intent.putExtra("cropRect.top", even(area.top * scaleY));
        intent.putExtra("cropRect.right", even(area.right * scaleX));
        intent.putExtra("cropRect.bottom", even(area.bottom * scaleY));
        startActivity(intent);
    }

    /**
     * Rounds an edge to an even pixel: the H.264 encoder takes only even sizes.
     */
    private static int even(float edge) {
        // Halving, rounding and doubling gives the nearest even integer, with an exact odd value
        // going up, e.g. 5 gives 2.5, then 3, then 6.
        return Math.round(edge / 2) * 2;
    }
}
