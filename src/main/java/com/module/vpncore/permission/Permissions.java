/*
 * Wraps the VPN consent check for a FragmentActivity and reports the answer through
 * ConsentCallback.
 */
package com.module.vpncore.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for the system's VPN consent.
 */
public final class Permissions {
    /**
     * Gives each request its own registry key, so overlapping requests do not replace each other's
     * launcher.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public interface ConsentCallback {
        void onResult(boolean granted);
    }

    /**
     * Shows the consent screen when VpnService.prepare asks for it and reports whether the user
     * agreed; with consent already given the callback gets true at once.
     */
    public static void requestConsent(FragmentActivity activity, ConsentCallback callback) {
        Intent intent = VpnService.prepare(activity);
        if (intent == null) {
            callback.onResult(true);
            return;
        }
        // The launcher is registered for this one request and dropped once the answer is in.
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // Registering with the registry directly, without a LifecycleOwner, works after onCreate,
        // but the registry then never unregisters the launcher itself, so the callback does it.
        launcher[0] = activity.getActivityResultRegistry().register("vpn_consent#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    // Cancelling or backing out gives a result code other than RESULT_OK, which is
                    // reported as false.
                    callback.onResult(result.getResultCode() == Activity.RESULT_OK);
                });
        launcher[0].launch(intent);
    }
}
