// Stand-in for the ads SDK's ad request: it carries nothing, as no ad is fetched.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Adds a test device id. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest a() {
            return build();
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
