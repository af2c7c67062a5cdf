/*
 * A protocol plug-in: init receives a Context before use, and create returns a VpnConnection.
 */
package com.module.vpncore.api.factory;

import android.content.Context;

import com.module.vpncore.api.VpnConnection;

/**
 * A VPN protocol: initialised once by VpnSdkProvider, then asked by VpnStatusService for a
 * connection.
 */
public interface VpnFactory {
    void init(Context context);

    VpnConnection create();
}
