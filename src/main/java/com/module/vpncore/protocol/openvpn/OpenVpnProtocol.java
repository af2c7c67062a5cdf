/*
 * Plugs OpenVPN into the VPN core's factory interface: init loads the profile store once with a
 * context, and each create call returns a new OpenVpnConnection, so connections share no state
 * through this class.
 */
package com.module.vpncore.protocol.openvpn;

import android.content.Context;

import com.module.openvpn.core.ProfileManager;
import com.module.vpncore.api.VpnConnection;
import com.module.vpncore.api.factory.VpnFactory;
import com.module.vpncore.impl.openvpn.OpenVpnConnection;

/**
 * The OpenVPN protocol, registered by VpnSdkProvider under "openvpn".
 */
public class OpenVpnProtocol implements VpnFactory {

    @Override
    public void init(Context context) {
        // Loads the saved profiles, so OpenVPNService finds them by UUID.
        ProfileManager.getInstance(context);
    }

    @Override
    public VpnConnection create() {
        return new OpenVpnConnection();
    }
}
