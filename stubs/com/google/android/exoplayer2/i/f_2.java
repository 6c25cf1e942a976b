// Stand-in for the player's subtitle decoder: a plain one whose samples are UTF-8 text, each
// sample one cue from its time on. It decodes each sample as it is queued.
package com.google.android.exoplayer2.i;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;

public class f_2 {
    private final i input = new i();
    private boolean inputDequeued;
    private final ArrayDeque<j> outputs = new ArrayDeque<>();

    /** The input buffer to fill, or null while it is out. */
    public i a() throws g_2 {
        if (inputDequeued) {
            return null;
        }
        inputDequeued = true;
        return input;
    }

    /** Decodes a filled input buffer. */
    public void a(i buffer) throws g_2 {
        inputDequeued = false;
        if (buffer.c()) {
            outputs.add(j.end());
            return;
        }
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(buffer.data).toString();
            outputs.add(j.of(buffer.timeUs, Collections.singletonList(new b_2(text))));
        } catch (CharacterCodingException e) {
            throw new g_2("Sample at " + buffer.timeUs + " is not UTF-8 text", e);
        }
    }

    /** The next decoded subtitle, or null when there is none yet. */
    public j b() throws g_2 {
        return outputs.poll();
    }

    /** The plain decoder keeps every sample, so the position changes nothing. */
    public void a(long positionUs) {
    }

    /** Drops what is queued. */
    public void c() {
        inputDequeued = false;
        outputs.clear();
    }

    /** Releases the decoder. */
    public void d() {
        c();
    }
}
