// Stand-in for the player's playback exception: a renderer's failure and the renderer's index.
package com.google.android.exoplayer2;

public final class h_2 extends Exception {
    public final int rendererIndex;

    private h_2(Throwable cause, int rendererIndex) {
        super(cause);
        this.rendererIndex = rendererIndex;
    }

    public static h_2 a(Exception cause, int rendererIndex) {
        return new h_2(cause, rendererIndex);
    }
}
