/*
 * Sets up process-wide services once, when the application is created. The crypto helper is
 * initialised first, then the debug log tree, then the Koin container: it is registered in the
 * global context, the single app module is loaded (timed and logged when the logger is at INFO),
 * and eager singletons are created, all under one lock. Afterwards the ad SDK starts, the
 * coroutine from getAllConfig is launched on the app scope with an error handler, and static
 * fields read later by the VPN notification code are filled in. Last, lifecycle callbacks get a
 * shared mutable counter box.
 */
package com.jallavan.master;

import android.app.Application;

import com.crypt.CryptUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.module.vpncore.notification.DefaultNotificationFactory;
import com.jallavan.master.vpn.VpnActivity;

import app.AllConfigCoroutineKt;
import app.AppScopes;
import app.CoroutineErrorHandler;
import app.LauncherLifecycleCallbacks;
import app.ui.base.AppModules;
import com.module.vpncore.VpnSdkStartBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScopeKt;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.logger.Level;
import org.koin.core.logger.Logger;
import org.koin.core.module.Module;
import org.koin.core.scope.ScopeDefinition;
import org.koin.core.time.MeasureKt;

import timber.log.Timber;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the DI graph and any eager instance exist, so objects built from AppModules
        // may already rely on it.
        CryptUtils.init(this);

        // Initialize Timber
        Timber.plant(new Timber.DebugTree());

        // Set up DI. Koin is a simple DI solution for Kotlin.
        final GlobalContext koinContext = GlobalContext.INSTANCE;
        // Registration, module loading and the final createEagerInstances() all run under the global
        // context lock.
        synchronized (koinContext) {
            // The application is registered in the global context before modules load, so
            // definitions resolved during loading and eager creation see this instance.
            final KoinApplication koinApplication = KoinApplication.init();
            koinContext.register(koinApplication);
            final Level level = Level.INFO;
            KoinExtKt.androidContext(koinApplication, this);
            final Module appModule = AppModules.modules;
            // Both branches load this same list with allowOverride false.
            final List modules = CollectionsKt.listOf(appModule);
            // Only at INFO or finer is loading timed and the definition count logged; otherwise
            // the modules are loaded silently.
            if (koinApplication.getKoin().getLogger().isAt(level)) {
                final double duration = MeasureKt.measureDuration(() -> { koinApplication.getKoin().loadModules(modules, false); return Unit.INSTANCE; });
                final Iterable<ScopeDefinition> scopes = koinApplication.getKoin().getScopeRegistry().getScopeDefinitions().values();
                // Presizes the list to the scope count when scopes is a Collection, otherwise to
                // 10.
                final ArrayList<Integer> counts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(scopes, 10));
                for (ScopeDefinition scope : scopes) {
                    counts.add(Integer.valueOf(scope.getDefinitions().size()));
                }
                // Sums definitions across all scopes, e.g. scopes holding 5 and 3 definitions log
                // "loaded 8 definitions - <duration> ms".
                int total = 0;
                for (Integer count : counts) {
                    total += count.intValue();
                }
                final Logger infoLogger = koinApplication.getKoin().getLogger();
                final String message = "loaded " + total + " definitions - " + duration + " ms";
                infoLogger.log(level, message);
            } else {
                koinApplication.getKoin().loadModules(modules, false);
            }
            // Must follow loading, since eager instances can only be built from definitions
            // already registered.
            koinApplication.createEagerInstances();
        }

        // Set up the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Launch the startup coroutine in the app scope
        AllConfigCoroutineKt.getAllConfig(CoroutineScopeKt.plus(AppScopes.appScope, new CoroutineErrorHandler(CoroutineExceptionHandler.Key)));

        // Icon and launch activity for the VPN status notification
        DefaultNotificationFactory.notificationIcon = R.drawable.ic_logo;
        // DefaultNotificationFactory throws when notificationIcon is still 0, so the icon has to
        // be set before any VPN notification is built.
        VpnSdkStartBuilder.launchActivity = VpnActivity.class;

        // A mutable box, so the callbacks can change the count and the change is kept in one
        // shared place.
        final Ref.IntRef counter = new Ref.IntRef();
        // The field element starts at zero before the lifecycle callbacks receive it.
        counter.element = 0;

        // The callbacks receive the same box that was zeroed above.
        registerActivityLifecycleCallbacks(new LauncherLifecycleCallbacks(this, counter));
    }
}
