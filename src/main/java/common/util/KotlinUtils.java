/*
 * Turns a count into bytes by multiplying by 1024 once per step; the 1024L literal makes the
 * product a long, so even Integer.MAX_VALUE gigabytes (2^61 bytes) cannot overflow.
 */
package common.util;

/**
 * Byte counts for sizes written in kilobytes, megabytes and gigabytes (steps of 1024).
 */
public final class KotlinUtils {
    private KotlinUtils() {
    }

    public static long kilobytes(int count) {
        return count * 1024L;
    }

    public static long megabytes(int count) {
        return kilobytes(count) * 1024L;
    }

    public static long gigabytes(int count) {
        return megabytes(count) * 1024L;
    }
}
