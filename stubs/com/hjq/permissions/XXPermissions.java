// Stand-in for com.hjq:xxpermissions 9.6 (XXPermissions), which is not served here. It hands the
// request to Android's runtime permission request through the activity (PermissionFragment) and
// reports the result to the callback.
package com.hjq.permissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Nothing happens once the activity is finishing or destroyed. When every permission is held
     * already, onGranted(list, true) runs at once; otherwise the system asks the user.
     */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("The requested permission cannot be empty");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isGranted(activity, permissions)) {
            callback.onGranted(permissions, true);
            return;
        }
        PermissionFragment.beginRequest(activity, new ArrayList<>(permissions), callback);
    }

    public static boolean isGranted(FragmentActivity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
