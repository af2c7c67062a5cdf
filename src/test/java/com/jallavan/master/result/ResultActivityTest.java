/*
 * Opens ResultActivity for each function with the intent the finishing screens send. It checks the
 * headline, the stored finish times, the cards that suggest other functions, where the native ad
 * slot sits, the rate dialog, and what a card tap opens. The list comes from the RecyclerView's
 * ResultAdapter: a layoutId of 0 marks a function card and 1 the ad slot. Preferences are the Koin
 * SharedPreferences, so edits made in a test reach the next activity it starts.
 * GlobalConfig.nativeAdFirst and CpuCoolerUtil.temp are static and are set right where a test
 * depends on them.
 */
package com.jallavan.master.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import ads.manager.NativeAdShowEvent;
import app.dialog.RateDialog;
import app.globalconfig.GlobalConfig;
import app.result.ResultAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jallavan.master.R;
import com.jallavan.master.boost.BoostActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.util.CpuCoolerUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Milliseconds in an hour, used to age the stored finish times.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @After
    public void tearDown() {
        // Lets the next test's application start Koin again.
        GlobalContext.INSTANCE.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return KoinJavaComponent.get(SharedPreferences.class);
    }

    private ResultActivity start(FunctionType type, String data) {
        // The intent the boost, clean and VPN screens send
        return Robolectric.buildActivity(ResultActivity.class, new Intent(app, ResultActivity.class)
                .putExtra("function", type).putExtra("data", data)).setup().get();
    }

    private static List<ResultModel> items(ResultActivity activity) {
        // The model list bound to the screen, read straight from its adapter.
        return ((ResultAdapter) activity.binding.recyclerView.getAdapter()).getData();
    }

    private static List<Integer> cardTitles(ResultActivity activity) {
        List<Integer> titles = new ArrayList<>();
        for (ResultModel m : items(activity)) {
            // Keeps only the cards, leaving out the ad slot.
            if (m.getLayoutId() == 0) titles.add(m.getTitle());
        }
        return titles;
    }

    @Test
    public void eachFunctionReportsItsFigureAndStoresItsFinishTime() {
        long before = System.currentTimeMillis();
        ResultActivity clean = start(FunctionType.CLEAN, "1.5 MB");
        assertEquals(app.getString(R.string.result_clean_success_content, "1.5 MB"),
                clean.binding.tvContent.getText().toString());
        // Showing the result stores the finish time for that function.
        assertTrue(prefs().getLong("clean_finish", 0) >= before);

        ResultActivity boost = start(FunctionType.BOOST, "12");
        assertEquals(app.getString(R.string.result_boost_success_content, "12", "24"),
                boost.binding.tvContent.getText().toString());
        assertTrue(prefs().getLong("boost_finish", 0) >= before);

        // A CPU cool also lowers the temperature reading
        CpuCoolerUtil.temp = 50;
        ResultActivity cpu = start(FunctionType.CPU, "7");
        assertTrue(cpu.binding.tvContent.getText().toString().contains("7"));
        assertTrue(prefs().getLong("cpu_finish", 0) >= before);
        // From 50, the cool leaves the reading between 45 and 48, a drop of 2 to 5 degrees.
        assertTrue(CpuCoolerUtil.temp >= 45 && CpuCoolerUtil.temp <= 48);
    }

    @Test
    public void cardsOnlyForFunctionsUnusedForAnHourAndNeverForTheCurrentOne() {
        long now = System.currentTimeMillis();
        // With CLEAN current: boost at 2 h old gets a card, battery at 10 min does not, vpn at 59
        // min is still under the hour, and cpu was never used, so it gets a card. That gives boost
        // then cpu.
        prefs().edit().putLong("boost_finish", now - 2 * HOUR)
                .putLong("battery_finish", now - HOUR / 6)
                .putLong("vpn_finish", now - HOUR + 60_000).apply();

        ResultActivity activity = start(FunctionType.CLEAN, "3 MB");
        assertEquals(Arrays.asList(R.string.result_boost_title, R.string.result_cpu_title),
                cardTitles(activity));

        // Never used: every function but the current one gets a card
        prefs().edit().clear().apply();
        assertEquals(Arrays.asList(R.string.result_clean_title, R.string.result_battery_title,
                        R.string.result_cpu_title, R.string.result_vpn_title),
                cardTitles(start(FunctionType.BOOST, "4")));
    }

    @Test
    public void adSlotFirstWhenTheConfigAsksSecondOtherwiseAndTheNativeAdReachesIt() {
        GlobalConfig.nativeAdFirst = 1;
        // A value of 1 puts the slot (layoutId 1) at the top.
        assertEquals(1, (int) items(start(FunctionType.CLEAN, "1 MB")).get(0).getLayoutId());

        GlobalConfig.nativeAdFirst = 2;
        ResultActivity activity = start(FunctionType.CLEAN, "1 MB");
        List<ResultModel> list = items(activity);
        // A value of 2 puts one card first and the slot second.
        assertEquals(0, (int) list.get(0).getLayoutId());
        assertEquals(1, (int) list.get(1).getLayoutId());

        // The native ad AdManager posts lands in the slot
        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
        // The posted event fills the slot's model; idling then lets the list bind the view into
        // result_ad_slot.
        EventBus.getDefault().post(new NativeAdShowEvent(adView, null));
        assertSame(adView, list.get(1).getAdView());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup slot = activity.findViewById(R.id.result_ad_slot);
        assertSame(adView, slot.getChildAt(0));

        // With no cards the slot stands alone
        long now = System.currentTimeMillis();
        // Every function but VPN ran just now, so a VPN result has no cards and the list is only
        // the slot.
        prefs().edit().putLong("clean_finish", now).putLong("boost_finish", now)
                .putLong("battery_finish", now).putLong("cpu_finish", now).apply();
        list = items(start(FunctionType.VPN, ""));
        assertEquals(1, list.size());
        assertEquals(1, (int) list.get(0).getLayoutId());
    }

    @Test
    public void rateDialogShowsOnTheFirstResultOnly() {
        start(FunctionType.CLEAN, "1 MB");
        // 500 ms gives the dialog time to show after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof RateDialog && first.isShowing());
        // The first result shows the dialog and stores -1, and -1 is kept from then on.
        assertEquals(-1, prefs().getInt("use_function_times", 1));

        // Cleared so the next check sees only dialogs from later starts.
        ShadowDialog.reset();
        start(FunctionType.CLEAN, "1 MB");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(-1, prefs().getInt("use_function_times", 1));

        // Any other stored count only counts up
        prefs().edit().putInt("use_function_times", 3).apply();
        start(FunctionType.CLEAN, "1 MB");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
        // A stored 3 becomes 4 and no dialog shows.
        assertEquals(4, prefs().getInt("use_function_times", 1));
    }

    @Test
    public void aCardTapOpensItsFunction() {
        // Idling lays out the list, so the card's view holder exists when looked up.
        GlobalConfig.nativeAdFirst = 2;
        ResultActivity activity = start(FunctionType.BOOST, "5");
        shadowOf(Looper.getMainLooper()).idle();
        // Found by title rather than by position, so the card order does not matter.
        int battery = -1;
        List<ResultModel> list = items(activity);
        for (int i = 0; i < list.size(); i++) {
            Integer title = list.get(i).getTitle();
            if (title != null && title == R.string.result_battery_title) battery = i;
        }
        activity.binding.recyclerView.findViewHolderForAdapterPosition(battery).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FunctionType.BATTERY, next.getSerializableExtra("function"));
        // A card tap opens BoostActivity for BATTERY and closes the result screen.
        assertTrue(activity.isFinishing());
    }
}
