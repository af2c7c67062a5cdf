// Stand-in for Facebook Audience Network, NativeAd: the load answers from the request with texts
// made from the placement id (onAdLoaded), or onError for a placement a test made fail.
// registerViewForInteraction fills the media views and makes a tap on a clickable view a click
// on the ad (onAdClicked); unregisterView undoes it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private final List<View> registeredViews = new ArrayList<>();
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.answer(() -> {
            // Only onAdLoaded or onError ever fire here; the SDK also calls onMediaDownloaded and
            // onLoggingImpression.
            loaded = !AudienceNetworkAds.fails(placementId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Native ad from placement " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Audience Network" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getSponsoredTranslation() {
        // Fixed even before a load; the SDK's text is translated.
        return "Sponsored";
    }

    /**
     * The view argument is ignored and the media views get flat colours, where the SDK registers
     * the layout and draws the ad's image and icon.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        mediaView.setBackgroundColor(0xFF2E5AC8);
        adIconView.setBackgroundColor(0xFFF5A623);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : registeredViews) {
            clickable.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
