// Stand-in for the ads SDK's ad listener. No ad loads here, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad opened. */
    public void a() {
    }

    /** The ad closed. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
