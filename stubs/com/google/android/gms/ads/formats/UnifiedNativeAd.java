// Stand-in for Google Mobile Ads (play-services-ads 19.x), formats.UnifiedNativeAd: the assets
// the app shows, made by the stand-in's AdLoader from the request. performClick reports a click
// to the loader's AdListener, as a tap on a registered asset view does in the SDK.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final MediaContent mediaContent;
    private final AdListener adListener;

    /**
     * Public here so the stub AdLoader can build one; the SDK's class is abstract and made only by
     * its loader.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
            MediaContent mediaContent, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContent = mediaContent;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void performClick(Bundle clickData) {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
