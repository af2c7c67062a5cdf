package com.jallavan.master.home;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import app.globalconfig.GlobalConfig;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherDbgTest {
    @Test
    public void dbg() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).edit().putBoolean("agree_privacy", true).commit();
        System.out.println("DBG scale=" + ValueAnimator.getDurationScale() + " maxRetries=" + GlobalConfig.maxRetries + " t=" + SystemClock.uptimeMillis());
        LauncherActivity l = Robolectric.buildActivity(LauncherActivity.class, new Intent(app, LauncherActivity.class)).setup().get();
        System.out.println("DBG after setup t=" + SystemClock.uptimeMillis() + " anim=" + l.binding.gradientText.animator + " dur=" + l.binding.gradientText.animator.getDuration());
        for (int i = 0; i < 70; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent n = shadowOf(app).getNextStartedActivity();
            System.out.println("DBG t=" + SystemClock.uptimeMillis() + " p=" + l.binding.gradientText.animatedProgress + " next=" + (n == null ? null : n.getComponent()) + " fin=" + l.isFinishing() + " perm=" + shadowOf(l).getLastRequestedPermission());
            if (i == 10) EventBus.getDefault().post("start");
        }
    }
}
