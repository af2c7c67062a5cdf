/*
 * A service, both bound and started, that owns the single VpnConnection and shows its
 * notification. onCreate builds the connection from the first factory in
 * VpnSdkStartBuilder.protocols, gives it this service as its context, registers it for VpnStatus
 * state and byte count updates and then calls init. onDestroy unbinds it, clears its context and
 * removes those listeners. A start intent with ACTION_START_SERVICE moves the service to the
 * foreground. LocalBinder lets in-process clients reach the service and its connection directly.
 */
package com.module.vpncore;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.module.openvpn.core.VpnStatus;
import com.module.vpncore.api.VpnConnection;
import com.module.vpncore.api.factory.NotificationFactory;
import com.module.vpncore.api.factory.VpnFactory;
import com.module.vpncore.impl.openvpn.OpenVpnConnection;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class VpnStatusService extends Service {
	public static final int serviceFlags = 0;

	public NotificationManagerCompat notifier;
	public VpnConnection vpnConnection;
	public LocalBinder binder = new LocalBinder();
	public Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The notification is posted under ID 876, the same ID startForeground uses, so each call
	 * replaces the one shown.
	 */
	public final Notification createNotification(VpnConnection.State state) {
		NotificationFactory factory = VpnSdkStartBuilder.notificationFactory;
		VpnStatusManager status = VpnStatusManager.Holder.INSTANCE;
		Notification notification = factory.createNotification(
				this,
				state,
				status.inBytes,
				status.inRate,
				status.outBytes,
				status.outRate);
		notifier.notify(876, notification);
		return notification;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notifier = NotificationManagerCompat.from(this);

		// Release a previous connection that is no longer active
		if (vpnConnection != null) {
			if (vpnConnection.isActive()) {
				return;
			}
			OpenVpnConnection previous = (OpenVpnConnection) vpnConnection;
			try {
				// unbindService throws IllegalArgumentException when the connection was never
				// bound, which is why that exception is caught.
				previous.context.unbindService(previous.serviceConnection);
			} catch (IllegalArgumentException ignored) {
				// The connection was not bound
			}
			previous.context = null;
			VpnStatus.removeStateListener(previous);
			VpnStatus.removeByteCountListener(previous);
		}

		VpnFactory operatorVpnFactory;
		{
			Map<String, VpnFactory> pathMap = VpnSdkStartBuilder.protocols;
			// Use the first registered factory
			Iterator<VpnFactory> itr = pathMap.values().iterator();
			operatorVpnFactory = null;
			if (itr.hasNext()) {
				operatorVpnFactory = itr.next();
			}
			if (operatorVpnFactory == null) {
				throw new NoSuchElementException("can`t find default VpnFactory");
			}
		}

		vpnConnection = operatorVpnFactory.create();
		OpenVpnConnection connection = (OpenVpnConnection) vpnConnection;
		// The context is set before the listeners are added and init is called.
		connection.context = this;
		VpnStatus.addStateListener(connection);
		VpnStatus.addByteCountListener(connection);
		connection.init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vpnConnection != null) {
			OpenVpnConnection connection = (OpenVpnConnection) vpnConnection;
			try {
				connection.context.unbindService(connection.serviceConnection);
			} catch (IllegalArgumentException ignored) {
				// The connection was not bound
			}
			connection.context = null;
			VpnStatus.removeStateListener(connection);
			VpnStatus.removeByteCountListener(connection);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// A null intent is passed to the default handling, and that result is returned instead
			// of START_NOT_STICKY.
			return super.onStartCommand(null, flags, startId);
		} else {
			if ("ACTION_START_SERVICE".equals(intent.getAction())) {
				startForeground(876, createNotification(VpnStatusManager.Holder.INSTANCE.state));
			}
		}
		// The service is not recreated after the system kills it.
		return START_NOT_STICKY;
	}

	public class LocalBinder extends Binder {
		/**
		 * @return the service this binder belongs to
		 */
		public VpnStatusService getService() {
			return VpnStatusService.this;
		}
	}
}
