// Stand-in for Google Mobile Ads (play-services-ads 19.x), AdLoader and AdLoader.Builder for
// unified native ads: the load answers from the request with a UnifiedNativeAd made from the ad
// unit id, or with onAdFailedToLoad for an ad unit a test made fail. Clicks on the ad's views
// reach the loader's AdListener.onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(() -> {
            if (MobileAds.fails(builder.adUnitId)) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            ColorDrawable mainImage = new ColorDrawable(0xFF2E5AC8);
            UnifiedNativeAd ad = new UnifiedNativeAd("Ad " + builder.adUnitId, "Native ad from unit " + builder.adUnitId,
                    "Open", new NativeAd.Image(new ColorDrawable(0xFFF5A623)), () -> mainImage, builder.adListener);
            if (builder.nativeAdListener != null) {
                builder.nativeAdListener.onUnifiedNativeAdLoaded(ad);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are kept but never read, where the SDK applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
