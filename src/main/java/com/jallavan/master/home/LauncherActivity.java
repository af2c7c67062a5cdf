/*
 * Launch screen that either sends a user who has not agreed to the privacy terms to
 * PrivacyActivity, or starts the background service and plays a gradient text animation before
 * moving on. What the animation leads to depends on the ad cache. With no "start" or "finish" ad
 * cached, a start ad is loaded and the animation runs for the configured number of seconds before
 * the ad coroutine runs. Otherwise a one-second animation leads straight to the storage permission
 * request. An EventBus "start" string also plays a one-second animation followed by the same
 * request, so both paths meet at requestStoragePermission, whose PermissionCallback handles the
 * outcome.
 */
package com.jallavan.master.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.jallavan.master.notification.CommonService;
import com.jallavan.master.view.GradientTextView;

import ads.manager.AdManager;
import app.anim.GradientProgressListener;
import app.ui.base.BaseBindingActivity;
import app.globalconfig.GlobalConfig;
import app.databinding.LauncherBinding;
import app.home.LauncherAdCoroutine;
import app.home.PermissionCallback;

import com.hjq.permissions.ManifestException;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.PermissionUtils;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.koin.android.ext.android.ComponentCallbackExtKt;

public final class LauncherActivity extends BaseBindingActivity<LauncherBinding> {
    /**
     * Whether the launching intent carried the boolean extra "to_previous". It is read lazily on
     * first access and is false when the extra is absent.
     */
    public final Lazy skipHome;

    // Back is ignored on the launch screen.
    @Override // androidx.activity.ComponentActivity
    public void onBackPressed() {
    }

    @Override // app.ui.base.BaseBindingActivity
    public void initViews() {
        // The flag comes from the SharedPreferences instance held by Koin. A missing key counts as
        // not agreed, so a first launch goes to the privacy screen below.
        if (((SharedPreferences) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null)).getBoolean("agree_privacy", false)) {
            // Registration happens only on this branch, so onEvent can receive events only after
            // the user has agreed.
            EventBus.getDefault().register(this);
            Intent intent = new Intent(this, CommonService.class);
            // From Android 8.0 a plain startService call from the background is restricted, so
            // startForegroundService is used there. The service then has to call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            AdManager adManager = AdManager.INSTANCE;
            // Both keys missing means no ad is ready, so one is requested and the longer animation
            // runs while it loads. If either key is cached, the short path below is taken instead.
            if (AdManager.adCache.get("start") == null && AdManager.adCache.get("finish") == null) {
                adManager.loadAd("start", true);
                LauncherBinding viewBinding = this.binding;
                Intrinsics.checkNotNull(viewBinding);
                GradientTextView gradientText = ((LauncherBinding) viewBinding).gradientText;
                // The wait is startPageSeconds seconds. For example, 5 gives 5000 ms.
                long durationMs = GlobalConfig.startPageSeconds * 1000;
                // Action 1 makes the end of this animation launch the ad coroutine rather than the
                // permission request.
                LauncherTextListener listener = new LauncherTextListener(1, this);
                Objects.requireNonNull(gradientText);
                (gradientText.animator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(durationMs);
                gradientText.animator.addUpdateListener(new GradientProgressListener(gradientText, listener));
                gradientText.animator.start();
                return;
            }
            LauncherBinding viewBinding2 = this.binding;
            Intrinsics.checkNotNull(viewBinding2);
            ((LauncherBinding) viewBinding2).gradientText.startAnim(1000L, new LauncherTextListener(0, this));
            return;
        }
        // Without agreement there is no service start, EventBus registration or ad load. Finishing
        // removes this screen from the back stack, so Back from the privacy screen does not return
        // here.
        startActivity(new Intent(this, PrivacyActivity.class));
        finish();
    }

