// Stand-in for the player's decoded subtitle: one cue list from its time on, or the end of stream.
package com.google.android.exoplayer2.i;

import java.util.Collections;
import java.util.List;

public class j {
    /** The time of this subtitle. */
    public long a;
    private boolean endOfStream;
    private List<b_2> cues = Collections.emptyList();

    static j end() {
        j subtitle = new j();
        subtitle.endOfStream = true;
        return subtitle;
    }

    static j of(long timeUs, List<b_2> cues) {
        j subtitle = new j();
        subtitle.a = timeUs;
        subtitle.cues = cues;
        return subtitle;
    }

    /** Whether this is the end of stream. */
    public final boolean c() {
        return endOfStream;
    }

    /** Releases this subtitle. */
    public void e() {
        cues = Collections.emptyList();
    }

    /** The number of event times: the one when its cues start. */
    public int b() {
        return 1;
    }

    /** The event time at index. */
    public long a(int index) {
        return a;
    }

    /** The index of the first event after timeUs, or -1 when there is none. */
    public int a(long timeUs) {
        return timeUs < a ? 0 : -1;
    }

    /** The cues to show at timeUs. */
    public List<b_2> b(long timeUs) {
        return timeUs < a ? Collections.<b_2>emptyList() : cues;
    }
}
