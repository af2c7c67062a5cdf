package com.module.vpncore.notification;

/**
 * The default VPN notification channel: id "&lt;package&gt;.vpn", low importance. VpnSdkProvider
 * registers it with the system and DefaultNotificationFactory posts on it.
 */
public class DefaultNotificationChannel {
}
