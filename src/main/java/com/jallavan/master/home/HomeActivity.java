/*
 * Runs the home screen: a drawer with navigation, a list of function cards, a junk-size readout,
 * an optional server message and a banner ad. initViews wires the views, registers with EventBus
 * and sets the first junk estimate. onStart rebuilds the cards from finish times kept in
 * SharedPreferences and posts a TintLevel that onEvent turns into the background color.
 * onCleanFinish replaces the junk estimate when a CleanDoneEvent arrives. The EventBus
 * registration made in initViews is undone in onDestroy, and initViews and onStart share the
 * lazily built adapter through getAdapter.
 */
package com.jallavan.master.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import ads.manager.AdManager;
import app.clean.PackageUtilsKt;
import app.clean.event.CleanDoneEvent;
import app.databinding.HomeBinding;
import app.dialog.ServerDialog;
import app.globalconfig.GlobalConfig;
import app.home.HomeMenuItemClickListener;
import app.home.NavigationItemListener;
import app.home.RecyclerScrollRunnable;
import app.home.ExitDialogListener;
import app.home.event.EventAdapter;
import app.home.event.TintLevel;
import app.ui.base.BaseBindingActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.jallavan.master.R;
import com.jallavan.master.home.function.Function;
import com.jallavan.master.notification.CommonReceiver;
import com.jallavan.master.util.CpuCoolerUtil;

import internal.modules.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.random.Random;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.HomeClickListener;

public final class HomeActivity extends BaseBindingActivity<HomeBinding> {
    /**
     * Holds the property reference for junkSize, used as the key each time junkSizeStore is read
     * or written.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Created on the first getAdapter call through AdapterFactory, then reused, so the list view
     * and onStart work on one adapter.
     */
    public final Lazy adapterLazy = kotlin.LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * Not-null delegate: reading it before initViews or onCleanFinish has stored a value throws
     * IllegalStateException.
     */
    public final ReadWriteProperty junkSizeStore = Delegates.INSTANCE.notNull();

    static {
        MutablePropertyReference1Impl mutablePropertyReference1Impl = new MutablePropertyReference1Impl(HomeActivity.class, "junkSize", "getJunkSize()J", 0);
        KProperty[] propertyArr = {mutablePropertyReference1Impl};
        $$delegatedProperties = propertyArr;
    }

