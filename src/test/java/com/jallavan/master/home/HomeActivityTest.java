/*
 * Covers HomeActivity: its function list, the junk estimate, the colour tiers, the drawer,
 * clean-done events and the server message dialog. startHome() writes "clean_finish" into the Koin
 * SharedPreferences before building the activity, so each test chooses how long ago the last clean
 * was. A single controller field holds the current Home, and tearDown destroys it. Started intents
 * are read from the application's queue. frames() draws the decor view repeatedly so the drawer's
 * slide can advance.
 */
package com.jallavan.master.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.AppScopes;
import app.clean.PackageUtilsKt;
import app.clean.event.CleanDoneEvent;
import app.databinding.HomeBinding;
import app.dialog.RateDialog;
import app.dialog.ServerDialog;
import app.globalconfig.GlobalConfig;

import com.jallavan.master.R;
import com.jallavan.master.boost.BoostActivity;
import com.jallavan.master.clean.CleanActivity;
import com.jallavan.master.home.function.Function;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.notification.CommonReceiver;
import com.jallavan.master.vpn.VpnActivity;

import internal.modules.common.util.Utils;

import java.time.Duration;

import kotlinx.coroutines.JobKt;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h1000dp") // tall enough to show all four rows
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * One hour in milliseconds, used to turn hours-ago into timestamps.
     */
    private static final long HOUR = 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds only the latest Home; tests that start several destroy the previous one first, so
     * tearDown handles just the last.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // the app's own config fetch would overwrite the GlobalConfig a test sets
        JobKt.cancelChildren(AppScopes.appScope.getCoroutineContext(), null);
        // These are baseline values: the server message test raises forceVersion to 10 to bring up
        // the dialog and sets forceUpdate to 2 for the forced case.
        GlobalConfig.forceVersion = 1;
        GlobalConfig.forceUpdate = 0;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Koin is stopped after Home is destroyed so the next test's App can start it again.
        GlobalContext.INSTANCE.stop();
    }

    private SharedPreferences prefs() {
        // This is the same SharedPreferences that Home obtains through Koin, so values written
        // here are the ones Home reads.
        return (SharedPreferences) KoinJavaComponent.get(SharedPreferences.class);
    }

    /** Home as the launcher opens it, with the last clean the given hours ago (-1: never). */
    private HomeActivity startHome(long cleanHoursAgo) {
        // -1 stores 0, the never-cleaned case; otherwise, for example, 2 hours stores now minus
        // 7,200,000 ms. apply updates the in-memory values at once, so Home reads them during
        // setup.
        prefs().edit().putLong("clean_finish", cleanHoursAgo < 0 ? 0 : System.currentTimeMillis() - cleanHoursAgo * HOUR).apply();
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Robolectric draws no frames by itself; the drawer slides only as frames are drawn. */
    private static void frames(HomeActivity home) {
        // The bitmap is sized to the configured 360 by 1000 screen so the whole decor view is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(360, 1000, Bitmap.Config.ARGB_8888);
        // 30 draws, each followed by 50 ms of clock, give the drawer 1.5 s to finish sliding.
        for (int i = 0; i < 30; i++) {
            home.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View row(HomeBinding b, int position) {
        // Returns the bound row's view; an unbound position yields null and throws, which the tall
        // screen qualifier avoids for all four rows.
        return b.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsFunctionsEstimateAndBannerAndItsButtonsOpenCleanAndTheDrawer() {
        long now = System.currentTimeMillis();
        // boost and battery were used over half an hour ago, the CPU cooler a moment ago
        prefs().edit().putLong("boost_finish", now - HOUR).putLong("battery_finish", now - 2 * HOUR)
                .putLong("cpu_finish", now - 60_000).commit();
        // The static battery level is what the battery row's warning shows, here "42%".
        CommonReceiver.batteryLevel = 42;
        HomeActivity home = startHome(2);
        HomeBinding b = home.binding;

        assertEquals(4, home.getAdapter().getItemCount());
        String[] names = {"Phone Booster", "Battery Saver", "CPU Cooler", "VPN"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) row(b, i).findViewById(R.id.item_name)).getText().toString());
        }
        String boost = ((TextView) row(b, 0).findViewById(R.id.item_warning)).getText().toString();
        // The boost warning is a percentage that varies, so only its range of 70 to 89 is checked.
        int boostValue = Integer.parseInt(boost.replace("%", ""));
        assertTrue(boost, boostValue >= 70 && boostValue < 90);
        assertEquals("42%", ((TextView) row(b, 1).findViewById(R.id.item_warning)).getText().toString());
        // The CPU cooler, used a minute ago, and the VPN row show no warning.
        assertEquals(View.GONE, row(b, 2).findViewById(R.id.item_warning).getVisibility());
        assertEquals(View.GONE, row(b, 3).findViewById(R.id.item_warning).getVisibility());

        // The expected estimate for a clean two hours ago comes from the same scaleByElapsed, so
        // the text matches without pinning a number.
        long estimate = PackageUtilsKt.scaleByElapsed(2 * HOUR);
        assertEquals(Utils.formatFileSize(estimate), b.junkNumber.getText().toString() + b.junkUnit.getText());
        // the banner (its ad unit from the config) shows its ad
        assertEquals(1, ((ViewGroup) b.bannerContainer.getChildAt(0)).getChildCount());

        b.actionButton.performClick();
        Intent clean = nextStarted();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        // The button passes the estimate in bytes as junk_size, the same value Home displays.
        assertEquals(estimate, clean.getLongExtra("junk_size", -1));

        // the toolbar's navigation button opens the drawer; back closes it before leaving
        for (int i = 0; i < b.toolbar.getChildCount(); i++) {
            // The navigation button has no id, so every ImageButton child of the toolbar is
            // clicked.
            if (b.toolbar.getChildAt(i) instanceof ImageButton) b.toolbar.getChildAt(i).performClick();
        }
        frames(home);
        assertTrue(b.drawerLayout.isDrawerOpen(b.navigationView));
        // The first back only closes the open drawer; the second, with the drawer closed, finishes
        // Home.
        home.onBackPressed();
        frames(home);
        assertFalse(b.drawerLayout.isDrawerOpen(b.navigationView));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tintAndIconsFollowTheHoursSinceTheLastClean() {
        // Samples of 2, 10 and 20 hours and never (-1) map to the theme, yellow, red and red
        // tiers; only these samples are checked, not where one tier ends.
        long[] hours = {2, 10, 20, -1};
        int[] colors = {R.color.theme_color, R.color.home_bg_yellow, R.color.home_bg_red, R.color.home_bg_red};
        int[] boostIcons = {R.drawable.ic_boost_blue, R.drawable.ic_boost_yellow, R.drawable.ic_boost_red, R.drawable.ic_boost_red};
        int[] vpnIcons = {R.drawable.ic_vpn_blue, R.drawable.ic_vpn_yellow, R.drawable.ic_vpn_red, R.drawable.ic_vpn_red};
        for (int i = 0; i < hours.length; i++) {
            HomeActivity home = startHome(hours[i]);
            String tier = hours[i] + " h";
            assertEquals(tier, ContextCompat.getColor(home, colors[i]),
                    ((ColorDrawable) home.binding.rootLayout.getBackground()).getColor());
            Function first = (Function) home.getAdapter().getData().get(0);
            Function last = (Function) home.getAdapter().getData().get(3);
            assertEquals(tier, boostIcons[i], first.getIcon());
            assertEquals(tier, vpnIcons[i], last.getIcon());
            // Each Home is destroyed before the next starts, and the field is cleared so tearDown
            // does not destroy it twice.
            controller.pause().stop().destroy();
            controller = null;
        }
        // never cleaned: the estimate is the 2 to 3 GB of the longest tier
        long junk = (Long) startHome(-1).junkSizeStore.getValue(controller.get(), HomeActivity.$$delegatedProperties[0]);
        // The value read through the Kotlin property delegate must lie between 2L << 30 =
        // 2,147,483,648 bytes and just under 3L << 30 = 3,221,225,472 bytes.
        assertTrue(junk >= 2L << 30 && junk < 3L << 30);
    }

    @Test
    public void rowsOpenTheirFunctions() {
        HomeBinding b = startHome(2).binding;
        // Rows 0 to 2 all open BoostActivity and differ only in the function extra; row 3 opens
        // VpnActivity.
        FunctionType[] types = {FunctionType.BOOST, FunctionType.BATTERY, FunctionType.CPU};
        for (int i = 0; i < 3; i++) {
            row(b, i).performClick();
            Intent intent = nextStarted();
            assertEquals(BoostActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getSerializableExtra("function"));
        }
        row(b, 3).performClick();
        assertEquals(VpnActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCleanUpdatesTheFigureTheButtonPasses() {
        HomeActivity home = startHome(20);
        EventBus.getDefault().post(new CleanDoneEvent(1536));
        // 1536 bytes from the event is shown as "1.5 KB", split across the number and unit views.
        assertEquals("1.5 KB", home.binding.junkNumber.getText().toString() + home.binding.junkUnit.getText());
        EventBus.getDefault().post(new CleanDoneEvent(-5));
        home.binding.actionButton.performClick();
        // After a negative size is posted, the button passes 0, so a negative figure never reaches
        // CleanActivity.
        assertEquals(0, nextStarted().getLongExtra("junk_size", -1));
    }

    /** Taps the drawer row that shows the given text, as a finger would. */
    private static boolean tapDrawer(View view, String text) {
        // contentEquals compares against any CharSequence, since the view's text may not be a
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view.performClick();
        }
        // Searches the children depth-first and stops at the first row that accepts the click.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapDrawer(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private void tapDrawer(HomeActivity home, int entry) {
        // Fails if no view in the drawer shows the entry's text or if the click is not handled.
        assertTrue(tapDrawer(home.binding.navigationView, home.getString(entry)));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        HomeActivity home = startHome(2);
        tapDrawer(home, R.string.drawer_about);
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapDrawer(home, R.string.drawer_faq);
        assertEquals(FaqActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapDrawer(home, R.string.drawer_privacy);
        assertEquals(PrivacyContentActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapDrawer(home, R.string.drawer_feedback);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback opens an ACTION_SENDTO mailto intent addressed to app_email.
        assertEquals("mailto:" + home.getString(R.string.app_email), mail.getDataString());

        tapDrawer(home, R.string.drawer_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        ViewGroup stars = rate.findViewById(R.id.ratingBar);
        // Child 4 is the fifth star; tapping it closes the dialog and opens the market details
        // link for the package.
        stars.getChildAt(4).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + home.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void serverMessageShowsWhenTheConfigAsksAndAtMostEveryTwoDays() {
        GlobalConfig.forceVersion = 10;
        GlobalConfig.forceTextContent = "Please update";
        // A show time of 0 puts the last showing far in the past, so the two-day limit allows the
        // dialog now.
        prefs().edit().putLong("update_dialog_show_time", 0).commit();
        startHome(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServerDialog && dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Showing the dialog records a time, and that time keeps the next start from showing it
        // again.
        assertTrue(prefs().getLong("update_dialog_show_time", 0) > 0);
        // confirm with forceUpdate 0: the store opens and the dialog closes
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        controller.pause().stop().destroy();

        // shown a moment ago: not again
        startHome(2);
        // The latest dialog is still the same object, so no new dialog was shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();

        // a forced update shows it anyway, and confirming keeps it open
        GlobalConfig.forceUpdate = 2;
        startHome(2);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced != dialog && forced.isShowing());
        forced.findViewById(R.id.confirm).performClick();
        // With forceUpdate 2, confirm opens the store but leaves the dialog up; only cancel closes
        // it.
        assertTrue(forced.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        forced.findViewById(R.id.cancel).performClick();
        assertFalse(forced.isShowing());

        // an old config version never shows it
        controller.pause().stop().destroy();
        // Version 9 is below the 10 that showed the dialog; even with forceUpdate still 2, no
        // dialog appears.
        GlobalConfig.forceVersion = 9;
        startHome(2);
        assertSame(forced, ShadowDialog.getLatestDialog());
    }
}
