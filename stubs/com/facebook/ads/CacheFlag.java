// Stand-in for Facebook Audience Network, CacheFlag: what a load caches ahead; the stand-in's ads
// have nothing to cache.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
