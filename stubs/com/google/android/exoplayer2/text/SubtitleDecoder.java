// Stand-in for the player's subtitle decoder: a plain one whose samples are UTF-8 text, each
// sample one cue from its time on. It decodes each sample as it is queued.
package com.google.android.exoplayer2.text;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;

public class SubtitleDecoder {
    private final SubtitleInputBuffer input = new SubtitleInputBuffer();
    private boolean inputDequeued;
    private final ArrayDeque<SubtitleOutputBuffer> outputs = new ArrayDeque<>();

    /** The input buffer to fill, or null while it is out. */
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        if (inputDequeued) {
            return null;
        }
        inputDequeued = true;
        return input;
    }

    /** Decodes a filled input buffer. */
    public void queueInputBuffer(SubtitleInputBuffer buffer) throws SubtitleDecoderException {
        inputDequeued = false;
        if (buffer.isEndOfStream()) {
            outputs.add(SubtitleOutputBuffer.end());
            return;
        }
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(buffer.data).toString();
            outputs.add(SubtitleOutputBuffer.of(buffer.timeUs, Collections.singletonList(new Cue(text))));
        } catch (CharacterCodingException e) {
            throw new SubtitleDecoderException("Sample at " + buffer.timeUs + " is not UTF-8 text", e);
        }
    }

    /** The next decoded subtitle, or null when there is none yet. */
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        return outputs.poll();
    }

    /** The plain decoder keeps every sample, so the position changes nothing. */
    public void setPositionUs(long positionUs) {
    }

    /** Drops what is queued. */
    public void flush() {
        inputDequeued = false;
        outputs.clear();
    }

    public void release() {
        flush();
    }
}
