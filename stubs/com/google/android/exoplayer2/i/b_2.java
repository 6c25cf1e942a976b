// Stand-in for the player's cue: one piece of text to show.
package com.google.android.exoplayer2.i;

public final class b_2 {
    public final CharSequence text;

    public b_2(CharSequence text) {
        this.text = text;
    }
}
