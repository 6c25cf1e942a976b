/*
 * Plain holder with public fields and no behaviour; callers set each field directly.
 */
package com.fenberio.cropvideo;

/**
 * One saved crop: its length in milliseconds, file path and title.
 */
public class VideoInfo {
    public long duration;
    public String path;
    public String title;
}
