/*
 * Entry points the app calls to connect, to disconnect and to pass in the list of server routes.
 */
package com.module.vpncore.api;

import com.module.vpncore.model.RouteInfo;

import java.util.List;

/**
 * What the app calls to start and stop the VPN.
 */
public interface VpnController {
    void connect();

    void disconnect();

    void setRoutes(List<RouteInfo> routes);
}
