/*
 * A process-wide holder, created the first time Holder is used. Its volatile profile field lets a
 * profile set on one thread be seen on another.
 */
package com.module.vpncore.impl.openvpn;

import com.module.openvpn.VpnProfile;

/**
 * The OpenVPN profile the next connection uses. The app fills it from the credential; VpnHelper
 * adds the routes and starts it.
 */
public class ProfileData {
    public volatile VpnProfile profile;

    public static final class Holder {
        public static final ProfileData data = new ProfileData();
    }
}
