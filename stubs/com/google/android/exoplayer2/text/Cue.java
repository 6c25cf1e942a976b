// Stand-in for the player's cue: one piece of text to show.
package com.google.android.exoplayer2.text;

public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
