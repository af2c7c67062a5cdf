// Stand-in for com.hjq:xxpermissions 9.6 (PermissionFragment), which is not served here: a headless
// fragment that asks Android for the permissions and passes the answer to the callback.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;

    private ArrayList<String> permissions;
    private OnPermissionCallback callback;

    public static void beginRequest(FragmentActivity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system after the request: its callback is gone, so it leaves.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // Every permission goes to the runtime dialog, whereas the library sends special ones such
        // as SYSTEM_ALERT_WINDOW to their settings screens, so here those are reported denied.
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        FragmentActivity activity = requireActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        OnPermissionCallback callback = this.callback;
        this.callback = null;
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, never);
    }
}
