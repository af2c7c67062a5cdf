package com.jallavan.master.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import ads.manager.AdManager;
import app.globalconfig.GlobalConfig;

import com.jallavan.master.R;
import com.jallavan.master.notification.CommonService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 1: consent, launcher wait, storage permission, Home; the launcher again after the background. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    private final int maxRetries = GlobalConfig.maxRetries;
    private final List<LauncherActivity> launchers = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock the test moves
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        GlobalConfig.maxRetries = maxRetries;
        AdManager.adCache.clear();
        for (LauncherActivity launcher : launchers) {
            if (EventBus.getDefault().isRegistered(launcher)) EventBus.getDefault().unregister(launcher);
        }
        GlobalContext.INSTANCE.stop();
    }

    private SharedPreferences prefs() {
        return (SharedPreferences) KoinJavaComponent.get(SharedPreferences.class);
    }

    private LauncherActivity launch(Intent intent) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        launchers.add(launcher);
        return launcher;
    }

    /** Moves the clock in 50 ms steps: a paused choreographer draws one animation frame a step. */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshStartAsksConsentThenTheStartAdLeadsThroughThePermissionToHome() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity first = launch(start);
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertNull("nothing runs before consent", shadowOf(app).getNextStartedService());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, consent).setup().get();
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertTrue(prefs().getBoolean("agree_privacy", false));
        assertTrue(privacy.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), again.getComponent().getClassName());

        LauncherActivity launcher = launch(again);
        assertEquals(CommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The start ad has loaded: AdManager posts "start", which cuts the long wait to 1 s.
        EventBus.getDefault().post("start");
        idle(1300);
        PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertNull("Home waits for the answer", nextActivity());

        shadowOf(app).grantPermissions(STORAGE);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertEquals(HomeActivity.class.getName(), nextActivity());
        assertTrue(launcher.isFinishing());
        // The cancelled maxRetries-second wait must not carry on the launch a second time.
        idle(GlobalConfig.maxRetries * 1000L);
        assertNull(nextActivity());
    }

    @Test
    public void withoutAStartAdTheLauncherWaitsMaxRetriesSecondsAndOpensHomeWithoutAsking() {
        prefs().edit().putBoolean("agree_privacy", true).commit();
        GlobalConfig.maxRetries = 2;
        LauncherActivity launcher = launch(new Intent(app, LauncherActivity.class));
        assertEquals("a second start skips the consent", CommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle(1800);
        assertNull(nextActivity());
        idle(500);
        assertEquals(HomeActivity.class.getName(), nextActivity());
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getLastRequestedPermission());

        // A start ad that loads after the launcher left asks nothing and opens nothing.
        EventBus.getDefault().post("start");
        idle(1500);
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertNull(nextActivity());
    }

    @Test
    public void aCachedAdShortensTheWaitToOneSecondAndEitherPermissionAnswerGoesOn() {
        prefs().edit().putBoolean("agree_privacy", true).commit();
        AdManager.adCache.put("start", new AdManager.AdModel(null, null, null, null, "int", "cached", 1, 0, System.currentTimeMillis()));
        shadowOf(app).grantPermissions(STORAGE);
        LauncherActivity held = launch(new Intent(app, LauncherActivity.class));
        idle(800);
        assertNull(nextActivity());
        idle(500);
        assertNull("a held permission is not asked again", shadowOf(held).getLastRequestedPermission());
        assertEquals(HomeActivity.class.getName(), nextActivity());

        shadowOf(app).denyPermissions(STORAGE);
        LauncherActivity refused = launch(new Intent(app, LauncherActivity.class));
        idle(1300);
        PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertEquals(HomeActivity.class.getName(), nextActivity());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheLauncherWhichReturnsWithoutASecondHome() {
        prefs().edit().putBoolean("agree_privacy", true).commit();
        GlobalConfig.maxRetries = 1;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities(); // Home on screen is where this test begins
        home.pause().stop();
        assertNull("leaving starts nothing", nextActivity());

        home.restart().resume();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("to_previous", false));
        LauncherActivity launcher = launch(back);
        assertNull("the launcher itself opens no launcher", nextActivity());
        idle(1300);
        assertTrue(launcher.isFinishing());
        assertNull("no second Home", nextActivity());
        assertFalse(home.get().isFinishing());
        home.pause().stop().destroy();
    }
}
