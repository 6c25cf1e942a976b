package com.google.android.exoplayer2.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.n;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextRendererTest {
    private final List<String> shown = new ArrayList<>();
    private long now;
    private final l renderer = new l(cues -> {
        StringBuilder text = new StringBuilder(now + ":");
        for (b_2 cue : cues) {
            text.append(cue.text);
        }
        shown.add(text.toString());
    }, null);

    private void play(i... samples) throws Exception {
        i end = new i();
        end.b_(4);
        ArrayDeque<i> source = new ArrayDeque<>(Arrays.asList(samples));
        source.add(end);
        renderer.enable(0, new n[]{new n("text/plain")}, source, 0);
        renderer.start();
        // The first render at 0 feeds the decoder; later ones show what is due.
        for (long t : new long[]{0, 0, 500_000, 1_000_000, 1_500_000, 2_000_000, 2_500_000}) {
            now = t;
            renderer.a(t, 0);
        }
    }

    @Test
    public void eachCueReachesTheOutputAtItsTimeThenEnds() throws Exception {
        play(new i(0, "one".getBytes(StandardCharsets.UTF_8)),
                new i(1_000_000, "two".getBytes(StandardCharsets.UTF_8)),
                new i(2_000_000, "three".getBytes(StandardCharsets.UTF_8)));
        assertEquals(Arrays.asList("0:", "0:one", "1000000:two", "2000000:three"), shown);
        assertTrue(renderer.v());
    }

    @Test
    public void refusesFormatsThatAreNotTextAndSamplesThatAreNotUtf8() throws Exception {
        assertEquals(0, renderer.a(new n("video/avc")));
        assertEquals(4, renderer.a(new n("text/plain")));
        try {
            play(new i(0, new byte[]{(byte) 0xff}));
            fail();
        } catch (com.google.android.exoplayer2.h_2 e) {
            assertEquals(0, e.rendererIndex);
        }
    }
}
