/*
 * A consent callback that calls helper.connect only when consent was granted. A refusal is dropped
 * with no state change and no report.
 */
package com.module.vpncore;

import com.module.vpncore.permission.Permissions;

/**
 * Starts the VPN once the user has given VPN consent.
 */
public class VpnStartCallback implements Permissions.ConsentCallback {
    public final VpnHelper helper;

    public VpnStartCallback(VpnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            helper.connect();
        }
    }
}
