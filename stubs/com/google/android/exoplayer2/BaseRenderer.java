// Stand-in for the player's base renderer: it holds the renderer's state, formats and sample
// source, and gives the player just enough to drive it (enable, start, disable). The player itself
// is not rebuilt.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.text.SubtitleInputBuffer;

import java.nio.ByteBuffer;
import java.util.Queue;

public abstract class BaseRenderer {
    private int index;
    private int state;
    private Format[] formats;
    private Queue<SubtitleInputBuffer> samples;
    private boolean formatRead;

    /** trackType is the kind of track rendered; the stand-in player routes nothing by it. */
    public BaseRenderer(int trackType) {
    }

    /**
     * Enables the renderer as the player's renderer number index, with its formats and a source of
     * timed samples that ends in one flagged end of stream.
     */
    public final void enable(int index, Format[] formats, Queue<SubtitleInputBuffer> samples, long positionUs) {
        this.index = index;
        this.formats = formats;
        this.samples = samples;
        formatRead = false;
        state = 1;
        // Unlike ExoPlayer's enable, which also calls onEnabled and passes its joining flag and
        // stream offset on, this stub skips onEnabled and always passes offset 0 and joining
        // false.
        onStreamChanged(formats, 0);
        onPositionReset(positionUs, false);
    }

    public final void start() {
        state = 2;
    }

    public final void disable() {
        state = 0;
        formats = null;
        samples = null;
        onDisabled();
    }

    /** The state: 0 disabled, 1 enabled, 2 started. */
    protected final int getState() {
        return state;
    }

    /** The renderer's index in its player. */
    protected final int getIndex() {
        return index;
    }

    /** Reads the format into formatHolder or a sample into buffer, or nothing when none is due. */
    protected final int readSource(FormatHolder formatHolder, SubtitleInputBuffer buffer, boolean formatRequired) {
        if (formatRequired || !formatRead) {
            formatHolder.format = formats[0];
            formatRead = true;
            return C.RESULT_FORMAT_READ;
        }
        SubtitleInputBuffer sample = samples.poll();
        if (sample == null) {
            return C.RESULT_NOTHING_READ;
        }
        buffer.setFlags(sample.isEndOfStream() ? C.BUFFER_FLAG_END_OF_STREAM : 0);
        buffer.timeUs = sample.timeUs;
        if (!sample.isEndOfStream()) {
            buffer.data = ByteBuffer.allocate(sample.data.remaining()).put(sample.data.duplicate());
        }
        return C.RESULT_BUFFER_READ;
    }

    /** Whether content with drmInitData can be played: clear content always can. */
    protected static boolean supportsFormatDrm(Object drmSessionManager, Object drmInitData) {
        return drmInitData == null || drmSessionManager != null;
    }

    /** One of C's FORMAT_ values. */
    public abstract int supportsFormat(Format format);

    public abstract boolean isReady();

    public abstract boolean isEnded();

    /** Renders what is due at positionUs. */
    public abstract void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    protected void onPositionReset(long positionUs, boolean joining) {
    }

    /** The stream now has these formats. */
    protected void onStreamChanged(Format[] formats, long offsetUs) {
    }

    protected void onDisabled() {
    }
}
