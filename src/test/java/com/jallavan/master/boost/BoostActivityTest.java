/*
 * Drives BoostActivity through its app scan on a paused Choreographer and Robolectric's main
 * looper, with fake packages registered in the shadow package manager. start() builds the activity
 * from the same "function" extra Home sends and waits for the Lottie compositions; runUntil() then
 * moves the clock in 50 ms steps while polling the activity. The tests check the per-type toolbar
 * title, that only non-system apps are shown and at most 30, and the back dialog's continue and
 * stop paths. They also check the ResultActivity intent, whose "data" extra holds the count as a
 * string. The last test points CpuCoolerUtil's static sensor paths at temporary files and restores
 * them afterwards.
 */
package com.jallavan.master.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import app.databinding.ActivityBoostBinding;

import com.jallavan.master.R;
import com.jallavan.master.home.HomeActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.result.ResultActivity;
import com.jallavan.master.util.CpuCoolerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    @Before
    public void setUp() {
        // Frames come only as the test moves the clock, so an endless animation cannot run it on
        ShadowChoreographer.setPaused(true);
        // With frames paused, a frame falls due every 30 ms of moved clock, so each 50 ms looper
        // step advances animations by one or two frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(30));
    }

    @After
    public void tearDown() {
        // Koin is process-wide; stopping it lets the next test's App start it again.
        GlobalContext.INSTANCE.stop();
    }

    /**
     * The application Robolectric created for this test; its shadow package manager holds the
     * packages install() adds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given ApplicationInfo flags and a label equal to its package
     * name, so the name the scan shows can be compared with the package list; a red icon is set so
     * an icon lookup for the package finds one.
     */
    private void install(String pkg, int flags) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.flags = flags;
        ai.nonLocalizedLabel = pkg;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
    }

    /** Steps the clock 50 ms at a time until done. */
    private static boolean runUntil(BooleanSupplier done, long maxMs) {
        // The condition is checked before each step, so one that already holds costs no clock
        // time; for example, a maxMs of 30_000 allows 600 steps of 50 ms, with one last check
        // after the final step.
        for (long t = 0; t < maxMs; t += 50) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    private BoostActivity start(FunctionType type) throws InterruptedException {
        // The intent Home's function list sends
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class,
                new Intent(app, BoostActivity.class).putExtra("function", type)).setup().get();
        // Lottie parses the three files on its own thread: wait for them without moving the clock
        ActivityBoostBinding b = activity.binding;
        // Real sleeps give Lottie's worker thread time to finish, while idle() runs posted
        // callbacks without moving the clock; after 1000 rounds (about 10 s) it gives up, and the
        // asserts below fail.
        for (int i = 0; i < 1000 && (b.loadingAnimation.getComposition() == null
                || b.functionAnimation.getComposition() == null || b.finishAnimation.getComposition() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(b.functionAnimation.getComposition());
        assertNotNull(b.finishAnimation.getComposition());
        return activity;
    }

    @Test
    public void scanShowsOnlyUserAppsOneByOneThenOpensTheResultWithTheirCount() throws Exception {
        // 32 user apps is two more than the 30 that may be shown, so the cap is exercised; the
        // system and updated-system packages installed next must never appear.
        List<String> user = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            user.add(String.format("org.user.app%02d", i));
            install(user.get(i), 0);
        }
        install("android.system.one", ApplicationInfo.FLAG_SYSTEM);
        install("android.system.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        BoostActivity activity = start(FunctionType.BOOST);
        assertEquals(app.getString(R.string.phone_booster), activity.binding.toolbar.getTitle());
        List<String> shown = new ArrayList<>();
        // A name is recorded only when it is non-empty and differs from the last one recorded, so
        // a name that stays on screen for several steps counts once; polling ends when the
        // activity is finishing.
        assertTrue(runUntil(() -> {
            String name = activity.binding.appName.getText().toString();
            if (!name.isEmpty() && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name))) {
                shown.add(name);
            }
            return activity.isFinishing();
        }, 30_000));

        // At most 30, user apps only, each shown once in turn
        assertEquals(30, activity.items.size());
        assertEquals(30, shown.size());
        assertTrue(user.containsAll(shown));
        assertEquals(30, shown.stream().distinct().count());
        // close_app is formatted with 30 and 30, so the counter must read all 30 of 30 at the end.
        assertEquals(app.getString(R.string.close_app, 30, 30), activity.binding.appClose.getText().toString());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(FunctionType.BOOST, result.getSerializableExtra("function"));
        // The count reaches ResultActivity as a string extra, "30", not as an int.
        assertEquals("30", result.getStringExtra("data"));
    }

    @Test
    public void batteryAndCpuGetTheirTitlesAndTheirTypeReachesTheResult() throws Exception {
        for (FunctionType type : Arrays.asList(FunctionType.BATTERY, FunctionType.CPU)) {
            BoostActivity activity = start(type);
            // Only BATTERY and CPU are covered here; BOOST's title is checked in the scan test.
            int title = type == FunctionType.BATTERY ? R.string.battery_saver : R.string.cpu_cooler;
            assertEquals(app.getString(title), activity.binding.toolbar.getTitle());
            // No user apps: the scan goes straight to the finish animation, and the count is 0
            assertTrue(runUntil(activity::isFinishing, 10_000));
            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(type, result.getSerializableExtra("function"));
            assertEquals("0", result.getStringExtra("data"));
        }
    }

    @Test
    public void backAsksFirstThenContinueResumesAndStopGoesHome() throws Exception {
        for (int i = 0; i < 5; i++) install("org.user.app" + i, 0);
        BoostActivity activity = start(FunctionType.BOOST);
        // The stage is polled until getCurrentStage reports 2, so back is pressed while the run is
        // under way.
        assertTrue(runUntil(() -> activity.getCurrentStage() == 2, 10_000));

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The condition never holds; this only lets 2 s of clock pass while the dialog is open.
        runUntil(() -> false, 2_000);
        // The scan waits while the question is open
        assertEquals(2, activity.getCurrentStage());
        assertFalse(activity.isFinishing());

        // Confirm resumes the run: the dialog closes, the stage reaches 5, and the activity
        // finishes after starting ResultActivity.
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(runUntil(activity::isFinishing, 10_000));
        assertEquals(5, activity.getCurrentStage());
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The five apps installed above are still registered, so this CPU run has apps to show
        // when back is pressed 500 ms in.
        BoostActivity second = start(FunctionType.CPU);
        runUntil(() -> false, 500);
        second.onBackPressed();
        // Cancel stops at once: the activity is already finishing when the click returns, and its
        // next started activity is HomeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(second.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Moves 12 s of clock so that any callback still posted by the stopped run gets a chance
        // to start an activity before the drain below.
        runUntil(() -> false, 12_000);
        // Stopped: no result screen follows
        for (Intent started; (started = shadowOf(second).getNextStartedActivity()) != null; ) {
            assertNotEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void thermalFileInThousandthsReadsAsDegreesAndUnreadableOrEmptyFallsBack() throws Exception {
        // A temporary directory holds three sensor files: a reading in thousandths, a reading far
        // out of range, and an empty file.
        File dir = Files.createTempDirectory("thermal").toFile();
        File milli = new File(dir, "temp");
        // 45000 thousandths of a degree is expected to read as 45 degrees (45000 / 1000).
        Files.write(milli.toPath(), "45000\n".getBytes());
        File outOfRange = new File(dir, "bad");
        Files.write(outOfRange.toPath(), "999999999\n".getBytes());
        File empty = new File(dir, "empty");
        Files.write(empty.toPath(), new byte[0]);

        // The sensor path list is static state; saving it lets the finally block restore it, so
        // other tests keep the real paths.
        List<String> paths = CpuCoolerUtil.INSTANCE.getSensorPaths();
        try {
            // An out-of-range reading is skipped for the next file
            CpuCoolerUtil.INSTANCE.setSensorPaths(Arrays.asList(outOfRange.getPath(), milli.getPath()));
            CpuCoolerUtil.updateTemp();
            // The first path's 999999999 is passed over and the second path's 45000 is used,
            // giving 45 for both temp and coolerValue.
            assertEquals(45, CpuCoolerUtil.temp);
            assertEquals(45f, CpuCoolerUtil.coolerValue, 0f);

            CpuCoolerUtil.INSTANCE.setSensorPaths(Arrays.asList(new File(dir, "missing").getPath()));
            CpuCoolerUtil.updateTemp();
            // With no readable file, temp falls back to a value in 36..45 inclusive; only the
            // range is fixed, not the exact number.
            assertTrue(CpuCoolerUtil.temp >= 36 && CpuCoolerUtil.temp <= 45);

            // A sensor file with no line falls back the same way
            CpuCoolerUtil.temp = 0;
            CpuCoolerUtil.INSTANCE.setSensorPaths(Arrays.asList(empty.getPath()));
            // temp was zeroed just before, so this range check passes only if the call sets a
            // fresh fallback value instead of keeping the previous one.
            CpuCoolerUtil.updateTemp();
            assertTrue(CpuCoolerUtil.temp >= 36 && CpuCoolerUtil.temp <= 45);
        } finally {
            // Runs even when an assertion fails. The directory is deleted last because File.delete
            // does not remove a directory that still has files.
            CpuCoolerUtil.INSTANCE.setSensorPaths(paths);
            milli.delete();
            outOfRange.delete();
            empty.delete();
            dir.delete();
        }
    }
}
