// Stand-in for the player's subtitle input buffer: one sample's data, time and flags.
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

public class SubtitleInputBuffer {
    public ByteBuffer data;
    public long timeUs;
    /** The offset of the sample's times, from its format. */
    public long subsampleOffsetUs;
    private int flags;

    public SubtitleInputBuffer() {
    }

    public SubtitleInputBuffer(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = ByteBuffer.wrap(data);
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    /** Makes the written data readable. */
    public final void flip() {
        data.flip();
    }
}
