// Stand-in for the ads SDK's banner sizes: only the standard banner that the activities ask for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
