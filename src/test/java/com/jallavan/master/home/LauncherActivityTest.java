/*
 * Runs LauncherActivity through the app's start paths under Robolectric. On a first start it
 * routes to PrivacyActivity. Once consent is given it starts CommonService, waits for the start
 * ad, asks for storage permission and hands off to Home with NavAdActivity on top. The other paths
 * are the no-ad timeout, the cached-ad shortcut and the return from the background. The tests
 * share static state (AdManager's sources and cache, the Koin context, EventBus registrations,
 * GlobalConfig), which setUp and tearDown reset around each test. Time moves only as the tests
 * idle the main looper, so the launcher's delays fire at known points.
 */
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
import app.AllConfigCoroutineKt;
import app.AppScopes;
import app.globalconfig.GlobalConfig;
import backend.BackendServer;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.jallavan.master.R;
import com.jallavan.master.advert.NavAdActivity;
import com.jallavan.master.notification.CommonService;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
import org.robolectric.util.ReflectionHelpers;

/** The start: consent, launcher wait, storage permission, Home; the launcher again after the background. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The permission request starts an intent with no component, so nextActivity reports this
     * action for it.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS"; // the system dialog
    /**
     * Shared by every test in the class; null when the port was already bound at class start.
     */
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every launcher built here, so tearDown can unregister the ones still on EventBus; otherwise
     * a later "start" post could reach a launcher from an earlier test.
     */
    private final List<LauncherActivity> launchers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            // A BindException here is not a failure, since the catch below treats the port as
            // already served.
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (BindException e) {
            server = null; // another test run already serves the same files on this port
        }
    }

    @AfterClass
    public static void stopBackend() {
        // Stops only a server this class started itself.
        if (server != null) server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, animation frames run only as idle() advances the clock;
        // tearDown unpauses it.
        ShadowChoreographer.setPaused(true); // animation frames follow the clock the test moves
        // Emptied so the wait below sees sources fetched for this test's application, not a list
        // left by an earlier test.
        AdManager.INSTANCE.getStartAdSources().clear();
        // No cached ad may shorten the launcher's wait unless a test puts one in.
        AdManager.adCache.clear();
        // App.onCreate fetches the config; wait for its start-ad sources (fetch again if it missed them).
        if (!idleUntil(() -> AdManager.INSTANCE.getStartAdSources().size() == 3, 10_000)) {
            // startBackend tries the bind again and leaves server null if the port is still taken.
            if (server == null) startBackend();
            // The second fetch must deliver the three sources within its own 10 s, or setUp fails
            // the test.
            AllConfigCoroutineKt.getAllConfig(AppScopes.appScope);
            assertTrue(idleUntil(() -> AdManager.INSTANCE.getStartAdSources().size() == 3, 10_000));
        }
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        // Called with no unit names, so no failing ad units set by a test carry into the next one.
        MobileAds.failLoadsOf();
        AudienceNetworkAds.failLoadsOf();
        AdManager.adCache.clear();
        for (LauncherActivity launcher : launchers) {
            if (EventBus.getDefault().isRegistered(launcher)) EventBus.getDefault().unregister(launcher);
        }
        // Stopping Koin lets the next test's application start it again.
        GlobalContext.INSTANCE.stop();
    }

    /**
     * Checks the condition before each pass, so one that already holds returns true without
     * idling. Otherwise it drains the main looper, sleeps 10 ms of real time and gives up with
     * false once the deadline passes.
     */
    private boolean idleUntil(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Moves the clock in 50 ms steps: a paused choreographer draws one animation frame a step. */
    private static void idle(long ms) {
        // The clock moves in whole steps: idle(1300) runs 26 steps of 50 ms, and idle(120) rounds
        // up to 3 steps, 150 ms.
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private SharedPreferences prefs() {
        // The same preferences the app code gets from Koin, so writes here reach the activities
        // under test.
        return (SharedPreferences) KoinJavaComponent.get(SharedPreferences.class);
    }

    private LauncherActivity launch(Intent intent) {
        // setup() runs create through resume, so the launcher's start logic has already run when
        // this returns.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        launchers.add(launcher);
        return launcher;
    }

    /** The latest started activity (Robolectric hands them out newest first). */
    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents with no component report their action, and null means none is queued.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void freshStartAsksConsentThenTheStartAdLeadsThroughThePermissionToHome() {
        // The launch intent for the app's own package, as a home screen would send it.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity first = launch(start);
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), consent.getComponent().getClassName());
        // Without agree_privacy the launcher hands off to the consent screen and finishes at once.
        assertTrue(first.isFinishing());
        assertNull("nothing runs before consent", shadowOf(app).getNextStartedService());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, consent).setup().get();
        // Agreeing stores agree_privacy and starts the launcher again.
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertTrue(prefs().getBoolean("agree_privacy", false));
        assertTrue(privacy.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), again.getComponent().getClassName());

        // The launcher loads the start ad; once loaded, AdManager posts "start" and the wait ends 1 s later.
        LauncherActivity launcher = launch(again);
        // With consent stored, the service starts before any waiting.
        assertEquals(CommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 1300 ms covers the start-ad load plus the 1 s wait after "start", with a margin.
        idle(1300);
        PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertEquals(ASK, nextActivity());
        // At this point the dialog is the only activity started.
        assertNull("Home waits for the answer", nextActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not answer the request itself, so the test delivers the grant to the
        // launcher.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        // NavAdActivity was started after Home, so it comes off the queue first.
        assertEquals("the start ad, over Home", NavAdActivity.class.getName(), nextActivity());
        assertEquals(HomeActivity.class.getName(), nextActivity());
        assertTrue(launcher.isFinishing());
        // The cancelled startPageSeconds-second wait must not carry on the launch a second time.
        idle(GlobalConfig.startPageSeconds * 1000L);
        // Nothing is started while the long wait runs out.
        assertNull(nextActivity());
    }

    @Test
    public void withoutAStartAdTheLauncherWaitsMaxRetriesSecondsAndOpensHomeWithoutAsking() {
        // Consent is stored directly, so this launch skips the privacy screen.
        prefs().edit().putBoolean("agree_privacy", true).commit();
        // Sets a 2 s wait, which the idles below measure.
        GlobalConfig.startPageSeconds = 2;
        // Names the start-ad units whose loads fail, so no "start" post arrives.
        AudienceNetworkAds.failLoadsOf("IMG_16_9_APP_INSTALL#start_nav");
        MobileAds.failLoadsOf("ca-app-pub-3940256099942544/1033173712", "ca-app-pub-3940256099942544/2247696110");
        LauncherActivity launcher = launch(new Intent(app, LauncherActivity.class));
        assertEquals("a second start skips the consent", CommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 1800 ms is still inside the 2000 ms wait, and the next 500 ms carry it past.
        idle(1800);
        assertNull(nextActivity());
        idle(500);
        assertEquals(HomeActivity.class.getName(), nextActivity());
        assertTrue(launcher.isFinishing());
        // The timeout path opens Home without asking for the storage permission.
        assertNull(shadowOf(launcher).getLastRequestedPermission());

        // A start ad that loads after the launcher left asks nothing and opens nothing.
        EventBus.getDefault().post("start");
        // Gives a late "start" event time to act, which it must not.
        idle(1500);
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertNull(nextActivity());
    }

    @Test
    public void aCachedAdShortensTheWaitToOneSecondAndEitherPermissionAnswerGoesOn() {
        prefs().edit().putBoolean("agree_privacy", true).commit();
        // A cached "start" ad stamped now is already there when the launcher looks, so the wait is
        // about 1 s: nothing at 800 ms, Home by 1300 ms.
        AdManager.adCache.put("start", new AdManager.AdModel(null, null, null, null, "int", "cached", 1, 0, System.currentTimeMillis()));
        // The permission is granted before launch, so no request may follow.
        shadowOf(app).grantPermissions(STORAGE);
        LauncherActivity held = launch(new Intent(app, LauncherActivity.class));
        idle(800);
        assertNull(nextActivity());
        idle(500);
        assertNull("a held permission is not asked again", shadowOf(held).getLastRequestedPermission());
        assertEquals(HomeActivity.class.getName(), nextActivity());

        // Denied now, so the second launcher has to ask.
        shadowOf(app).denyPermissions(STORAGE);
        LauncherActivity refused = launch(new Intent(app, LauncherActivity.class));
        idle(1300);
        PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertEquals(ASK, nextActivity());
        // A denial still leads on to Home.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertEquals(HomeActivity.class.getName(), nextActivity());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheLauncherWhichShowsTheStartAdWithoutASecondHome() {
        prefs().edit().putBoolean("agree_privacy", true).commit();
        shadowOf(app).grantPermissions(STORAGE);
        // Home is set up first to stand for the screen the user is on.
        ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities(); // Home on screen is where this test begins
        // A rotation: this Home stops while changing configurations and a new one starts.
        ReflectionHelpers.setField(rotated.get(), "mChangingConfigurations", true);
        rotated.pause().stop();
        // The new Home starts before the old one is destroyed, as it does during a rotation.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        rotated.destroy();
        assertNull("a rotation is no return", nextActivity());
        // A plain stop only marks the app as gone to the background.
        home.pause().stop();
        assertNull("leaving starts nothing", nextActivity());

        // Restarting after that stop is what opens the launcher with to_previous set.
        home.restart().resume();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("to_previous", false));
        // A launcher opened with to_previous shows the start ad and finishes instead of opening
        // Home.
        LauncherActivity launcher = launch(back);
        assertNull("the launcher itself opens no launcher", nextActivity());
        idle(1300);
        assertTrue(launcher.isFinishing());
        assertEquals(NavAdActivity.class.getName(), nextActivity());
        assertNull("no second Home", nextActivity());
        // The Home that came back is still the one in use.
        assertFalse(home.get().isFinishing());
        home.pause().stop().destroy();
    }
}
