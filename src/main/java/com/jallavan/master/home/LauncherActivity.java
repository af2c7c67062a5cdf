package com.jallavan.master.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.hjq.permissions.Permission;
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

/**
 * Launch screen. Without privacy consent it hands off to PrivacyActivity. With consent it starts
 * CommonService, plays the gradient text animation, and then either loads the start ad or asks for
 * storage permission.
 */
public final class LauncherActivity extends BaseBindingActivity<LauncherBinding> {
    public final Lazy skipHome;

    // Back is ignored on the launch screen.
    @Override // androidx.activity.ComponentActivity
    public void onBackPressed() {
    }

    @Override // app.ui.base.BaseBindingActivity
    public void initViews() {
        // A missing "agree_privacy" value counts as false, so a fresh install always goes to
        // PrivacyActivity first.
        if (((SharedPreferences) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null)).getBoolean("agree_privacy", false)) {
            EventBus.getDefault().register(this);
            Intent intent = new Intent(this, CommonService.class);
            // From API 26 a background app may not start a plain service, so
            // startForegroundService is used there. The service then has to go to the foreground
            // on its own.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            AdManager adManager = AdManager.INSTANCE;
            // Neither a "start" nor a "finish" ad is cached, so the start ad is requested. The
            // animation runs long enough to wait for it, then action 1 launches the ad coroutine.
            if (AdManager.adCache.get("start") == null && AdManager.adCache.get("finish") == null) {
                adManager.loadAd("start", true);
                LauncherBinding viewBinding = this.binding;
                Intrinsics.checkNotNull(viewBinding);
                GradientTextView gradientText = ((LauncherBinding) viewBinding).gradientText;
                // The wait is one second per maxRetries. For example, 5 gives 5000 ms.
                long durationMs = GlobalConfig.maxRetries * 1000;
                LauncherTextListener listener = new LauncherTextListener(1, this);
                Objects.requireNonNull(gradientText);
                (gradientText.animator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(durationMs);
                gradientText.animator.addUpdateListener(new GradientProgressListener(gradientText, listener));
                gradientText.animator.start();
                // Returning here keeps the cached-ad path below from also running.
                return;
            }
            // An ad is already cached, so a fixed 1 s animation runs and then action 0 requests
            // permissions.
            LauncherBinding viewBinding2 = this.binding;
            Intrinsics.checkNotNull(viewBinding2);
            ((LauncherBinding) viewBinding2).gradientText.startAnim(1000L, new LauncherTextListener(0, this));
            return;
        }
        startActivity(new Intent(this, PrivacyActivity.class));
        finish();
    }

    /**
     * Only the "start" event does anything; every other event string is ignored.
     */
    @Subscribe
    public final void onEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (Intrinsics.areEqual(event, "start")) {
            LauncherBinding viewBinding = this.binding;
            Intrinsics.checkNotNull(viewBinding);
            ((LauncherBinding) viewBinding).gradientText.startAnim(1000L, new GradientTextView.OnAnimListener() {
                @Override
                public final void onAnimEnd() {
                    LauncherActivity.requestPermissions(LauncherActivity.this);
                }
            });
        }
    }

    /**
     * Starts LauncherAdCoroutine for this activity, reached when the long launch animation ends.
     */
    public static final void launchInScope(LauncherActivity launcherActivity) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(launcherActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LauncherAdCoroutine(launcherActivity, null));
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE. Nothing happens once the activity is finishing or
     * destroyed, so a late animation callback cannot show a dialog on a dead screen.
     */
    public static final void requestPermissions(LauncherActivity launcherActivity) {
        Objects.requireNonNull(launcherActivity);
        PermissionCallback callback = new PermissionCallback(launcherActivity);
        XXPermissions.with(launcherActivity).permission(Permission.WRITE_EXTERNAL_STORAGE).request(callback);
    }

    public LauncherActivity() {
        final class ToPreviousFlag extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                // The "to_previous" extra defaults to false when the intent lacks it.
                return LauncherActivity.this.getIntent().getBooleanExtra("to_previous", false);
            }

            public ToPreviousFlag() {
                super(0);
            }
        }
        skipHome = LazyKt.lazy(new ToPreviousFlag());
    }

    /**
     * This is a launch-animation end listener. Action 0 requests permissions and action 1 starts
     * the ad coroutine. Any other value throws NullPointerException, and the target must be a
     * LauncherActivity or the cast fails.
     */
    public static final class LauncherTextListener implements GradientTextView.OnAnimListener {
        public final int action;
        public final Object target;

        public LauncherTextListener(int action, Object target) {
            this.action = action;
            this.target = target;
        }

        @Override // com.jallavan.master.view.GradientTextView.OnAnimListener
        public final void onAnimEnd() {
            int which = this.action;
            if (which == 0) {
                LauncherActivity.requestPermissions((LauncherActivity) this.target);
            } else if (which != 1) {
                throw null;
            } else {
                LauncherActivity.launchInScope((LauncherActivity) this.target);
            }
        }
    }
}
