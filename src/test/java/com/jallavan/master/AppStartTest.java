/*
 * Checks that Robolectric builds the manifest's application as App and that App starts Koin. It
 * then creates the package's launcher activity from its launch intent and drains the main looper.
 * The next activity started must be PrivacyActivity.
 */
package com.jallavan.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jallavan.master.home.PrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stopKoin() {
        // Koin's global context lives as long as the test JVM, so it is stopped after each test;
        // otherwise the next test's App would find Koin already started.
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void appStartsFromTheManifestAndTheLauncherAsksForConsentFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertNotNull(GlobalContext.INSTANCE.getOrNull());

        // The launcher is resolved from the manifest's launch intent instead of being named, so
        // the test follows whichever activity the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
    }
}
