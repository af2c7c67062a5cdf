/*
 * ContentProvider used only for its onCreate, which initialises the VPN core once per process.
 * Android creates providers before Application.onCreate, so this runs before App sets the
 * notification icon; the factory reads that field only when it builds a notification. In order:
 * the beforeInit callback runs, default channel and factory objects fill empty slots, OpenVPN is
 * registered and every registered protocol is initialised, a quiet notification channel is created
 * on API 26+, and the allowed-apps list is loaded once. Then afterInit runs, the initialized flag
 * is set, and both callbacks are dropped. The query, insert, update, delete and getType methods
 * return only null or 0.
 */
package com.module.vpncore.provider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.module.vpncore.notification.DefaultNotificationFactory;
import com.jallavan.master.R;

import com.module.vpncore.VpnSdkInit;
import com.module.vpncore.VpnSdkStartBuilder;
import com.module.vpncore.api.factory.VpnFactory;
import com.module.vpncore.apps.AllowedApps;
import com.module.vpncore.notification.DefaultNotificationChannel;
import com.module.vpncore.protocol.openvpn.OpenVpnProtocol;

import java.util.List;

import androidx.core.app.NotificationManagerCompat;

public class VpnSdkProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        final Context context = getContext();

        if (context == null) {
            // Initialisation can't continue without a Context, so provider creation fails.
            throw new IllegalStateException("Cannot find context from the provider.");
        }

        // Prevent double initialization
        if (!VpnSdkInit.initialized) {
            // Protocols, the channel and the allowed-apps loader all get the application context
            // and not the provider's context.
            final Context appContext = context.getApplicationContext();

            // Runs before the null checks below, so a channel or factory set by this callback is
            // kept instead of the default.
            VpnSdkInit.runCallback(VpnSdkInit.beforeInit, context);

            if (VpnSdkStartBuilder.notificationChannel == null)
                VpnSdkStartBuilder.notificationChannel = new DefaultNotificationChannel();//Use default DefaultNotificationChannel

            if (VpnSdkStartBuilder.notificationFactory == null)
                VpnSdkStartBuilder.notificationFactory = new DefaultNotificationFactory();//Use default DefaultNotificationFactory

            OpenVpnProtocol openVPN = new OpenVpnProtocol();//Use default OpenVpn

            // The key is "openvpn"; put replaces any protocol already registered under that key.
            VpnSdkStartBuilder.protocols.put("OpenVPN".toLowerCase(), openVPN);

            // Initialises every entry in the map, including protocols registered before this
            // provider ran.
            for (final VpnFactory protocol : VpnSdkStartBuilder.protocols.values()) {
                protocol.init(appContext);
            }

            final int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.O) {
                final String channelId = appContext.getPackageName() + ".vpn";
                // IMPORTANCE_LOW posts without sound; lights and vibration are off as well, and
                // VISIBILITY_SECRET keeps the notification off the lock screen.
                final NotificationChannel channel = new NotificationChannel(channelId, "VPN State", NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setLightColor(Color.BLUE);
                channel.setDescription(appContext.getString(R.string.permanent_notification_description));
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
                if (sdkInt >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // The check outside the lock skips locking once the list is loaded; the check inside
            // makes sure only one thread runs load.
            if (!AllowedApps.loaded) {
                synchronized (AllowedApps.class) {
                    if (!AllowedApps.loaded) {
                        final List<String> allowedApps = AllowedApps.load(appContext);

                        // An empty result leaves apps unchanged, yet loaded is still set, so load
                        // isn't retried.
                        if (!allowedApps.isEmpty()) {
                            AllowedApps.apps.addAll(allowedApps);
                        }
                        AllowedApps.loaded = true;
                    }
                }
            }

            // Runs after every step above, while initialized is still false.
            VpnSdkInit.runCallback(VpnSdkInit.afterInit, context);

            // Done!
            VpnSdkInit.initialized = true;

            // The startup callbacks are not needed any more
            VpnSdkInit.beforeInit = null;
            // Clearing both callbacks drops the references they hold; the initialized guard
            // already keeps them from running again.
            VpnSdkInit.afterInit = null;
        }
        // Returning true reports the provider as loaded successfully.
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        return 0;
    }
}
