/*
 * Drives the ad manager under Robolectric with a local BackendServer on the default port: each
 * test first waits for the app's own start-up config fetch, then loads ads by place and checks
 * what the shared adCache holds, which screen a show opens and which NativeAdShowEvent it posts.
 * Most tests replace the fetched config with JSON built by applyConfig, place and src. The
 * failLoadsOf calls decide which ad ids fail to load, and tearDown clears them, unregisters from
 * EventBus and stops Koin for the next test's app.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AllConfigCoroutineKt;
import app.AppScopes;
import app.vpn.VpnFinishCoroutine;
import backend.BackendServer;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.jallavan.master.R;
import com.jallavan.master.advert.NavAdActivity;
import com.jallavan.master.home.HomeActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.network.model.ConfigModel;
import com.jallavan.master.result.ResultActivity;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Ad ids that the fetched config gives to start's and finish's sources, checked against the
     * cached models.
     */
    private static final String FB_START = "IMG_16_9_APP_INSTALL#start_nav";
    private static final String ADMOB_INT = "ca-app-pub-3940256099942544/1033173712";
    private static final String ADMOB_NAV = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Stays null when the port was taken, and only a server started here is stopped.
     */
    private static BackendServer server;
    /**
     * Native show events seen by this test instance, in posting order.
     */
    private final List<NativeAdShowEvent> events = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (BindException e) {
            server = null; // another test run already serves the same files on this port
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) server.stop();
    }

    @Before
    public void awaitAppConfig() throws Exception {
        // Clearing first makes the wait below see sources applied by this test's start-up fetch,
        // not ones left by an earlier test in the same sandbox.
        AdManager.INSTANCE.getStartAdSources().clear();
        AdManager.adCache.clear();
        // App.onCreate fetched the config from the backend; its ad sources arrive on the main thread.
        if (!idleUntil(() -> AdManager.INSTANCE.getStartAdSources().size() == 3, 10_000)) {
            // The other run's backend stopped meanwhile: serve it here and start the fetch again.
            if (server == null) startBackend();
            // Runs the fetch again on the app scope; the one-argument idleUntil then fails the
            // test after 15 s.
            AllConfigCoroutineKt.getAllConfig(AppScopes.appScope);
            idleUntil(() -> AdManager.INSTANCE.getStartAdSources().size() == 3);
        }
        // Registered after the wait, so onNativeAd only records shows made by the test body.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is process-wide, so without this the old test instance would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
        // Calling with no ids leaves no forced load failures for the next test.
        MobileAds.failLoadsOf();
        AudienceNetworkAds.failLoadsOf();
        // Stopping Koin lets the next test's application start it again.
        GlobalContext.INSTANCE.stop();
    }

    @Subscribe
    public void onNativeAd(NativeAdShowEvent event) {
        events.add(event);
    }

    @Test
    public void homeLoadsEachPlaceFromTheFetchedConfigAndTheVpnFinishShowsItsNative() throws Exception {
        // Creating the home screen loads the three places; 30 is the heaviest of start's three
        // sources, so it is the first one tried.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idleUntil(() -> AdManager.adCache.size() == 3);
        assertAd("start", "fb_nav", FB_START, 30);
        assertAd("finish", "nav", ADMOB_NAV, 30);
        assertAd("recommend", "nav", ADMOB_NAV, 20);
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdManager.homeAdPlaceId);

        // Calls the coroutine's body directly, outside any scope; it must start NavAdActivity for
        // the cached finish native.
        new VpnFinishCoroutine(null).invokeSuspend(Unit.INSTANCE);
        Intent intent = nextStarted(NavAdActivity.class);
        assertEquals("finish", intent.getStringExtra("place"));
        assertEquals("nav", intent.getStringExtra("type"));
    }

    @Test
    public void failuresFallBackDownTheWeightOrderAndStopAfterTheLastSource() throws Exception {
        // The server lists start's sources as int 20, fb_nav 30, nav 10.
        AudienceNetworkAds.failLoadsOf(FB_START);
        // With fb_nav failing, the heaviest loadable source is int at 20.
        AdManager.INSTANCE.loadAd("start", true);
        idle();
        assertAd("start", "int", ADMOB_INT, 20);

        // Each round starts from an empty cache, and FB_START keeps failing since tearDown has not
        // yet cleared it.
        AdManager.adCache.clear();
        MobileAds.failLoadsOf(ADMOB_INT);
        AdManager.INSTANCE.loadAd("start", true);
        idle();
        assertAd("start", "nav", ADMOB_NAV, 10);

        AdManager.adCache.clear();
        // Every source fails now: nothing is cached and the index stops at 2, the last of the
        // three sources counted from 0.
        MobileAds.failLoadsOf(ADMOB_INT, ADMOB_NAV);
        AdManager.INSTANCE.loadAd("start", true);
        idle();
        assertNull(AdManager.adCache.get("start"));
        assertEquals(2, AdManager.INSTANCE.getStartIndex());
    }

    @Test
    public void startShowsTheHeavierFinishInterstitialAndKeepsItsOwn() throws Exception {
        // Click limit 10; start's only source is an AdMob interstitial of weight 20 and finish's a
        // Facebook one of weight 50.
        applyConfig(10, place("start", src("int", "s-int", 20, 0)), place("finish", src("fb_int", "f-int", 50, 0)));
        AdManager.INSTANCE.loadAd("start", true);
        AdManager.INSTANCE.loadAd("finish", true);
        idle();
        InterstitialAd startAd = AdManager.adCache.get("start").getIntAd();
        com.facebook.ads.InterstitialAd finishAd = AdManager.adCache.get("finish").getIntFb();

        // Showing start uses the heavier finish interstitial, so finish's ad is spent while
        // start's stays loaded and cached.
        AdManager.INSTANCE.showAd("start");
        assertFalse(finishAd.isAdLoaded());
        assertTrue(startAd.isLoaded());
        assertSame(startAd, AdManager.adCache.get("start").getIntAd());
        // After idling, finish holds a freshly loaded interstitial object.
        idle();
        assertNotSame(finishAd, AdManager.adCache.get("finish").getIntFb());
    }

    @Test
    public void anAdOlderThanAnHourIsDroppedAndReloadedInsteadOfShown() throws Exception {
        applyConfig(10, place("start", src("int", "s-int", 20, 0)));
        AdManager.INSTANCE.loadAd("start", true);
        idle();
        AdManager.AdModel ad = AdManager.adCache.get("start");
        // The same ad with its load time 3,600,001 ms back, one millisecond past an hour.
        AdManager.adCache.put("start", ad.copy(ad.getIntAd(), null, null, null, "int", "s-int", 20, 0,
                System.currentTimeMillis() - 3_600_001L));

        // The stale ad is not shown: it stays loaded, its cache entry goes, and a reload fills the
        // place once the looper idles.
        AdManager.INSTANCE.showAd("start");
        assertTrue(ad.getIntAd().isLoaded());
        assertNull(AdManager.adCache.get("start"));
        idle();
        assertNotSame(ad.getIntAd(), AdManager.adCache.get("start").getIntAd());
    }

    @Test
    public void fullScreenNativesOpenNavAdActivityBoundToTheCachedAdAndCloseFinishesIt() throws Exception {
        // The last src argument is the close button size in dp: 40 for start's AdMob native, 30
        // for finish's Facebook one.
        applyConfig(10, place("start", src("nav", "s-nav", 30, 40)), place("finish", src("fb_nav", "f-nav", 30, 30)));
        AdManager.INSTANCE.loadAd("start", true);
        AdManager.INSTANCE.loadAd("finish", true);
        idle();

        AdManager.INSTANCE.showAd("start");
        NavAdActivity admob = open(nextStarted(NavAdActivity.class));
        // Loaded ads in these tests carry the headline Ad followed by their id.
        assertEquals("Ad s-nav", ((TextView) admob.findViewById(R.id.ad_headline)).getText().toString());
        assertClosesAtSize(admob, R.id.iv_ad_close, 40);

        // Facebook's full-screen layout names its close button iv_ad_close_fb.
        AdManager.INSTANCE.showAd("finish");
        NavAdActivity fb = open(nextStarted(NavAdActivity.class));
        assertEquals("Ad f-nav", ((TextView) fb.findViewById(R.id.native_ad_title)).getText().toString());
        assertClosesAtSize(fb, R.id.iv_ad_close_fb, 30);
    }

    @Test
    public void aRecommendNativeReachesTheResultScreensSlot() throws Exception {
        applyConfig(10, place("recommend", src("nav", "r-nav", 20, 1)));
        AdManager.INSTANCE.loadAd("recommend", true);
        idle();

        // The result screen is opened for a clean with 12 MB as its data; the recommend native
        // must fill the first UnifiedNativeAdView under its decor view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("function", FunctionType.CLEAN);
        intent.putExtra("data", "12 MB");
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        idle();
        UnifiedNativeAdView slot = find(result.get().getWindow().getDecorView(), UnifiedNativeAdView.class);
        assertNotNull(slot);
        assertEquals("Ad r-nav", ((TextView) slot.getHeadlineView()).getText().toString());
        result.destroy();
    }

    @Test
    public void afterTheDaysClickLimitNativesStopButInterstitialsStillShow() throws Exception {
        // Click limit 2, so the third recommend show must post no event.
        applyConfig(2, place("start", src("int", "s-int", 20, 0)), place("recommend", src("nav", "r-nav", 20, 1)));
        AdManager.INSTANCE.loadAd("start", true);
        AdManager.INSTANCE.loadAd("recommend", true);
        // Each round idles so the recommend native is loaded, shows it and clicks the headline of
        // the view the newest event carries.
        for (int click = 0; click < 2; click++) {
            idle();
            AdManager.INSTANCE.showAd("recommend");
            events.get(events.size() - 1).getAdmobView().getHeadlineView().performClick();
        }
        idle();
        AdManager.AdModel cached = AdManager.adCache.get("recommend");
        // Past the limit the native is neither shown nor taken from the cache.
        AdManager.INSTANCE.showAd("recommend");
        assertEquals(2, events.size());
        assertSame(cached, AdManager.adCache.get("recommend"));

        InterstitialAd startAd = AdManager.adCache.get("start").getIntAd();
        // Interstitials ignore the native click limit: start's ad gets spent.
        AdManager.INSTANCE.showAd("start");
        assertFalse(startAd.isLoaded());
    }

    /**
     * Builds the config JSON with adNativeNumLimit as the native click limit and feeds it to
     * applyConfig as the fetch would.
     */
    private static void applyConfig(int clickLimit, String... places) {
        // As the config fetch does: the previous sources go, then the new config is applied.
        AdManager.INSTANCE.getStartAdSources().clear();
        AdManager.INSTANCE.getFinishAdSources().clear();
        AdManager.INSTANCE.getRecommendAdSources().clear();
        String json = "{\"adNativeNumLimit\":" + clickLimit + ",\"adConf\":[" + String.join(",", places) + "]}";
        AdManager.INSTANCE.applyConfig(new Gson().fromJson(json, ConfigModel.Response.class));
    }

    /**
     * A switched-on place (adSwitch 1) with the given sources, e.g. place("start", src("int",
     * "s-int", 20, 0)).
     */
    private static String place(String position, String... sources) {
        return "{\"adSwitch\":1,\"position\":\"" + position + "\",\"adSource\":[" + String.join(",", sources) + "]}";
    }

    private static String src(String type, String id, int weight, int size) {
        return "{\"type\":\"" + type + "\",\"adPlaceID\":\"" + id + "\",\"weight\":" + weight + ",\"size\":" + size + "}";
    }

    /**
     * Fails naming the place when nothing is cached for it, then checks the model's type, id and
     * weight.
     */
    private static void assertAd(String place, String type, String id, int weight) {
        AdManager.AdModel ad = AdManager.adCache.get(place);
        assertNotNull(place, ad);
        assertEquals(type, ad.getType());
        assertEquals(id, ad.getId());
        assertEquals(weight, ad.getWeight());
    }

    private static void assertClosesAtSize(NavAdActivity screen, int closeId, int dp) {
        View close = screen.findViewById(closeId);
        // The width is dp times screen density, rounded: 40 dp at density 2.0 would be 80 px.
        assertEquals(Math.round(dp * screen.getResources().getDisplayMetrics().density), close.getLayoutParams().width);
        close.performClick();
        assertTrue(screen.isFinishing());
    }

    private static NavAdActivity open(Intent intent) {
        // Checks that the start intent carries NEW_TASK before building the screen from it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(NavAdActivity.class, intent).setup().get();
    }

    /**
     * Drains Robolectric's record of started activities until one of the wanted class; the ones
     * skipped on the way are lost.
     */
    private static Intent nextStarted(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(activity.getName())) return next;
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }

    /**
     * Depth-first search that returns the view itself or the first match among its descendants, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task due on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 15 s and fails the test on time-out.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", idleUntil(done, 15_000));
    }

    /**
     * Polls every 10 ms, idling the main looper each round so results posted from background
     * threads get handled; returns false once ms pass without done.
     */
    private static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) return false;
            idle();
        }
        return true;
    }
}
