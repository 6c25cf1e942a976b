// Stand-in for the player's mime type helpers.
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    private MimeTypes() {
    }

    public static boolean isText(String mimeType) {
        return mimeType != null && mimeType.startsWith("text/");
    }
}
