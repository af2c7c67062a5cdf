/*
 * Starts CommonService the way LauncherActivity does once consent is stored, then checks the
 * ongoing notification it posts with id 1000. The checks cover the temperature text, the boost
 * warning icon, the shortcut buttons and the torch button with its icon. The battery level is kept
 * by CommonReceiver only while the service lives. Notification contents are checked by inflating
 * the notification's RemoteViews. The torch is driven through camera2 and, with SDK_INT lowered,
 * through the legacy Camera. Static fields such as CpuCoolerUtil.temp,
 * KoinContextProvider.torchOff and CommonReceiver's fields outlive a test, so each test sets the
 * ones it reads.
 */
package com.jallavan.master.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.master.R;
import com.jallavan.master.boost.BoostActivity;
import com.jallavan.master.clean.CleanActivity;
import com.jallavan.master.home.LauncherActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.util.CpuCoolerUtil;
import com.jallavan.master.vpn.VpnActivity;

import app.cpu.KoinContextProvider;
import app.notification.NotificationHelper;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

/** The notification bar service, its torch, its warnings and the battery level. */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {
    /**
     * Milliseconds in an hour, used to age boost_finish.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Lets the next test's application start Koin again.
        GlobalContext.INSTANCE.stop();
    }

    /** Starts CommonService as the launcher does once the privacy consent is given. */
    private ServiceController<CommonService> startFromLauncher(long boostFinish) {
        // Written before the launcher is built, so it finds consent and starts the service.
        // boost_finish sets how old the last boost is, and clean_finish is now.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("agree_privacy", true).putLong("boost_finish", boostFinish)
                .putLong("clean_finish", System.currentTimeMillis()).commit();
        // Clears a static warning flag that an earlier test may have set.
        NotificationHelper.INSTANCE.setBoostWarning(false);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CommonService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1. The idle then runs the work the service posted, so the
        // notification exists on return.
        ServiceController<CommonService> service = Robolectric.buildService(CommonService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private Notification bar() {
        // 1000 is the id the service posts its bar under, as the first test asserts.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
    }

    private View barView() {
        // Inflating the RemoteViews gives a fresh view tree from the latest notification on each
        // call.
        return bar().contentView.apply(app, null);
    }

    @Test
    public void serviceStartedByTheLauncherShowsTheTemperatureAndTracksTheBattery() {
        // Zeroed so the later check shows the service took a reading.
        CpuCoolerUtil.temp = 0;
        ServiceController<CommonService> service = startFromLauncher(System.currentTimeMillis());
        assertEquals(1000, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue((bar().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(CpuCoolerUtil.temp > 0);
        assertEquals(CpuCoolerUtil.temp + "℃", ((TextView) barView().findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(View.INVISIBLE, barView().findViewById(R.id.iv_boost_warning).getVisibility());

        // Reaches the battery receiver the service registered.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, CommonReceiver.batteryLevel);
        service.destroy();
        // After destroy the receiver is gone, so the level stays at 37.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, CommonReceiver.batteryLevel);
    }

    @Test
    public void boostWarningShowsOnceTheLastBoostIsOverFourHoursOldAndBoostFinishClearsIt() {
        // A boost 3 hours old is under the 4-hour mark, so no warning shows.
        startFromLauncher(System.currentTimeMillis() - 3 * HOUR);
        assertEquals(View.INVISIBLE, barView().findViewById(R.id.iv_boost_warning).getVisibility());
        // Ages the last boost to 5 hours; the 2-hour idle below lets the periodic check see it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("boost_finish", System.currentTimeMillis() - 5 * HOUR).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2)); // the next check
        assertEquals(View.VISIBLE, barView().findViewById(R.id.iv_boost_warning).getVisibility());

        // Posting "boost_finish" hides the warning, with no idling needed.
        EventBus.getDefault().post("boost_finish");
        assertEquals(View.INVISIBLE, barView().findViewById(R.id.iv_boost_warning).getVisibility());
    }

    @Test
    public void shortcutsOpenBoostCleanCpuAndVpn() {
        startFromLauncher(System.currentTimeMillis());
        shadowOf(app).clearNextStartedActivities();
        // Parallel arrays: CPU opens BoostActivity too, and only the function extra tells it apart
        // from BOOST.
        int[] buttons = {R.id.rl_notice_boost, R.id.rl_notice_clean, R.id.ll_notice_cpu, R.id.ll_notice_vpn};
        Class<?>[] screens = {BoostActivity.class, CleanActivity.class, BoostActivity.class, VpnActivity.class};
        FunctionType[] functions = {FunctionType.BOOST, FunctionType.CLEAN, FunctionType.CPU, FunctionType.VPN};
        View bar = barView();
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(functions[i], opened.getSerializableExtra("function"));
        }
    }

    @Test
    public void torchButtonSwitchesTheBackFlashOnThenOff() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Back camera "0" and front camera "1", both with a flash; only the back one may light.
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        // Gives the front camera a known off state to assert against.
        cameras.setTorchMode("1", false);
        // Marks the torch as off, so the first press turns it on.
        KoinContextProvider.torchOff = true;
        startFromLauncher(System.currentTimeMillis());

        // Two presses: the first turns the torch on, the second turns it off.
        for (boolean on : new boolean[]{true, false}) {
            Notification before = bar();
            // The bar's torch button holds this broadcast; the system hands it to the manifest's
            // receiver (Robolectric would also pass it to the service's battery receiver).
            PendingIntent button = PendingIntent.getBroadcast(app, 5, new Intent(app, CommonReceiver.class).setAction("torch"), PendingIntent.FLAG_NO_CREATE);
            // A new receiver handles each press, so the on/off state has to live outside the
            // receiver instance.
            new CommonReceiver().onReceive(app, shadowOf(button).getSavedIntent());
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            assertFalse(shadowOf(cameras).getTorchMode("1"));
            // Each press posts a new notification object.
            assertNotSame(before, bar());
            ImageView icon = barView().findViewById(R.id.iv_flash);
            // The icon's source drawable follows the torch state.
            assertEquals(on ? R.drawable.ic_torch_on : R.drawable.ic_torch_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void belowApi23TheTorchKeepsTheLegacyCameraUntilSwitchedOff() {
        KoinContextProvider.torchOff = true;
        startFromLauncher(System.currentTimeMillis());
        int sdk = Build.VERSION.SDK_INT;
        // SDK 22 sends the receiver down the legacy Camera path. Since SDK_INT is static, it is
        // restored in finally for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            new CommonReceiver().onReceive(app, new Intent("torch"));
            // The receiver keeps the camera it opened in a static field, so the second press can
            // reach it.
            Camera camera = CommonReceiver.torchCamera;
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
            assertFalse(shadowOf(camera).isReleased());

            // The second press turns the flash off and releases the camera.
            new CommonReceiver().onReceive(app, new Intent("torch"));
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
            assertTrue(shadowOf(camera).isReleased());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Builds characteristics with a lens facing and flash available, so a camera can be picked by
     * facing.
     */
    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        return characteristics;
    }
}
