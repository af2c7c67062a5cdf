/*
 * Static store of app package names for per-app VPN routing, with a loaded flag that marks whether
 * the set has been filled.
 */
package com.module.vpncore.apps;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Packages whose traffic goes through the VPN; empty means every app. The list is kept in the
 * SDK's preferences under "allowed_apps" and loaded once by VpnSdkProvider.
 */
public final class AllowedApps {
    public static volatile boolean loaded;
    /**
     * A synchronized LinkedHashSet drops duplicates and keeps insertion order.
     */
    public static final Collection<String> apps = Collections.synchronizedSet(new LinkedHashSet<>());

    public static List<String> load(Context context) {
        // Returns a new list on each call; when no set is saved, the list is empty.
        return new ArrayList<>(context.getSharedPreferences("vpn_sdk", Context.MODE_PRIVATE)
                .getStringSet("allowed_apps", Collections.emptySet()));
    }
}
