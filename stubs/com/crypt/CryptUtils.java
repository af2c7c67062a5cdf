/*
 * Stand-in for the app's CryptUtils, which decrypts the credential bundled in assets/vpn. That
 * credential is hidden data: this stand-in holds no key and decodes nothing, so the bundled path
 * yields no credential and the VPN credential comes from the backend (cert_ver above 1).
 */
package com.crypt;

import android.content.Context;

public final class CryptUtils {

    private static boolean initialized;

    private CryptUtils() {
    }

    /** Called once from App.onCreate; there is no key to load. */
    public static void init(Context context) {
        initialized = context != null;
    }

    /** Returns no bytes whatever it is given: nothing is decoded. */
    public static byte[] decryptData(byte[] data) {
        if (!initialized) {
            throw new IllegalStateException("CryptUtils.init was not called");
        }
        return new byte[0];
    }
}