    @Subscribe
    public final void onEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Any other string is ignored. The one-second animation ends in requestStoragePermission,
        // the same step that action 0 reaches.
        if (Intrinsics.areEqual(event, "start")) {
            LauncherBinding viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            ((LauncherBinding) viewBinding).gradientText.startAnim(1000L, new GradientTextView.OnAnimListener() {
                @Override
                public final void onAnimEnd() {
                    LauncherActivity.requestStoragePermission(LauncherActivity.this);
                }
            });
        }
    }

    public static final void launchAdCoroutine(LauncherActivity launcherActivity) {
        // Coroutines in lifecycleScope are cancelled when the activity is destroyed, so the ad
        // coroutine does not outlive this screen.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(launcherActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LauncherAdCoroutine(launcherActivity, null));
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through the permission library's PermissionFragment and
     * reports the outcome to PermissionCallback. It does nothing at all if the activity is
     * finishing or destroyed.
     */
    public static final void requestStoragePermission(LauncherActivity launcherActivity) {
        Objects.requireNonNull(launcherActivity);
        // The list is an ArrayList because the rules below may append companion permissions to it.
        // With this single entry, the manage-storage, phone-call and activity-recognition rules do
        // not apply.
        List<String> permissions = PermissionUtils.asArrayList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        PermissionCallback callback = new PermissionCallback(launcherActivity);
        if (!launcherActivity.isFinishing()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (!launcherActivity.isDestroyed()) {
                if (permissions == null || permissions.isEmpty()) {
                    throw new IllegalArgumentException("The requested permission cannot be empty");
                }
                // The debuggable flag is computed once and kept for later calls.
                if (XXPermissions.sDebugMode == null) {
                    XXPermissions.sDebugMode = Boolean.valueOf(launcherActivity.getApplicationInfo() != null && (launcherActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
                // MANAGE_EXTERNAL_STORAGE must be asked for alone. Adding READ or WRITE storage by
                // hand throws, and both are appended automatically when isAndroid11() is false.
                if (permissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    if (!permissions.contains("android.permission.READ_EXTERNAL_STORAGE") && !permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        if (!PermissionUtils.isAndroid11()) {
                            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    } else {
                        throw new IllegalArgumentException("Please do not apply for these two permissions dynamically");
                    }
                }
                if (permissions.contains("android.permission.ANSWER_PHONE_CALLS")) {
                    if (!permissions.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                        // Below Android 10, ANSWER_PHONE_CALLS is paired with
                        // PROCESS_OUTGOING_CALLS automatically, and listing both by hand throws.
                        if (!PermissionUtils.isAndroid10() && !permissions.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                            permissions.add("android.permission.PROCESS_OUTGOING_CALLS");
                        }
                    } else {
                        throw new IllegalArgumentException("Please do not apply for these two permissions dynamically");
                    }
                }
                // Below Android 10, ACTIVITY_RECOGNITION also gets BODY_SENSORS appended.
                if (permissions.contains("android.permission.ACTIVITY_RECOGNITION") && !PermissionUtils.isAndroid10() && !permissions.contains("android.permission.BODY_SENSORS")) {
                    permissions.add("android.permission.BODY_SENSORS");
                }
                // Manifest and targetSdkVersion checks only run in debuggable builds
                if (XXPermissions.sDebugMode.booleanValue()) {
                    // The checks form an else-if chain, so the first match sets the required
                    // target: 30 for MANAGE_EXTERNAL_STORAGE, then 28 for ACCEPT_HANDOVER, then 29
                    // for the location, recognition and media-location group, then 26 for the
                    // install and phone group. The default is 23. With only WRITE_EXTERNAL_STORAGE
                    // the value stays 23, so a debuggable build targeting 22 throws "The
                    // targetSdkVersion SDK must be 23 or more".
                    int minTargetSdk = 23;
                    if (permissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        minTargetSdk = 30;
                    } else if (permissions.contains("android.permission.ACCEPT_HANDOVER")) {
                        minTargetSdk = 28;
                    } else if (!permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION") && !permissions.contains("android.permission.ACTIVITY_RECOGNITION") && !permissions.contains("android.permission.ACCESS_MEDIA_LOCATION")) {
                        if (permissions.contains("android.permission.REQUEST_INSTALL_PACKAGES") || permissions.contains("android.permission.ANSWER_PHONE_CALLS") || permissions.contains("android.permission.READ_PHONE_NUMBERS")) {
                            minTargetSdk = 26;
                        }
                    } else {
                        minTargetSdk = 29;
                    }
                    if (launcherActivity.getApplicationInfo().targetSdkVersion < minTargetSdk) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("The targetSdkVersion SDK must be ");
                        sb.append(minTargetSdk);
                        sb.append(" or more");
                        throw new RuntimeException(sb.toString());
                    }
                    // Every requested permission must be declared in the manifest except
                    // ACCESS_NOTIFICATION_POLICY. An empty or unreadable declared list fails
                    // before the loop starts.
                    List<String> manifestPermissions = PermissionUtils.getManifestPermissions(launcherActivity);
                    if (manifestPermissions == null || manifestPermissions.isEmpty()) {
                        throw new ManifestException();
                    }
                    int minSdkVersion = 23;
                    // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                    // assume 23.
                    if (sdkInt >= Build.VERSION_CODES.N) {
                        minSdkVersion = launcherActivity.getApplicationInfo().minSdkVersion;
                    }
                    for (String permission : permissions) {
                        // Apps that still support devices below R, Q or O must also declare the
                        // companion permissions the system uses on those versions.
                        if (minSdkVersion < Build.VERSION_CODES.R && "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
                            if (!manifestPermissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                                throw new ManifestException("android.permission.READ_EXTERNAL_STORAGE");
                            }
                            if (!manifestPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                throw new ManifestException("android.permission.WRITE_EXTERNAL_STORAGE");
                            }
                        }
                        if (minSdkVersion < Build.VERSION_CODES.Q && "android.permission.ACTIVITY_RECOGNITION".equals(permission) && !manifestPermissions.contains("android.permission.BODY_SENSORS")) {
                            throw new ManifestException("android.permission.BODY_SENSORS");
                        }
                        if (minSdkVersion < Build.VERSION_CODES.O) {
                            if ("android.permission.ANSWER_PHONE_CALLS".equals(permission) && !manifestPermissions.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                                throw new ManifestException("android.permission.PROCESS_OUTGOING_CALLS");
                            }
                            if ("android.permission.READ_PHONE_NUMBERS".equals(permission) && !manifestPermissions.contains("android.permission.READ_PHONE_STATE")) {
                                throw new ManifestException("android.permission.READ_PHONE_STATE");
                            }
                        }
                        if (!"android.permission.ACCESS_NOTIFICATION_POLICY".equals(permission) && !manifestPermissions.contains(permission)) {
                            throw new ManifestException(permission);
                        }
                    }
                }
                // When all are granted already, the callback gets the list with true and no request is
                // made. Otherwise a copy of the list is handed over together with the callback.
                if (PermissionUtils.isGrantedPermission(launcherActivity, permissions)) {
                    callback.onGranted(permissions, true);
                } else {
                    PermissionFragment.beginRequest(launcherActivity, new ArrayList<>(permissions), callback);
                }
            }
        }
    }

    /**
     * The lambda reads getIntent() only when skipHome is first read, not during construction, when
     * the activity has no intent yet.
     */
    public LauncherActivity() {
        final class ToPreviousFlag extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return LauncherActivity.this.getIntent().getBooleanExtra("to_previous", false);
            }

            public ToPreviousFlag() {
                super(0);
            }
        }
        skipHome = LazyKt.lazy(new ToPreviousFlag());
    }

    /**
     * End-of-animation callback shared by both launch paths. Action 0 requests the storage
     * permission, action 1 launches the ad coroutine, and any other value reaches throw null,
     * which raises a NullPointerException.
     */
    public static final class LauncherTextListener implements GradientTextView.OnAnimListener {
        public final int action;
        /**
         * Held as Object and cast to LauncherActivity in onAnimEnd, so passing any other type
         * fails with a ClassCastException when the animation ends.
         */
        public final Object target;

        public LauncherTextListener(int action, Object target) {
            this.action = action;
            this.target = target;
        }

        @Override // com.jallavan.master.view.GradientTextView.OnAnimListener
        public final void onAnimEnd() {
            int which = this.action;
            if (which == 0) {
                LauncherActivity.requestStoragePermission((LauncherActivity) this.target);
            } else if (which != 1) {
                throw null;
            } else {
                LauncherActivity.launchAdCoroutine((LauncherActivity) this.target);
            }
        }
    }
}
