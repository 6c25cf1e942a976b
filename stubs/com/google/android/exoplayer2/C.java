// Stand-in for the player's constants: the ones that the text renderer and this stand-in use.
package com.google.android.exoplayer2;

public final class C {
    public static final int TRACK_TYPE_TEXT = 3;

    /** What a read from the source gave. */
    public static final int RESULT_NOTHING_READ = -3;
    public static final int RESULT_BUFFER_READ = -4;
    public static final int RESULT_FORMAT_READ = -5;

    public static final int BUFFER_FLAG_END_OF_STREAM = 4;

    /** How well a renderer supports a format. */
    public static final int FORMAT_HANDLED = 4;
    public static final int FORMAT_UNSUPPORTED_DRM = 2;
    public static final int FORMAT_UNSUPPORTED_SUBTYPE = 1;
    public static final int FORMAT_UNSUPPORTED_TYPE = 0;

    private C() {
    }
}
