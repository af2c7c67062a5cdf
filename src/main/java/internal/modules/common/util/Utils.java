package internal.modules.common.util;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Small formatting helpers shared by the clean screens and the VPN status notification.
 */
public final class Utils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private Utils() {
    }

    /** Formats a byte count as "512 B", "1.5 KB", "12.3 MB" (steps of 1024). */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " " + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /** Formats a byte count for the VPN notification; {@code speed} gives a rate per second. */
    public static String formatByteCount(long bytes, boolean speed, Resources res) {
        final String size = formatFileSize(bytes);
        return speed ? size + "/s" : size;
    }
}
