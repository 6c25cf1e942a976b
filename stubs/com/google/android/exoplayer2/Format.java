// Stand-in for the player's media format: just the fields that the text renderer reads.
package com.google.android.exoplayer2;

public final class Format {
    public final String sampleMimeType;
    /** The protection data: clear content has none. */
    public final Object drmInitData;
    /** The offset of sample times: Long.MAX_VALUE when they are relative to each sample. */
    public final long subsampleOffsetUs;

    /**
     * ExoPlayer builds Formats through factory methods, not through this constructor.
     */
    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
        drmInitData = null;
        subsampleOffsetUs = Long.MAX_VALUE;
    }
}
