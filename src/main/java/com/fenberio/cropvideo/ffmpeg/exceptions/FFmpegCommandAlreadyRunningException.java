/*
 * Checked exception that FFmpeg.execute throws while its running flag is still set.
 */
package com.fenberio.cropvideo.ffmpeg.exceptions;

/**
 * Thrown when a command is started while another one still runs.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
