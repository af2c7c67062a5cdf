// Stand-in for com.hjq:xxpermissions 9.6 (XXPermissions), which is not served here. The launcher
// runs the library's request checks itself (LauncherActivity.access$requestPermissions); this
// class only keeps the debuggable flag those checks compute once.
package com.hjq.permissions;

/**
 * Only keeps the debug flag; the library's real class also offers the request API, such as with(),
 * which this stub lacks.
 */
public final class XXPermissions {
    /** Whether the app is debuggable; null until the first request computes it. */
    public static Boolean sDebugMode;

    private XXPermissions() {
    }
}
