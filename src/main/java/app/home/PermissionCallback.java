/*
 * Handles the result of the launcher's permission request by starting the ad coroutine the same
 * way whether permissions are granted or denied, so the outcome never changes what runs next.
 */
package app.home;

import com.jallavan.master.home.LauncherActivity;

import java.util.List;

public final class PermissionCallback implements com.hjq.permissions.OnPermissionCallback {

    public final LauncherActivity activity;


    @Override
    public void onGranted(List<String> permissions, boolean flag) {
        LauncherActivity.launchAdCoroutine(activity);
    }

    @Override
    public void onDenied(List<String> permissions, boolean flag) {
        LauncherActivity.launchAdCoroutine(activity);
    }

    public PermissionCallback(LauncherActivity activity) {
        this.activity = activity;
    }
}
