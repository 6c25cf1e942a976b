// Stand-in for the player's media format: just the fields that the text renderer reads.
package com.google.android.exoplayer2;

public final class n {
    /** The sample mime type. */
    public final String f;
    /** The protection data: clear content has none. */
    public final Object i;
    /** The offset of sample times: Long.MAX_VALUE when they are relative to each sample. */
    public final long w;

    public n(String sampleMimeType) {
        f = sampleMimeType;
        i = null;
        w = Long.MAX_VALUE;
    }
}
