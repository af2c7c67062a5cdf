/*
 * Static start-up hooks plus an initialized flag. runCallback lets either hook be left null, and
 * then nothing runs.
 */
package com.module.vpncore;

import android.content.Context;

/**
 * Start-up state of the SDK. VpnSdkProvider runs the callbacks once, before and after it fills in
 * VpnSdkStartBuilder.
 */
public final class VpnSdkInit {
    public static boolean initialized;
    public static Callback beforeInit;
    public static Callback afterInit;

    public interface Callback {
        void run(Context context);
    }

    public static void runCallback(Callback callback, Context context) {
        if (callback != null) {
            callback.run(context);
        }
    }
}
