// Stand-in for the player's text output, which receives each cue list.
package com.google.android.exoplayer2.i;

import java.util.List;

public interface k {
    void a(List<b_2> cues);
}
