/*
 * Runs the junk-clean flow against real files under Robolectric's external storage root. Files are
 * made in known junk locations and CleanActivity's view model scans them, then the test works the
 * expandable category list, deletion, CleanAnimActivity and ResultActivity. Activities are started
 * through controllers that tearDown destroys. waitFor() mixes real sleeps, since the scans finish
 * off the main thread, with 50 ms clock steps, and fails after 20 s of wall time. next() reads the
 * application's started-activity queue and skips launches marked "to_previous". The tests cover
 * the path from Home's button, a missing storage permission, a scan that finds nothing, and the
 * back dialog.
 */
package com.jallavan.master.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.clean.model.category.JunkCategory;

import com.jallavan.master.R;
import com.jallavan.master.home.HomeActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.result.ResultActivity;

import internal.modules.common.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Emulated external storage; make() creates files under it, and the scan's sizes below show
     * that CleanActivity reads them from there.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Every controller start() builds, kept so tearDown can take each activity through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // destroyed, so they leave the EventBus
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Koin is stopped last, after the activities that may still use it are destroyed.
        GlobalContext.INSTANCE.stop();
    }

    /**
     * Creates any missing parent directories and writes that many zero bytes, so the file's length
     * is exactly the given number; an existing file is overwritten.
     */
    private File make(String path, int bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the activity is on screen when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall time, not Robolectric's clock: each round sleeps 10 ms for real
        // and moves the looper 50 ms, so 20 s allows about 2000 rounds.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); ) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Intent next(String what, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda store the intent it polled, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // the launcher that the first screen of a run opens on top ("to_previous") is passed over
        waitFor(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && !next[0].getBooleanExtra("to_previous", false));
        // The first intent not marked to_previous must be for the expected class; any other start
        // fails here rather than being skipped.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private CleanActivity scanned(long junkSize) throws InterruptedException {
        // The permission is granted before the activity starts; without it the activity skips the
        // scan, as the permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanActivity clean = start(CleanActivity.class, new Intent(app, CleanActivity.class).putExtra("junk_size", junkSize));
        // Both the file scan and the cache scan must report Complete; with only one done,
        // categories may still be filling.
        waitFor("the scan", () -> clean.getViewModel().fileScanStatus.getValue() == JunkCategory.ScanStatus.Complete
                && clean.getViewModel().cacheScanStatus.getValue() == JunkCategory.ScanStatus.Complete);
        return clean;
    }

    private static View row(CleanActivity clean, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // list is scrolled and the looper idled first to let layout bind the row.
        clean.binding.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return clean.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeButtonScansCleansCountsDownAndReportsAndHomeFollows() throws Exception {
        // Junk made here totals 2000 bytes: cache 1000, log 300, apk 500 and ads 200; the 700-byte
        // DCIM photo is not junk.
        File cache = make("Android/data/com.example.game/cache/img/a.bin", 1000);
        File log = make("tencent/logs/debug.log", 300);
        File apk = make("Download/old.apk", 500);
        File ad = make("ads/banner.dat", 200);
        File photo = make("DCIM/photo.jpg", 700);
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.binding.actionButton.performClick();
        // Home's own intent is reused, so its junk_size extra reaches CleanActivity unchanged.
        Intent fromHome = next("Home's clean intent", CleanActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanActivity clean = start(CleanActivity.class, fromHome);
        waitFor("the scan", () -> clean.getViewModel().fileScanStatus.getValue() == JunkCategory.ScanStatus.Complete
                && clean.getViewModel().cacheScanStatus.getValue() == JunkCategory.ScanStatus.Complete);

        assertEquals(1000, clean.appCacheItem.size);
        assertEquals(300, clean.appLogItem.size);
        assertEquals(500, clean.redundantApkItem.size);
        assertEquals(200, clean.adsGarbageItem.size);
        assertEquals("Scan finished", clean.binding.scanStatus.getText().toString());
        // The size is split into a number view and a unit view; joined, they must equal
        // formatFileSize(2000).
        assertEquals(Utils.formatFileSize(2000), clean.binding.junkSize.getText().toString() + clean.binding.junkSizeUnit.getText());
        assertTrue(clean.binding.cleanJunk.isEnabled());
        // Row 0 is the app cache category, showing the 1000-byte cache file.
        assertEquals(Utils.formatFileSize(1000), text(row(clean, 0), R.id.category_size));

        // a category expands to its rows and collapses again
        row(clean, 0).performClick();
        // Expanding category 0 adds one row for the single app with cache, com.example.game,
        // making 4 + 1 = 5 rows; collapsing it brings back 4.
        assertEquals(5, clean.junkAdapter.getItemCount());
        assertEquals("com.example.game", text(row(clean, 1), R.id.row_name));
        row(clean, 0).performClick();
        assertEquals(4, clean.junkAdapter.getItemCount());

        // the ads garbage row is left out: the sizes follow, and Clean spares its file
        row(clean, 3).performClick();
        // With the category at position 3 (ads garbage) expanded, position 4 is its only file;
        // unchecking it leaves 2000 - 200 = 1800 selected.
        row(clean, 4).findViewById(R.id.row_check).performClick();
        // The selected total is polled through getJunkSize rather than asserted at once, so it may
        // settle after posted work runs.
        waitFor("the new selected size", () -> clean.getJunkSize() == 1800);
        assertEquals(0, clean.adsGarbageItem.size);
        assertEquals(Utils.formatFileSize(1800), clean.binding.junkSize.getText().toString() + clean.binding.junkSizeUnit.getText());

        clean.binding.cleanJunk.performClick();
        Intent toAnim = next("the clean animation", CleanAnimActivity.class);
        // The three selected files are gone, but the cache file's parent chain up to its cache
        // directory is kept.
        assertFalse(cache.exists() || log.exists() || apk.exists());
        assertTrue(cache.getParentFile().getParentFile().isDirectory());
        assertTrue(ad.exists() && photo.exists());
        // Clean finishes itself as it hands off to the animation.
        assertTrue(clean.isFinishing());

        CleanAnimActivity anim = start(CleanAnimActivity.class, toAnim);
        Intent result = next("the result screen", ResultActivity.class);
        assertEquals(FunctionType.CLEAN, result.getSerializableExtra("function"));
        // The result carries the cleaned size formatted as text, 1800 bytes, not the 2000 found.
        assertEquals(Utils.formatFileSize(1800), result.getStringExtra("data"));
        // The size view in the animation is hidden once the result screen has been started.
        assertEquals(View.GONE, anim.binding.cleanSize.getVisibility());
        // Home now shows the junk left: the ads garbage
        assertEquals(Utils.formatFileSize(200), home.binding.junkNumber.getText().toString() + home.binding.junkUnit.getText());
    }

    @Test
    public void withoutStoragePermissionItGoesStraightToTheAnimation() throws Exception {
        File log = make("app.log", 300);
        // No permission is granted here, so CleanActivity passes junk_size 5000 straight on as
        // both size and total, and app.log survives.
        CleanActivity clean = start(CleanActivity.class, new Intent(app, CleanActivity.class).putExtra("junk_size", 5000L));
        Intent toAnim = next("the clean animation", CleanAnimActivity.class);
        assertEquals(5000, toAnim.getLongExtra("size", -1));
        assertEquals(5000, toAnim.getLongExtra("total", -1));
        assertTrue(clean.isFinishing());
        assertTrue(log.exists());
    }

    @Test
    public void withNothingFoundCleanRunsByItselfAndTheCountdownIsSkipped() throws Exception {
        // A DCIM photo is not junk, so the scan finds 0 bytes: Clean stays disabled, and the
        // activity still moves on to the animation with size 0.
        make("DCIM/photo.jpg", 700);
        CleanActivity clean = scanned(5000);
        Intent toAnim = next("the clean animation", CleanAnimActivity.class);
        assertEquals(0, toAnim.getLongExtra("size", -1));
        assertFalse(clean.binding.cleanJunk.isEnabled());

        CleanAnimActivity anim = start(CleanAnimActivity.class, toAnim);
        // With size 0, the cleaning animation is skipped and the complete animation shows
        // directly.
        assertEquals(View.GONE, anim.binding.animClean.getVisibility());
        assertEquals(View.VISIBLE, anim.binding.animComplete.getVisibility());
        assertEquals(Utils.formatFileSize(0), next("the result screen", ResultActivity.class).getStringExtra("data"));
    }

    @Test
    public void backAsksFirstStopGoesHomeAndCleanNowOpensTheAnimation() throws Exception {
        File log = make("app.log", 300);
        // app.log at the storage root counts as 300 bytes of junk, as the Clean now path below
        // shows.
        CleanActivity clean = scanned(5000);
        clean.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(clean.isFinishing());
        ((TextView) dialog.findViewById(R.id.cancel)).performClick();
        // Cancel stops the run and opens Home; no file is deleted.
        next("Home", HomeActivity.class);
        assertTrue(clean.isFinishing());
        assertFalse(dialog.isShowing());
        assertTrue(log.exists());

        // A second run on a fresh scan: this dialog's confirm is labelled "Clean now" and it
        // cleans, sending the 300 bytes found to the animation.
        CleanActivity again = scanned(5000);
        again.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("Clean now", ((TextView) second.findViewById(R.id.confirm)).getText().toString());
        second.findViewById(R.id.confirm).performClick();
        assertEquals(300, next("the clean animation", CleanAnimActivity.class).getLongExtra("size", -1));
        assertTrue(again.isFinishing());
    }
}
