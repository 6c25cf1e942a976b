/*
 * Tests the TextRenderer class directly under plain JUnit, with no Android runtime. The output
 * callback records each cue list it receives as "time:text", using the render time stored in now.
 * play() enables the renderer with one text/plain format and a queue of samples ending in an
 * end-of-stream sample, starts it, then renders at a fixed run of times in microseconds. The
 * second test checks which formats are accepted, and that a sample that is not UTF-8 fails
 * playback with the renderer's index.
 */
package com.google.android.exoplayer2.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextRendererTest {
    private final List<String> shown = new ArrayList<>();
    private long now;
    /**
     * The callback reads now, so each recorded string assumes cues are delivered during the render
     * call that set it.
     */
    private final TextRenderer renderer = new TextRenderer(cues -> {
        StringBuilder text = new StringBuilder(now + ":");
        for (Cue cue : cues) {
            text.append(cue.text);
        }
        shown.add(text.toString());
    }, null);

    private void play(SubtitleInputBuffer... samples) throws Exception {
        SubtitleInputBuffer end = new SubtitleInputBuffer();
        end.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
        ArrayDeque<SubtitleInputBuffer> source = new ArrayDeque<>(Arrays.asList(samples));
        source.add(end);
        renderer.enable(0, new Format[]{new Format("text/plain")}, source, 0);
        renderer.start();
        // The first render at 0 feeds the decoder; later ones show what is due.
        for (long t : new long[]{0, 0, 500_000, 1_000_000, 1_500_000, 2_000_000, 2_500_000}) {
            now = t;
            renderer.render(t, 0);
        }
    }

    @Test
    public void eachCueReachesTheOutputAtItsTimeThenEnds() throws Exception {
        play(new SubtitleInputBuffer(0, "one".getBytes(StandardCharsets.UTF_8)),
                new SubtitleInputBuffer(1_000_000, "two".getBytes(StandardCharsets.UTF_8)),
                new SubtitleInputBuffer(2_000_000, "three".getBytes(StandardCharsets.UTF_8)));
        // The leading "0:" is an empty cue list delivered while now is still 0. "one" comes at the
        // second render at 0, and the cues at 1 s and 2 s follow. The renders at 0.5 s, 1.5 s and
        // 2.5 s add nothing new.
        assertEquals(Arrays.asList("0:", "0:one", "1000000:two", "2000000:three"), shown);
        assertTrue(renderer.isEnded());
    }

    @Test
    public void refusesFormatsThatAreNotTextAndSamplesThatAreNotUtf8() throws Exception {
        // video/avc is not a text type, so the renderer reports the type as unsupported.
        assertEquals(C.FORMAT_UNSUPPORTED_TYPE, renderer.supportsFormat(new Format("video/avc")));
        assertEquals(C.FORMAT_HANDLED, renderer.supportsFormat(new Format("text/plain")));
        try {
            // A lone 0xff byte is not valid UTF-8, so the decoder throws when the sample is
            // queued. The test expects that failure to surface as an ExoPlaybackException carrying
            // index 0, the index given to enable.
            play(new SubtitleInputBuffer(0, new byte[]{(byte) 0xff}));
            fail();
        } catch (ExoPlaybackException e) {
            assertEquals(0, e.rendererIndex);
        }
    }
}
