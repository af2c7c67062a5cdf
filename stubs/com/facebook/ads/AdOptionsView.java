// Stand-in for Facebook Audience Network, AdOptionsView: a real FrameLayout, the "AdChoices" mark
// placed in a native ad's layout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdOptionsView extends FrameLayout {
    /**
     * Ignores both ad arguments, which the SDK's view reads.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
