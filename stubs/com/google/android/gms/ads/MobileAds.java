// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), MobileAds:
// ad services are not rebuilt and there is no network. It holds the stand-in's shared parts:
// every load answers on the main thread, and a test hook can make loads of chosen ad units fail.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MobileAds {
    private static final Set<String> failingAdUnits = Collections.synchronizedSet(new HashSet<String>());

    private MobileAds() {
    }

    /**
     * Test hook (not in the SDK, and nothing in the app calls it): from now on, loads of these ad
     * unit ids fail with {@link AdRequest#ERROR_CODE_NO_FILL}. Calling it with no ids makes every
     * load succeed again.
     */
    public static void failLoadsOf(String... adUnitIds) {
        failingAdUnits.clear();
        failingAdUnits.addAll(Arrays.asList(adUnitIds));
    }

    static boolean fails(String adUnitId) {
        return failingAdUnits.contains(adUnitId);
    }

    /** Like the SDK, a load answers later on the main thread, never inside the loadAd call. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
