/*
 * Callback for FFmpeg.loadLibrary, which calls it synchronously and only on failure.
 */
package com.fenberio.cropvideo.ffmpeg;

public interface FFmpegLoadLibraryResponseHandler {

    /**
     * The ffmpeg binary can't be started here.
     */
    void onFailure();
}
