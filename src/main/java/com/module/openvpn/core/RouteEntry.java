/*
 * A Serializable server entry. Its port defaults to the text "1194", its protocol to UDP and
 * enabled to true; host has no default and starts null.
 */
package com.module.openvpn.core;

import java.io.Serializable;

/**
 * One server of a profile, written as a "remote" line of the OpenVPN config.
 */
public class RouteEntry implements Serializable {
    public String host;
    public String port = "1194";
    /** true for UDP, false for TCP */
    public boolean protocol = true;
    public boolean enabled = true;
}
