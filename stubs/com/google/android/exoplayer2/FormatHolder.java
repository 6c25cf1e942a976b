// Stand-in for the player's format holder, which a read fills with the stream's format.
package com.google.android.exoplayer2;

public final class FormatHolder {
    public Format format;
}
