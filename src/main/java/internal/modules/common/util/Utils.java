/*
 * Turns byte counts into short text with one decimal, used for plain sizes and per-second rates,
 * and builds a square flag whose colour depends only on the country code.
 */
package internal.modules.common.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Locale;

/**
 * Small formatting helpers shared by the clean screens and the VPN status notification, and the
 * VPN screens' country flag.
 */
public final class Utils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private Utils() {
    }

    /** Formats a byte count as "512 B", "1.5 KB", "12.3 MB" (steps of 1024). */
    public static String formatFileSize(long bytes) {
        // Counts under 1024 print whole; negative counts also land here and print as 0 B.
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " " + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // Divides until the value drops below 1024 or TB is reached, e.g. 1536 gives 1.5 KB and
        // 2^50 bytes stays at 1024.0 TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /** Formats a byte count for the VPN notification; {@code speed} gives a rate per second. */
    public static String formatByteCount(long bytes, boolean speed, Resources res) {
        final String size = formatFileSize(bytes);
        return speed ? size + "/s" : size;
    }

    /**
     * The flag shown for a server's country: a solid square (the list crops it round) whose colour
     * follows the country code, so each country keeps its own colour. No flag art is bundled.
     */
    public static Drawable countryFlag(String country) {
        GradientDrawable flag = new GradientDrawable();
        if (country == null || country.isEmpty()) {
            flag.setColor(Color.LTGRAY);
        } else {
            // floorMod keeps the hue in 0..359 even for a negative hashCode, and upper-casing
            // first gives us and US the same colour.
            float hue = Math.floorMod(country.toUpperCase(Locale.US).hashCode(), 360);
            flag.setColor(Color.HSVToColor(new float[]{hue, 0.55f, 0.85f}));
        }
        flag.setSize(96, 96);
        return flag;
    }
}
