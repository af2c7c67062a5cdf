/*
 * getConfigFile writes "client" and the dev line first. It then writes one remote line per usable
 * route, then the ca, cert and key blocks, then customOptions unchanged.
 */
package com.module.openvpn;

import com.module.openvpn.core.RouteEntry;

import java.io.Serializable;
import java.util.UUID;

/**
 * An OpenVPN profile: its servers, its inline keys and the options kept as they were written.
 * ProfileManager stores it; OpenVPNService writes it out as the config file it runs.
 */
public class VpnProfile implements Serializable {
    /**
     * This is a field initialiser, so a new profile gets a random id while deserialising keeps the
     * stored one.
     */
    public UUID uuid = UUID.randomUUID();
    public int version;
    public String name;
    public RouteEntry[] routes = new RouteEntry[0];
    public String dev = "tun";
    public String caCert;
    public String clientCert;
    public String clientKey;
    /** Other config lines, one option per line, written out unchanged. */
    public String customOptions = "";

    public VpnProfile(String name) {
        this.name = name;
    }

    public String getConfigFile() {
        StringBuilder cfg = new StringBuilder("client\n");
        cfg.append("dev ").append(dev).append('\n');
        for (RouteEntry route : routes) {
            // Null, disabled and hostless routes are skipped. Host H, port 443 and protocol false
            // give "remote H 443 tcp-client".
            if (route != null && route.enabled && route.host != null)
                cfg.append("remote ").append(route.host).append(' ').append(route.port)
                        .append(route.protocol ? " udp" : " tcp-client").append('\n');
        }
        appendInline(cfg, "ca", caCert);
        appendInline(cfg, "cert", clientCert);
        appendInline(cfg, "key", clientKey);
        cfg.append(customOptions);
        return cfg.toString();
    }

    private static void appendInline(StringBuilder cfg, String tag, String body) {
        // A null body writes nothing. The body is written as stored, so it needs a final newline
        // for the closing tag to start its own line.
        if (body != null)
            cfg.append('<').append(tag).append(">\n").append(body).append("</").append(tag).append(">\n");
    }
}
