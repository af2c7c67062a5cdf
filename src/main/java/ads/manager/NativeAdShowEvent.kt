package ads.manager

import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Posted on EventBus when an inline native ad view is bound; exactly one of the two views is set.
 */
class NativeAdShowEvent(val admobView: UnifiedNativeAdView?, val fbView: NativeAdLayout?)
