import com.google.android.exoplayer2.i.b_2;
import com.google.android.exoplayer2.i.i;
import com.google.android.exoplayer2.i.k;
import com.google.android.exoplayer2.i.l;
import com.google.android.exoplayer2.n;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Does the player's part for the text renderer l: three timed samples go through it to an output
 * that prints each cue list at its time.
 */
public class TextRendererExample {
    private static long now;

    public static void main(String[] args) throws Exception {
        l renderer = new l(new k() {
            @Override
            public void a(List<b_2> cues) {
                StringBuilder line = new StringBuilder(String.format("%.1f s:", now / 1e6));
                for (b_2 cue : cues) {
                    line.append(' ').append(cue.text);
                }
                System.out.println(line);
            }
        }, null);
        ArrayDeque<i> samples = new ArrayDeque<>();
        String[] texts = {"Hello", "from the", "text renderer"};
        for (int s = 0; s < texts.length; s++) {
            samples.add(new i(s * 1_000_000L, texts[s].getBytes(StandardCharsets.UTF_8)));
        }
        i end = new i();
        end.b_(4);
        samples.add(end);

        renderer.enable(0, new n[]{new n("text/plain")}, samples, 0);
        renderer.start();
        for (now = 0; !renderer.v(); now += 10_000) {
            renderer.a(now, 0);
        }
        renderer.disable();
        System.out.println("ended");
    }
}
