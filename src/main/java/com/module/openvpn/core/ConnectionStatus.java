/*
 * Connection levels that VpnStatus.getLevel derives from OpenVPN state names and passes to each
 * state listener.
 */
package com.module.openvpn.core;

/**
 * How far a connection has got, as VpnStatus reports it to its state listeners.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED,
    UNKNOWN_LEVEL
}
