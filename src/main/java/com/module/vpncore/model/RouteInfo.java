/*
 * A plain server endpoint with a display name. The port is kept as text, and enabled starts as
 * true and is not a constructor argument.
 */
package com.module.vpncore.model;

/**
 * One server endpoint to try, copied into the profile's RouteEntry list by VpnHelper.setRoutes.
 */
public class RouteInfo {
    public String name;
    public String host;
    public String port;
    /** true for UDP, false for TCP */
    public boolean protocol;
    public boolean enabled = true;

    public RouteInfo(String name, String host, String port, boolean protocol) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.protocol = protocol;
    }
}
