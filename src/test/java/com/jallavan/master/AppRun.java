/*
 * Walks through the app screen by screen: after each step it collects the services and activities
 * the app asked to start, starts services first and then activities in the order asked, and only
 * collects again once that queue is empty. Activities move through pause, setup, stop and destroy
 * as the system would order them, each screen's text is printed, and one listed view may be
 * tapped. The walk stops after 12 screens or after 60 steps in a row that start nothing.
 */
package com.jallavan.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the system would: Robolectric creates the manifest's App, the launcher activity
 * is started, and every activity or service that a screen starts is started in turn. Each screen's
 * visible text is printed. Not part of the test suite (the name has no Test in it); README says how
 * to run it. -Drun.taps=id1,id2 taps views with those resource ids when a screen shows them;
 * -Drun.grant=true runs as if the user had granted the app's permissions before.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Null when another process holds the port; the finally block stops only a server started
        // here.
        backend.BackendServer server = null;
        try {
            server = backend.BackendServer.start(backend.BackendServer.DEFAULT_PORT);
        } catch (java.net.BindException e) {
            System.out.println("(backend port in use: another stand-in serves the same files)");
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            // What the system does for an installed app: it creates the manifest's providers and binds services for real.
            System.setProperty("robolectric.bindRealServices", "true");
            // Creates and registers each provider the manifest declares, under its own authority.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
            // Boolean.getBoolean is true only when the run.grant property is true, ignoring case.
            if (Boolean.getBoolean("run.grant")) {
                // the user has granted the app's runtime permissions before
                shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            }
            ActivityController<? extends Activity> top = null;
            List<String> taps = new ArrayList<>();
            // Splitting an empty property gives one empty string, which is skipped, so there are
            // no taps by default.
            for (String tap : System.getProperty("run.taps", "").split(",")) {
                if (!tap.isEmpty()) taps.add(tap);
            }
            // The first screen is the manifest's launcher activity.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<Intent> pending = new ArrayList<>();
            int quietSteps = 0;
            // 60 quiet steps add up to 30 s of main-looper time plus 3 s of real sleep.
            for (int screens = 0; screens < 12 && quietSteps < 60; ) {
                // An implicit intent has no component class to build, so it is only printed and
                // dropped.
                if (next != null && next.getComponent() == null) {
                    // a screen of the system (e.g. the permission request): the user answers it
                    System.out.println("== system screen: " + next.getAction());
                    next = null;
                }
                if (next != null) {
                    Class<?> target = Class.forName(next.getComponent().getClassName());
                    if (Service.class.isAssignableFrom(target)) {
                        System.out.println("== service started: " + target.getSimpleName());
                        // Creates the service and sends it one start command with flags 0 and
                        // start id 1.
                        Robolectric.buildService(target.asSubclass(Service.class), next).create().startCommand(0, 1);
                    } else {
                        // as the system orders it: the screen below pauses, the new one starts, then the
                        // one below stops (and goes away if it has finished)
                        ActivityController<? extends Activity> below = top;
                        if (below != null) below.pause();
                        top = Robolectric.buildActivity(target.asSubclass(Activity.class), next).setup();
                        if (below != null) {
                            below.stop();
                            if (below.get().isFinishing()) below.destroy();
                        }
                        Activity activity = top.get();
                        screens++;
                        // Lets the new screen's posted work run before its text is printed.
                        idle(Duration.ofMillis(500));
                        System.out.println("== screen: " + target.getSimpleName());
                        print(activity.getWindow().getDecorView(), "   ");
                        tap(activity, taps);
                    }
                    // Any start resets the quiet count.
                    quietSteps = 0;
                }
                idle(Duration.ofMillis(500));
                // New starts are only collected once the queue is empty, so starts made meanwhile
                // wait for the next round.
                if (pending.isEmpty()) {
                    // Robolectric hands back the newest start first: follow them in the order they were made
                    for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) pending.add(0, intent);
                    List<Intent> activities = new ArrayList<>();
                    for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) activities.add(0, intent);
                    pending.addAll(activities);
                }
                next = pending.isEmpty() ? null : pending.remove(0);
                // A step with nothing queued counts as quiet.
                if (next == null) quietSteps++;
            }
        } finally {
            if (server != null) server.stop();
        }
    }

    /**
     * The real sleep gives background threads time to post results, then idleFor runs main-looper
     * tasks due within the duration and moves its clock forward.
     */
    private static void idle(Duration duration) throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Tries the names in order and clicks only the first that resolves to a shown view, so each
     * screen gets at most one tap; getIdentifier gives 0 for an unknown name.
     */
    private static void tap(Activity activity, List<String> taps) {
        for (String name : taps) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("   (tap " + name + ")");
                view.performClick();
                return;
            }
        }
    }

    private static void print(View view, String indent) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) return;
        // Any TextView with text is printed, buttons included, all at the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
