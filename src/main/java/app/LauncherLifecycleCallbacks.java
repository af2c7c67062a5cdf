/*
 * Only the start and stop callbacks do anything. The count lives in a Ref.IntRef passed in, so the
 * code that created it shares the same number, and recreating carries one stop's rotation state to
 * the next start.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jallavan.master.home.LauncherActivity;
import com.jallavan.master.home.PrivacyActivity;

import kotlin.jvm.internal.Ref;

/**
 * Counts the started activities in counter.element. When the count rises from zero, the app comes
 * back from the background: the launcher opens on top with "to_previous" set, shows the start ad
 * and finishes back to the screen the user left. The launch and consent screens are left alone, and
 * so is a screen that is only being re-created (rotation), whose stop and start are no leave.
 */
public final class LauncherLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Application application;
    public final Ref.IntRef counter;
    private boolean recreating;

    public LauncherLifecycleCallbacks(Application application, Ref.IntRef counter) {
        this.application = application;
        this.counter = counter;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old value: the first screen starting from 0 may open the
        // launcher, while a second start (1 to 2) never does.
        if (counter.element++ == 0 && !recreating && !(activity instanceof LauncherActivity) && !(activity instanceof PrivacyActivity)) {
            activity.startActivity(new Intent(application, LauncherActivity.class).putExtra("to_previous", true));
        }
        // Cleared after every start, so a rotation excuses only its own restart.
        recreating = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before the count drops, so the rotated screen's start at count 0 is not taken for a
        // return.
        recreating = activity.isChangingConfigurations();
        if (counter.element > 0) {
            counter.element--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
