/*
 * The lifecycle of one connection: init prepares it, isActive reports whether it is running, stop
 * ends it, and State names its phases.
 */
package com.module.vpncore.api;

/**
 * One VPN connection, owned by VpnStatusService.
 */
public interface VpnConnection {

    /**
     * Connection state.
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
