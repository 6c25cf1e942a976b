/*
 * Checked exception declared by FFmpeg.loadLibrary, which reports failure through its handler
 * instead.
 */
package com.fenberio.cropvideo.ffmpeg.exceptions;

/**
 * Thrown when ffmpeg can't be used on this device.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
