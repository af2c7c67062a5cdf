package com.jallavan.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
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

/**
 * Starts the app as the system would: Robolectric creates the manifest's App, the launcher activity
 * is started, and every activity or service that a screen starts is started in turn. Each screen's
 * visible text is printed. Not part of the test suite (the name has no Test in it); README says how
 * to run it. -Drun.taps=id1,id2 taps views with those resource ids when a screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        backend.BackendServer server = backend.BackendServer.start(backend.BackendServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            List<String> taps = new ArrayList<>();
            for (String tap : System.getProperty("run.taps", "").split(",")) {
                if (!tap.isEmpty()) taps.add(tap);
            }
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            int quietSteps = 0;
            for (int screens = 0; screens < 12 && quietSteps < 60; ) {
                if (next != null) {
                    Class<?> target = Class.forName(next.getComponent().getClassName());
                    if (Service.class.isAssignableFrom(target)) {
                        System.out.println("== service started: " + target.getSimpleName());
                        Robolectric.buildService(target.asSubclass(Service.class), next).create().startCommand(0, 1);
                    } else {
                        Activity activity = Robolectric.buildActivity(target.asSubclass(Activity.class), next).setup().get();
                        screens++;
                        idle(Duration.ofMillis(500));
                        System.out.println("== screen: " + target.getSimpleName());
                        print(activity.getWindow().getDecorView(), "   ");
                        tap(activity, taps);
                    }
                    quietSteps = 0;
                }
                idle(Duration.ofMillis(500));
                next = shadowOf(app).getNextStartedService();
                if (next == null) next = shadowOf(app).getNextStartedActivity();
                if (next == null) quietSteps++;
            }
        } finally {
            server.stop();
        }
    }

    private static void idle(Duration duration) throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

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
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
