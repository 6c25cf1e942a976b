// Stand-in for the player's decoded subtitle: one cue list from its time on, or the end of stream.
package com.google.android.exoplayer2.text;

import java.util.Collections;
import java.util.List;

public class SubtitleOutputBuffer {
    public long timeUs;
    private boolean endOfStream;
    private List<Cue> cues = Collections.emptyList();

    static SubtitleOutputBuffer end() {
        SubtitleOutputBuffer subtitle = new SubtitleOutputBuffer();
        subtitle.endOfStream = true;
        return subtitle;
    }

    static SubtitleOutputBuffer of(long timeUs, List<Cue> cues) {
        SubtitleOutputBuffer subtitle = new SubtitleOutputBuffer();
        subtitle.timeUs = timeUs;
        subtitle.cues = cues;
        return subtitle;
    }

    public final boolean isEndOfStream() {
        return endOfStream;
    }

    /**
     * This stub's release only empties the cue list, whereas ExoPlayer's subtitle output buffers
     * hand themselves back to their decoder for reuse.
     */
    public void release() {
        cues = Collections.emptyList();
    }

    /** The number of event times: the one when its cues start. */
    public int getEventTimeCount() {
        return 1;
    }

    public long getEventTime(int index) {
        return timeUs;
    }

    /** The index of the first event after timeUs, or -1 when there is none. */
    public int getNextEventTimeIndex(long timeUs) {
        return timeUs < this.timeUs ? 0 : -1;
    }

    /** The cues to show at timeUs. */
    public List<Cue> getCues(long timeUs) {
        return timeUs < this.timeUs ? Collections.<Cue>emptyList() : cues;
    }
}
