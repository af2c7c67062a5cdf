// Stand-in for Facebook Audience Network, Ad: the type the listeners receive.
package com.facebook.ads;

public interface Ad {
}
