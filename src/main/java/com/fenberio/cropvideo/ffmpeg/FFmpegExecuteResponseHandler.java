/*
 * Callback contract for FFmpeg.execute. In the shown code onStart runs on the calling thread, and
 * the last three calls come together in one posted task.
 */
package com.fenberio.cropvideo.ffmpeg;

/**
 * Receives the course of one command, on the main thread: onStart, each line that ffmpeg prints,
 * onSuccess or onFailure with the whole output, then onFinish.
 */
public interface FFmpegExecuteResponseHandler {

    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
