// Stand-in for the player's playback exception: a renderer's failure and the renderer's index.
package com.google.android.exoplayer2;

/**
 * Unlike ExoPlayer's exception, this stub records no exception type.
 */
public final class ExoPlaybackException extends Exception {
    public final int rendererIndex;

    private ExoPlaybackException(Throwable cause, int rendererIndex) {
        super(cause);
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException(cause, rendererIndex);
    }
}
