// Stand-in for the player's mime type helpers.
package com.google.android.exoplayer2.l;

public final class k {
    private k() {
    }

    /** Whether the mime type is a text one. */
    public static boolean c(String mimeType) {
        return mimeType != null && mimeType.startsWith("text/");
    }
}
