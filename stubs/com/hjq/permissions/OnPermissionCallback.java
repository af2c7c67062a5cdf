// Stand-in for com.hjq:xxpermissions 9.6 (OnPermissionCallback), which is not served here.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of XXPermissions.request: onGranted gets the granted permissions (all = every one asked
 * for), onDenied the refused ones (never = refused for good, the system no longer asks).
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
