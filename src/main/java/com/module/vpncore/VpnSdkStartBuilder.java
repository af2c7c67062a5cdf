/*
 * Static holder for the notification channel and factory, the registered VPN protocols and the
 * activity that the status notification opens.
 */
package com.module.vpncore;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.module.vpncore.api.factory.NotificationFactory;
import com.module.vpncore.api.factory.VpnFactory;
import com.module.vpncore.notification.DefaultNotificationChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's settings: VpnSdkProvider fills in the defaults, the app sets the activity the status
 * notification opens, and VpnStatusService reads the factories.
 */
public final class VpnSdkStartBuilder {
    public static DefaultNotificationChannel notificationChannel;
    public static NotificationFactory notificationFactory;
    /** Protocols by lowercase name; VpnStatusService uses the first one. */
    public static final Map<String, VpnFactory> protocols = new LinkedHashMap<>();
    public static Class<? extends Activity> launchActivity;

    /**
     * @return an intent that opens launchActivity, or null while none is set
     */
    public static PendingIntent createContentIntent(Context context) {
        if (launchActivity == null) {
            return null;
        }
        Intent intent = new Intent(context, launchActivity);
        // NEW_TASK is needed to start an activity from a Context that is not an activity, such as
        // a service. SINGLE_TOP reuses the activity when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent
        // with its extras replaced. FLAG_IMMUTABLE, available from API 23, stops the receiver from
        // filling in the intent.
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
