// Stand-in for Google Mobile Ads (play-services-ads 19.x), AdView (a banner): a real FrameLayout.
// A load answers from the request: the banner shows a plain view of the ad size naming the ad
// unit, or stays empty for an ad unit a test made fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be set again here, whereas the SDK throws IllegalStateException when the ad size or ad
     * unit id is set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        MobileAds.answer(() -> {
            removeAllViews();
            if (MobileAds.fails(adUnitId)) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Ad " + adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF2E5AC8);
            addView(banner, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density), Gravity.CENTER));
        });
    }
}
