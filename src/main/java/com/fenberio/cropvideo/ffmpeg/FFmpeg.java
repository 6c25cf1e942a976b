/*
 * Keeps one shared instance whose running flag lets one command run at a time. execute sets the
 * flag under the lock, calls onStart on the caller's thread and starts a worker thread. The worker
 * runs the binary with stderr merged into stdout, posts each output line to the main looper as
 * progress, and waits for the exit code. It then posts one task that clears running and reports
 * success or failure with the collected output, followed by onFinish. loadLibrary only probes the
 * binary with -version, synchronously.
 */
package com.fenberio.cropvideo.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenberio.cropvideo.ffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.fenberio.cropvideo.ffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg binary, one command at a time, off the main thread. The binary is "ffmpeg" on
 * the PATH unless the system property ffmpeg.path names another.
 */
public class FFmpeg {
    private static FFmpeg instance;
    /**
     * Bound to the main looper, so every callback after onStart runs on the main thread, whatever
     * thread called execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this object's lock. It is set in execute and cleared only in the final posted
     * task, so a second execute before that task has run throws.
     */
    private boolean running;

    private FFmpeg() {
    }

    /**
     * Synchronized so that two first calls can't create two instances; later calls return the same
     * one.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("ffmpeg.path", "ffmpeg");
    }

    /**
     * Checks that the binary starts and answers; handler.onFailure is called when it does not.
     */
    public void loadLibrary(FFmpegLoadLibraryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            Process process = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
            // A non-zero exit code counts as failure; on success nothing is called on handler.
            if (process.waitFor() != 0) {
                handler.onFailure();
            }
        } catch (IOException | InterruptedException e) {
            handler.onFailure();
        }
    }

    /**
     * Starts cmd, the arguments after the binary's name. The handler hears of it on the main
     * thread.
     */
    public synchronized void execute(final String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("An ffmpeg command is already running");
        }
        running = true;
        // onStart runs on the thread that called execute, while the lock is held and before the
        // worker starts.
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(cmd, handler);
            }
        }).start();
    }

    private void runCommand(String[] cmd, final FFmpegExecuteResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add(binary());
        command.addAll(Arrays.asList(cmd));
        final StringBuilder output = new StringBuilder();
        boolean succeeded = false;
        try {
            // ffmpeg writes its log and progress to stderr; merging it into stdout lets one reader
            // drain both, so neither pipe fills and stalls the process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Closing stdin gives the process an immediate end of input, so a read from stdin
            // can't block it.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // readLine also ends a line at the carriage return of ffmpeg's progress lines.
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                // Copied into a final local so the posted Runnable can capture this line.
                final String message = line;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onProgress(message);
                    }
                });
            }
            // The read loop ends only when the output closes, and waitFor then gives the exit
            // code; 0 is success.
            succeeded = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            // On an exception the message is added to the output, so onFailure still gets some
            // text, and succeeded stays false.
            output.append(e.getMessage());
        }
        final boolean success = succeeded;
        // Progress tasks and this one go through the same handler, so every onProgress runs before
        // the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // running stays true until the result reaches the main thread. It takes the same
                // lock as execute, so a new execute sees the cleared flag.
                synchronized (FFmpeg.this) {
                    running = false;
                }
                if (success) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                // onFinish follows onSuccess or onFailure within the same task.
                handler.onFinish();
            }
        });
    }
}
