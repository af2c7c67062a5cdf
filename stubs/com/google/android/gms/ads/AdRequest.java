// Stand-in for Google Mobile Ads (play-services-ads 19.x), AdRequest: a request carries nothing
// the stand-in needs, so it is only built and passed to the loads.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest(Builder builder) {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
