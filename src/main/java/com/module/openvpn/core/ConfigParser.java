/*
 * parseConfig must run first: it fills the options list, which convertProfile reads twice, once
 * for defaults and once to build the profile. A second parseConfig call appends to the same list.
 */
package com.module.openvpn.core;

import com.module.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an .ovpn config into a VpnProfile. It understands "remote", "proto", "port", "dev" and
 * the inline &lt;ca&gt;, &lt;cert&gt; and &lt;key&gt; blocks; every other option and block is
 * kept as written.
 */
public class ConfigParser {
    /** Each option as its words; an inline block as {"&lt;tag&gt;", body}. */
    private final List<String[]> options = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            // Lines are trimmed first, so indentation never matters for a tag or an option.
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";"))
                continue;
            // A line that both starts with < and ends with > opens a block, and the tag is what
            // lies between, such as ca for <ca>.
            if (line.startsWith("<") && line.endsWith(">")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String inner;
                // Body lines are kept untrimmed with their newline; only the closing tag is
                // compared after trimming.
                while ((inner = in.readLine()) != null && !inner.trim().equals("</" + tag + ">"))
                    body.append(inner).append('\n');
                if (inner == null)
                    throw new ConfigParseError("No closing tag found for <" + tag + ">");
                options.add(new String[]{line, body.toString()});
            } else {
                // Options split on runs of whitespace, so "remote H  443 udp" gives four words.
                options.add(line.split("\\s+"));
            }
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile("converted Profile");
        // These defaults apply when no proto or port line exists: udp on port 1194.
        boolean udp = true;
        String port = "1194";
        // proto and port apply to every remote that doesn't name its own, wherever they stand.
        for (String[] option : options) {
            // A later proto or port line replaces an earlier one.
            if (option[0].equals("proto") && option.length > 1)
                udp = isUdp(option[1]);
            else if (option[0].equals("port") && option.length > 1)
                port = option[1];
        }
        List<RouteEntry> routes = new ArrayList<>();
        StringBuilder custom = new StringBuilder();
        for (String[] option : options) {
            switch (option[0]) {
                case "remote":
                    // A remote with no host throws. A missing port or protocol takes the defaults,
                    // so "remote H" under "proto tcp" becomes H, 1194, tcp.
                    if (option.length < 2)
                        throw new ConfigParseError("remote needs a host");
                    RouteEntry route = new RouteEntry();
                    route.host = option[1];
                    route.port = option.length > 2 ? option[2] : port;
                    route.protocol = option.length > 3 ? isUdp(option[3]) : udp;
                    routes.add(route);
                    break;
                case "dev":
                    // "dev tun0" passes and sets dev, while "dev tap" or a bare dev throws. With
                    // no dev line the profile keeps tun.
                    if (option.length < 2 || !option[1].startsWith("tun"))
                        throw new ConfigParseError("Only tun mode is supported");
                    profile.dev = option[1];
                    break;
                // Each block body keeps its final newline, and a repeated block keeps the last
                // body.
                case "<ca>":
                    profile.caCert = option[1];
                    break;
                case "<cert>":
                    profile.clientCert = option[1];
                    break;
                case "<key>":
                    profile.clientKey = option[1];
                    break;
                // These are dropped because getConfigFile writes "client" itself and each remote
                // line carries its own port and protocol.
                case "client":
                case "proto":
                case "port":
                    break;
                default:
                    // Any other block is rebuilt as its opening tag, body and closing tag.
                    if (option[0].startsWith("<")) {
                        String tag = option[0].substring(1, option[0].length() - 1);
                        custom.append(option[0]).append('\n').append(option[1]).append("</").append(tag).append(">\n");
                    } else {
                        // Words are rejoined with single spaces, so "cipher   X" comes out as
                        // "cipher X".
                        custom.append(String.join(" ", option)).append('\n');
                    }
            }
        }
        profile.routes = routes.toArray(new RouteEntry[0]);
        profile.customOptions = custom.toString();
        return profile;
    }

    /**
     * Only the prefix counts: udp6 is UDP, tcp-client is TCP, and anything else throws.
     */
    private static boolean isUdp(String proto) throws ConfigParseError {
        if (proto.startsWith("udp"))
            return true;
        if (proto.startsWith("tcp"))
            return false;
        throw new ConfigParseError("Unknown protocol " + proto);
    }

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }
}
