/*
 * Turns a connection state, plus a byte total and a speed for each direction, into the
 * Notification to show.
 */
package com.module.vpncore.api.factory;

import android.app.Notification;
import android.content.Context;

import com.module.vpncore.api.VpnConnection;

/**
 * Builds the VPN status notification that VpnStatusService posts.
 */
public interface NotificationFactory {
    Notification createNotification(Context context, VpnConnection.State state, long bytesIn, long speedIn, long bytesOut, long speedOut);
}
