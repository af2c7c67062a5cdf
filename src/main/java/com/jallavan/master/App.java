package com.jallavan.master;

import android.app.Application;

import com.crypt.CryptUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.module.vpncore.notification.DefaultNotificationFactory;
import com.jallavan.master.vpn.VpnActivity;

import app.AllConfigCoroutine;
import app.AppScopes;
import app.CoroutineErrorHandler;
import app.LauncherLifecycleCallbacks;
import app.ui.base.AppModules;
import internal.modules.common.util.Utils;
import internal.modules.vpn.VpnSdkStartBuilder;

import java.util.ArrayList;
import java.util.List;

import k.a.r1;

import kotlinx.coroutines.CoroutineExceptionHandler;

import p.v.c.p_2;

import s.b.b.b;
import s.b.b.i.c;

import u.a.a;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        CryptUtils.init(this);

        // Initialize Timber
        final a.b tree = new a.b();
        final a.c[] emptyForest = a.a_4;
        // Timber refuses to plant its own root instance.
        if (tree == a.d_5) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        final List forest = a.b;
        // The list is copied into the array a.c under the lock, so readers always get a complete
        // snapshot.
        synchronized (forest) {
            forest.add(tree);
            a.c = (a.c[]) forest.toArray(new a.c[forest.size()]);
        }

        // Set up DI. Koin is a simple DI solution for Kotlin.
        final s.b.b.e.a koinContext = s.b.b.e.a.b;
        // Registration, module loading and the final koinApplication.a() all run under the global
        // context lock.
        synchronized (koinContext) {
            final b koinApplication = b.b();
            koinContext.a(koinApplication);
            final c logger = koinApplication.a_4.b_4;
            final s.b.b.i.b level = s.b.b.i.b.INFO;
            if (logger.c(level)) {
                final c infoLogger = koinApplication.a_4.b_4;
                infoLogger.b(level, "[init] declare Android Context");
            }
            s.b.b.a.b(koinApplication.a_4, Utils.listOf(r1.o(false, false, new s.b.a.a.a.b(this), 3)), false, 2);
            final s.b.b.j.a appModule = AppModules.modules;
            final List modules = Utils.listOf(appModule);
            // At INFO level the modules load inside a timed block, and the definitions of all
            // scopes are summed for the log. For example, scopes with 3 and 5 definitions log
            // "loaded 8 definitions". At other levels the modules load directly.
            if (koinApplication.a_4.b_4.c(level)) {
                final double duration = r1.n(new s.b.b.c(koinApplication, modules));
                final Iterable<s.b.b.n.b> scopes = koinApplication.a_4.a.a.values();
                final ArrayList<Integer> counts = new ArrayList<>(Utils.collectionSizeOrDefault(scopes, 10));
                for (s.b.b.n.b scope : scopes) {
                    counts.add(Integer.valueOf(scope.c.size()));
                }
                int total = 0;
                for (Integer count : counts) {
                    total += count.intValue();
                }
                final c infoLogger = koinApplication.a_4.b_4;
                final String message = "loaded " + total + " definitions - " + duration + " ms";
                infoLogger.b(level, message);
            } else {
                s.b.b.a.b(koinApplication.a_4, modules, false, 2);
            }
            koinApplication.a();
        }

        // Set up the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // Launch the startup coroutine in the app scope
        Utils.launch(AppScopes.appScope, new CoroutineErrorHandler(CoroutineExceptionHandler.a.a), 0,
                new AllConfigCoroutine(null), 2, null);

        // Icon and launch activity for the VPN status notification
        DefaultNotificationFactory.notificationIcon = R.drawable.ic_logo;
        VpnSdkStartBuilder.launchActivity = VpnActivity.class;

        final p_2 counter = new p_2();
        // The field e starts at zero before the lifecycle callbacks receive it.
        counter.e = 0;

        registerActivityLifecycleCallbacks(new LauncherLifecycleCallbacks(this, counter));
    }
}
