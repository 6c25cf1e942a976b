// Stand-in for the player's argument checks.
package com.google.android.exoplayer2.l;

public final class a {
    private a() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
