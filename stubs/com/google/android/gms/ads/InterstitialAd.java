// Stand-in for Google Mobile Ads (play-services-ads 19.x), InterstitialAd: the load answers from
// the request (onAdLoaded, or onAdFailedToLoad for an ad unit a test made fail); show() uses the
// ad up, as the SDK does, but opens no screen since there is no ad to display.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        MobileAds.answer(() -> {
            loaded = !MobileAds.fails(adUnitId);
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // No callback follows, whereas the SDK calls onAdClosed once the user closes the ad.
        loaded = false;
    }
}
