/*
 * Runs a long-lived, unbound service. On creation it goes foreground on Android 8 and later,
 * starts a scheduled-task coroutine in the app-wide scope, and listens for battery-change
 * broadcasts through a receiver it owns. It unregisters that receiver when destroyed.
 */
package com.jallavan.master.notification;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import app.AppScopes;
import app.vpn.VpsErrorHandler;
import app.notification.NotificationHelper;
import app.notification.ScheduleTaskCoroutine;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CommonService extends Service {
  public CommonReceiver receiver;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // start foreground service for android 8+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForeground(1000, NotificationHelper.INSTANCE.buildNotification());
    }

    // The scope is the app scope combined with an error-handler element keyed as a coroutine
    // exception handler.
    new ScheduleTaskCoroutine(this).start(CoroutineScopeKt.plus(AppScopes.appScope, new VpsErrorHandler(CoroutineExceptionHandler.Key)));

    receiver = new CommonReceiver();

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    // Registered in code because battery-change broadcasts do not reach manifest-declared
    // receivers.
    registerReceiver(receiver, filter);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Asks the system to recreate the service after it is killed; the intent may then be null,
    // which is harmless since it is ignored.
    return Service.START_STICKY;
  }

  @Override
  public void onDestroy() {
    if (null != receiver) {
      unregisterReceiver(receiver);
    }
    super.onDestroy();
  }
}
