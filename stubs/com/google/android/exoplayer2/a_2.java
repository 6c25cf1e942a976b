// Stand-in for the player's base renderer: it holds the renderer's state, formats and sample
// source, and gives the player just enough to drive it (enable, start, reset, disable). The
// player itself is not rebuilt.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.i.i;

import java.nio.ByteBuffer;
import java.util.Queue;

public abstract class a_2 {
    private int index;
    private int state;
    private n[] formats;
    private Queue<i> samples;
    private boolean formatRead;

    /** trackType is the kind of track rendered; the stand-in player routes nothing by it. */
    public a_2(int trackType) {
    }

    /**
     * Enables the renderer as the player's renderer number index, with its formats and a source of
     * timed samples that ends in one flagged end of stream.
     */
    public final void enable(int index, n[] formats, Queue<i> samples, long positionUs) {
        this.index = index;
        this.formats = formats;
        this.samples = samples;
        formatRead = false;
        state = 1;
        a(formats, 0);
        a(positionUs, false);
    }

    public final void start() {
        state = 2;
    }

    public final void reset(long positionUs) {
        a(positionUs, false);
    }

    public final void disable() {
        state = 0;
        formats = null;
        samples = null;
        p();
    }

    /** The state: 0 disabled, 1 enabled, 2 started. */
    protected final int b_() {
        return state;
    }

    /** The renderer's index in its player. */
    protected final int s() {
        return index;
    }

    /**
     * Reads from the source: -5 when the format went into formatHolder, -4 when a sample went into
     * buffer, -3 when there is nothing to read yet.
     */
    protected final int a(o formatHolder, i buffer, boolean formatRequired) {
        if (formatRequired || !formatRead) {
            formatHolder.a = formats[0];
            formatRead = true;
            return -5;
        }
        i sample = samples.poll();
        if (sample == null) {
            return -3;
        }
        buffer.b_(sample.c() ? 4 : 0);
        buffer.timeUs = sample.timeUs;
        if (!sample.c()) {
            buffer.data = ByteBuffer.allocate(sample.data.remaining()).put(sample.data.duplicate());
        }
        return -4;
    }

    /** Whether content with drmInitData can be played: clear content always can. */
    protected static boolean a(Object drmSessionManager, Object drmInitData) {
        return drmInitData == null || drmSessionManager != null;
    }

    /** 4 handled, 2 unsupported protection, 1 unsupported subtype, 0 unsupported type. */
    public abstract int a(n format);

    /** Whether the renderer is ready to play. */
    public abstract boolean u();

    /** Whether the renderer has ended. */
    public abstract boolean v();

    /** Renders what is due at positionUs. */
    public abstract void a(long positionUs, long elapsedRealtimeUs) throws h_2;

    /** The position was reset. */
    protected void a(long positionUs, boolean joining) {
    }

    /** The stream now has these formats. */
    protected void a(n[] formats, long offsetUs) {
    }

    /** The renderer was disabled. */
    protected void p() {
    }
}
