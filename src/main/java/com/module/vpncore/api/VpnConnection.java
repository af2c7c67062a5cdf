package com.module.vpncore.api;

/**
 * One VPN connection, owned by VpnStatusService.
 */
public interface VpnConnection {

    /**
     * Connection state. The notification titles and the VPN screen switch on the ordinal, so the
     * order is fixed.
     */
    enum State {
        CONNECTED,
        CONNECTING,
        CONNECT_FAIL,
        DISCONNECTING,
        NOT_CONNECTED
    }

    void init();

    boolean isActive();

    void stop();
}
