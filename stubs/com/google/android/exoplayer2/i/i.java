// Stand-in for the player's subtitle input buffer: one sample's data, time and flags.
package com.google.android.exoplayer2.i;

import java.nio.ByteBuffer;

public class i {
    public ByteBuffer data;
    public long timeUs;
    /** The offset of the sample's times, from its format. */
    public long d;
    private int flags;

    public i() {
    }

    public i(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = ByteBuffer.wrap(data);
    }

    /** Sets the flags: 4 marks the end of stream. */
    public final void b_(int flags) {
        this.flags = flags;
    }

    /** Whether this is the end of stream. */
    public final boolean c() {
        return (flags & 4) != 0;
    }

    /** Makes the written data readable. */
    public final void h() {
        data.flip();
    }
}
