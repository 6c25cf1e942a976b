// Stand-in for the ads SDK's full-screen ad. No ad ever loads, so a() is always false and every
// ad-gated path in the app goes straight on.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never, here. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }

    public void show() {
    }
}
