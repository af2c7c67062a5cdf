// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk),
// AudienceNetworkAds: ad services are not rebuilt and there is no network. It holds the
// stand-in's shared parts: every load answers on the main thread, and a test hook can make loads
// of chosen placements fail.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AudienceNetworkAds {
    private static final Set<String> failingPlacements = Collections.synchronizedSet(new HashSet<String>());

    private AudienceNetworkAds() {
    }

    /** The SDK sets itself up here; the stand-in has nothing to set up. */
    public static void initialize(Context context) {
    }

    /**
     * Test hook (not in the SDK, and nothing in the app calls it): from now on, loads of these
     * placement ids fail with {@link AdError#NO_FILL}. Calling it with no ids makes every load
     * succeed again.
     */
    public static void failLoadsOf(String... placementIds) {
        failingPlacements.clear();
        failingPlacements.addAll(Arrays.asList(placementIds));
    }

    static boolean fails(String placementId) {
        return failingPlacements.contains(placementId);
    }

    /** Like the SDK, a load answers later on the main thread, never inside the loadAd call. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
