/*
 * Drives a TextRenderer by hand. Three UTF-8 text samples, timed at 0, 1 and 2 seconds, and an
 * end-of-stream buffer go to enable. A loop then moves the position forward in 10 ms steps and
 * calls render until isEnded. No looper is given, so each cue list reaches the anonymous output on
 * the loop's own thread, which prints it with the shared position now.
 */
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Does the player's part for the text renderer: three timed samples go through it to an output
 * that prints each cue list at its time.
 */
public class TextRendererExample {
    /**
     * Position in microseconds; it is shared so that onCues can label each line with the time of
     * the render call that produced it.
     */
    private static long now;

    public static void main(String[] args) throws Exception {
        TextRenderer renderer = new TextRenderer(new TextOutput() {
            @Override
            public void onCues(List<Cue> cues) {
                // Dividing by 1e6 turns microseconds into seconds, e.g. now 1_000_000 prints "1.0
                // s:".
                StringBuilder line = new StringBuilder(String.format("%.1f s:", now / 1e6));
                for (Cue cue : cues) {
                    line.append(' ').append(cue.text);
                }
                System.out.println(line);
            }
        }, null);
        ArrayDeque<SubtitleInputBuffer> samples = new ArrayDeque<>();
        String[] texts = {"Hello", "from the", "text renderer"};
        for (int s = 0; s < texts.length; s++) {
            samples.add(new SubtitleInputBuffer(s * 1_000_000L, texts[s].getBytes(StandardCharsets.UTF_8)));
        }
        SubtitleInputBuffer end = new SubtitleInputBuffer();
        end.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
        samples.add(end);

        renderer.enable(0, new Format[]{new Format("text/plain")}, samples, 0);
        renderer.start();
        // A step of 10_000 us is 10 ms; the loop ends only after the end-of-stream buffer has
        // passed through to the output side.
        for (now = 0; !renderer.isEnded(); now += 10_000) {
            renderer.render(now, 0);
        }
        renderer.disable();
        System.out.println("ended");
    }
}
