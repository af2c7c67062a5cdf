/*
 * Builds the VPN status notification from the connection state and the traffic counters. It needs
 * the static notificationIcon to be non-zero; otherwise it throws NotificationFactoryException.
 * For CONNECTED, the state string is the title and the text shows totals and rates. For other
 * states, the application label is the title and the state string is the text. The notification
 * goes to the packageName + ".vpn" channel that VpnSdkProvider creates. It opens the intent from
 * VpnSdkStartBuilder only when one is available.
 */
package com.module.vpncore.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;

import com.jallavan.master.R;

import internal.modules.common.util.Utils;
import com.module.vpncore.VpnSdkStartBuilder;
import com.module.vpncore.api.factory.NotificationFactory;
import com.module.vpncore.api.VpnConnection;

import androidx.core.app.NotificationCompat;

public class DefaultNotificationFactory implements NotificationFactory {
    /**
     * 0 means unset; App assigns a drawable id here at startup.
     */
    public static int notificationIcon;

    @Override
    public Notification createNotification(final Context context, final VpnConnection.State state, final long bytesIn, final long speedIn, final long bytesOut, final long speedOut) {
        if (notificationIcon == 0) {
                throw new NotificationFactoryException("The notification icon is not set");
        }
        final int titleRes;
        switch (state) {
            case CONNECTED:
                titleRes = R.string.vpn_connected;
                break;
            case CONNECTING:
                titleRes = R.string.vpn_connecting;
                break;
            case CONNECT_FAIL:
                titleRes = R.string.vpn_connect_fail;
                break;
            case DISCONNECTING:
                titleRes = R.string.vpn_disconnecting;
                break;
            case NOT_CONNECTED:
                titleRes = R.string.vpn_not_connected;
                break;
            default:
                titleRes = 0;
        }
        // The resource chosen by the switch above becomes the title, or the text in the
        // non-connected case.
        CharSequence title = context.getString(titleRes);
        CharSequence text;
        if (state == VpnConnection.State.CONNECTED) {
            final Resources res = context.getResources();
            // The argument order is total in, rate in, total out, rate out, with the boolean true
            // for the two rates. The rates are halved before formatting, e.g. speedIn 2048 is
            // formatted as 1024.
            text = context.getString(R.string.statusline_bytecount,
                    Utils.formatByteCount(bytesIn, false, res),
                    Utils.formatByteCount(speedIn / 2, true, res),
                    Utils.formatByteCount(bytesOut, false, res),
                    Utils.formatByteCount(speedOut / 2, true, res));
        } else {
            // Outside the connected state the app name is the title and the state is the text
            text = title;
            title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        }

        // Must match the channel id built in VpnSdkProvider.onCreate, so both use packageName +
        // ".vpn".
        final String channelId = context.getPackageName() + ".vpn";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(notificationIcon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        PendingIntent contentIntent = VpnSdkStartBuilder.createContentIntent(context);
        // Without an intent, the notification is still built but does nothing when tapped.
        if (contentIntent != null)
            builder.setContentIntent(contentIntent);
        return builder.build();
    }

    /**
     * Thrown when a notification is built before the notification icon has been set
     */
    public static class NotificationFactoryException extends RuntimeException {
        public NotificationFactoryException(final String message) {
            super(message);
        }
    }
}