    @Override
    public void onBackPressed() {
        HomeBinding homeBinding = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding);
        DrawerLayout drawerLayout = homeBinding.drawerLayout;
        HomeBinding homeBinding2 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding2);
        // When the drawer is open, closeDrawer handles back here and the activity stays open;
        // otherwise the dispatcher gets it.
        if (drawerLayout.isDrawerOpen(homeBinding2.navigationView)) {
            HomeBinding homeBinding3 = (HomeBinding) this.binding;
            Intrinsics.checkNotNull(homeBinding3);
            DrawerLayout drawerLayout2 = homeBinding3.drawerLayout;
            HomeBinding homeBinding4 = (HomeBinding) this.binding;
            Intrinsics.checkNotNull(homeBinding4);
            drawerLayout2.closeDrawer(homeBinding4.navigationView);
            return;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Subscribe
    public final void onCleanFinish(CleanDoneEvent cleanDoneEvent) {
        Intrinsics.checkNotNullParameter(cleanDoneEvent, "event");
        // Negative sizes from the event are clamped to zero before being stored and shown.
        this.junkSizeStore.setValue(this, $$delegatedProperties[0], Long.valueOf(Math.max(0, cleanDoneEvent.size)));
        String formatSize = Utils.formatFileSize(((Number) this.junkSizeStore.getValue(this, $$delegatedProperties[0])).longValue());
        HomeBinding homeBinding = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding);
        TextView unitView = homeBinding.junkUnit;
        Intrinsics.checkNotNullExpressionValue(unitView, "binding.junkUnit");
        // The formatted text is split so its last two characters go to the unit view and the rest
        // to the number view; a text like "640KB" gives "640" and "KB". A text shorter than two
        // characters would make substring throw.
        String unitText = formatSize.substring(formatSize.length() - 2);
        Intrinsics.checkNotNullExpressionValue(unitText, "(this as java.lang.String).substring(startIndex)");
        unitView.setText(unitText);
        HomeBinding homeBinding2 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding2);
        TextView numberView = homeBinding2.junkNumber;
        Intrinsics.checkNotNullExpressionValue(numberView, "binding.junkNumber");
        String numberText = formatSize.substring(0, formatSize.length() - 2);
        Intrinsics.checkNotNullExpressionValue(numberText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
        numberView.setText(numberText);
    }

    @Subscribe
    public final void onEvent(TintLevel tintLevel) {
        ViewGroup view;
        int colorRes;
        Intrinsics.checkNotNullParameter(tintLevel, "event");
        // Ordinal 0 paints the theme color, 1 yellow and 2 red; any other ordinal leaves the
        // background unchanged.
        int ordinal = tintLevel.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    HomeBinding homeBinding = (HomeBinding) this.binding;
                    Intrinsics.checkNotNull(homeBinding);
                    view = homeBinding.rootLayout;
                    colorRes = R.color.home_bg_red;
                } else {
                    return;
                }
            } else {
                HomeBinding homeBinding2 = (HomeBinding) this.binding;
                Intrinsics.checkNotNull(homeBinding2);
                view = homeBinding2.rootLayout;
                colorRes = R.color.home_bg_yellow;
            }
        } else {
            HomeBinding homeBinding3 = (HomeBinding) this.binding;
            Intrinsics.checkNotNull(homeBinding3);
            view = homeBinding3.rootLayout;
            colorRes = R.color.theme_color;
        }
        // Only rootLayout is recolored; the cards' icons are chosen separately in onStart.
        view.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void onStart() {
        super.onStart();
        com.chad.library.adapter.base.BaseQuickAdapter adapter = getAdapter();
        ArrayList functions = new ArrayList();
        // Each key holds the time a function last finished, with 0 meaning it never ran; the
        // values are millisecond times compared with currentTimeMillis below.
        long cleanFinish = ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).getLong("clean_finish", 0L);
        long boostFinish = ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).getLong("boost_finish", 0L);
        long cpuFinish = ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).getLong("cpu_finish", 0L);
        long batteryFinish = ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).getLong("battery_finish", 0L);
        long boostElapsed = System.currentTimeMillis() - boostFinish;
        long interval = 1800000;
        int index = 0;
        // A function shows a value only if it was used before and more than half an hour ago
        int boostValue = boostElapsed > interval && boostFinish != 0L ? Random.Default.nextInt(70, 90) : 0;
        // The booster shows a random 70 to 89, since nextInt excludes 90. Battery and CPU show the
        // values last stored in CommonReceiver and CpuCoolerUtil, with the CPU value cut to int.
        int batteryValue = System.currentTimeMillis() - batteryFinish > interval && batteryFinish != 0L ? CommonReceiver.batteryLevel : 0;
        int cpuValue;
        if (System.currentTimeMillis() - cpuFinish > interval && cpuFinish != 0L) {
            cpuValue = (int) CpuCoolerUtil.coolerValue;
        } else {
            cpuValue = 0;
        }
        // Values, titles and icons are parallel lists in the order booster, battery, CPU, VPN; the
        // VPN entry always gets 0.
        List<Integer> values = CollectionsKt.listOf(Integer.valueOf(boostValue), Integer.valueOf(batteryValue), Integer.valueOf(cpuValue), 0);
        List<Integer> titles = CollectionsKt.listOf(Integer.valueOf(R.string.phone_booster), Integer.valueOf(R.string.battery_saver), Integer.valueOf(R.string.cpu_cooler), Integer.valueOf(R.string.vpn));
        // Whole hours since the last clean, truncated by integer division; a clean_finish of 0
        // gives a very large count and lands in the red case.
        long hours = (((System.currentTimeMillis() - cleanFinish) / 1000) / 60) / 60;
        int warningIcon = R.drawable.ic_warning_red;
        List<Integer> icons;
        // Under 8 hours (including a negative count if the clock went back) gives blue icons with
        // the yellow warning icon. 8 to 16 hours gives yellow icons and over 16 gives red ones;
        // both keep the red warning icon.
        if (hours < 8) {
            // The posted TintLevel reaches onEvent only while this activity is registered, which
            // initViews does and onDestroy undoes.
            EventBus.getDefault().post(TintLevel.BLUE);
            warningIcon = R.drawable.ic_warning_yellow;
            icons = CollectionsKt.listOf(Integer.valueOf(R.drawable.ic_boost_blue), Integer.valueOf(R.drawable.ic_battery_blue), Integer.valueOf(R.drawable.ic_cpu_blue), Integer.valueOf(R.drawable.ic_vpn_blue));
        } else if (8 > hours || 16 < hours) {
            EventBus.getDefault().post(TintLevel.RED);
            icons = CollectionsKt.listOf(Integer.valueOf(R.drawable.ic_boost_red), Integer.valueOf(R.drawable.ic_battery_red), Integer.valueOf(R.drawable.ic_cpu_red), Integer.valueOf(R.drawable.ic_vpn_red));
        } else {
            EventBus.getDefault().post(TintLevel.YELLOW);
            icons = CollectionsKt.listOf(Integer.valueOf(R.drawable.ic_boost_yellow), Integer.valueOf(R.drawable.ic_battery_yellow), Integer.valueOf(R.drawable.ic_cpu_yellow), Integer.valueOf(R.drawable.ic_vpn_yellow));
        }
        // The loop walks icons only to count four positions. Each index picks the matching entries
        // from all three lists, and the negative check guards against index overflow, which four
        // entries never reach.
        for (Integer ignored : icons) {
            int nextIndex = index + 1;
            if (index >= 0) {
                functions.add(new Function(titles.get(index).intValue(), icons.get(index).intValue(), values.get(index).intValue(), warningIcon));
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        // setList replaces the whole card list, so each onStart shows fresh values rather than
        // adding cards.
        adapter.setList(functions);
        AdManager adManager = AdManager.INSTANCE;
        // Three ad placements are requested every time the activity starts.
        adManager.loadAd("start", true);
        adManager.loadAd("finish", true);
        adManager.loadAd("recommend", true);
    }

    @Override
    public void initViews() {
        // Registering here lets onCleanFinish and onEvent receive posts, including the TintLevel
        // that onStart sends.
        EventBus.getDefault().register(this);
        HomeBinding homeBinding = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding);
        homeBinding.toolbar.setNavigationOnClickListener(new HomeClickListener(0, this));
        HomeBinding homeBinding3 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding3);
        NavigationView navigationView = homeBinding3.navigationView;
        Intrinsics.checkNotNullExpressionValue(navigationView, "binding.navigationView");
        // A null tint list makes the drawer show menu icons in their own colors instead of a
        // shared tint.
        navigationView.setItemIconTintList(null);
        HomeBinding homeBinding4 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding4);
        homeBinding4.navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        HomeBinding homeBinding5 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding5);
        homeBinding5.actionButton.setOnClickListener(new HomeClickListener(1, this));
        HomeBinding homeBinding6 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding6);
        RecyclerView recyclerView = homeBinding6.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
        recyclerView.setAdapter(getAdapter());
        getAdapter().setOnItemClickListener(new HomeMenuItemClickListener(this));
        HomeBinding homeBinding7 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding7);
        // post defers RecyclerScrollRunnable until the view's queued work runs, after the adapter
        // set above has been attached.
        homeBinding7.recyclerView.post(new RecyclerScrollRunnable(this));
        // The first junk estimate comes from the time since the last clean. With no clean_finish
        // stored, 0 is used, so the elapsed time is the whole current clock value. Negative
        // results are clamped to zero.
        long scaleByElapsed = PackageUtilsKt.scaleByElapsed(System.currentTimeMillis() - ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).getLong("clean_finish", 0));
        long max = Math.max(0L, scaleByElapsed);
        this.junkSizeStore.setValue(this, $$delegatedProperties[0], Long.valueOf(max));
        // Split the same way as in onCleanFinish: the last two characters are the unit and the
        // rest the number.
        String formatSize = Utils.formatFileSize(max);
        HomeBinding homeBinding8 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding8);
        TextView unitView = homeBinding8.junkUnit;
        Intrinsics.checkNotNullExpressionValue(unitView, "binding.junkUnit");
        String unitText = formatSize.substring(formatSize.length() - 2);
        Intrinsics.checkNotNullExpressionValue(unitText, "(this as java.lang.String).substring(startIndex)");
        unitView.setText(unitText);
        HomeBinding homeBinding9 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding9);
        TextView numberView = homeBinding9.junkNumber;
        Intrinsics.checkNotNullExpressionValue(numberView, "binding.junkNumber");
        String numberText = formatSize.substring(0, formatSize.length() - 2);
        Intrinsics.checkNotNullExpressionValue(numberText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
        numberView.setText(numberText);
        // Time the server dialog was last shown; 0 means never.
        long lastShowTime = ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).getLong("update_dialog_show_time", 0);
        // Show the server message at most every two days, unless the config forces it
        if ((lastShowTime == 0 || System.currentTimeMillis() - lastShowTime >= 172800000 || GlobalConfig.forceUpdate != 0) && GlobalConfig.forceVersion > 9) {
            // Reached only when forceVersion exceeds 9; in that case a non-zero forceUpdate skips
            // the interval check.
            ServerDialog serverDialog = new ServerDialog(this);
            String title = getString(R.string.attention);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.attention)");
            serverDialog.setTitleText(title);
            serverDialog.setContent(GlobalConfig.forceTextContent);
            String cancelText = getString(R.string.cancel);
            Intrinsics.checkNotNullExpressionValue(cancelText, "getString(R.string.cancel)");
            String okText = getString(R.string.ok);
            Intrinsics.checkNotNullExpressionValue(okText, "getString(R.string.ok)");
            serverDialog.setButtons(cancelText, okText, new ExitDialogListener(serverDialog, this));
            serverDialog.show();
            // Storing the show time now makes the next check measure its two days from this
            // display.
            SharedPreferences.Editor editor = ((SharedPreferences) KoinJavaComponent.get(SharedPreferences.class)).edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
            editor.putLong("update_dialog_show_time", System.currentTimeMillis());
            editor.apply();
        }
        HomeBinding homeBinding10 = (HomeBinding) this.binding;
        Intrinsics.checkNotNull(homeBinding10);
        FrameLayout frameLayout = homeBinding10.bannerContainer;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.bannerContainer");
        Intrinsics.checkNotNullParameter(frameLayout, "container");
        // The banner is built only when the home placement is enabled; otherwise the container
        // keeps whatever it already held.
        if (AdManager.homeEnabled) {
            // The AdView is created from the Context supplied by Koin rather than from this
            // activity.
            AdView adView = new AdView((Context) KoinJavaComponent.get(Context.class));
            // Clearing the container first means repeated calls leave a single banner.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdManager.homeAdPlaceId);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initViews, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    public final EventAdapter getAdapter() {
        // The first call triggers AdapterFactory; later calls return that same EventAdapter.
        return (EventAdapter) this.adapterLazy.getValue();
    }
}
