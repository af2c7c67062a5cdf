/*
 * Connects an app component to VpnStatusService and starts, stops or reroutes the VPN through the
 * bound service. Lifecycle events bind at ON_CREATE and unbind at ON_DESTROY. When the binder is
 * not yet there, connect, disconnect and setRoutes queue themselves in pendingActions, and
 * onServiceConnected replays them. The shared VpnStatusManager state decides whether connect or
 * disconnect does anything.
 */
package com.module.vpncore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.module.openvpn.VpnProfile;
import com.module.openvpn.core.OpenVPNService;
import com.module.openvpn.core.ProfileManager;
import com.module.openvpn.core.RouteEntry;
import com.module.vpncore.api.VpnConnection;
import com.module.vpncore.api.VpnController;
import com.module.vpncore.impl.openvpn.OpenVpnConnection;
import com.module.vpncore.impl.openvpn.ProfileData;
import com.module.vpncore.model.RouteInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Binds to {@link VpnStatusService} and starts or stops the VPN connection.
 */
public class VpnHelper implements LifecycleObserver, VpnController {
    public final Context context;
    /**
     * Calls waiting for the binder; every access is synchronized on the list itself.
     */
    public final List<Runnable> pendingActions = new ArrayList<>();
    /**
     * Null until onServiceConnected runs, and again after unbindVpn or a disconnect.
     */
    public VpnStatusService.LocalBinder statusBinder;

    public VpnHelper(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void bindVpn() {
        Intent intent = new Intent(this.context, VpnStatusService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * @return whether the status service is bound; if not, binding is started
     */
    public boolean isVpnBound() {
        // While unbound, each call starts another bindService request as a side effect.
        boolean isBound = statusBinder != null;
        if (!isBound) {
            bindVpn();
        }
        return isBound;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unbindVpn() {
        this.context.unbindService(serviceConnection);
        statusBinder = null;
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is stored before the queue is replayed, so replayed calls see it bound
            // and run at once instead of queuing again.
            statusBinder = (VpnStatusService.LocalBinder) service;

            // Run pending actions if any
            synchronized (pendingActions) {
                for (Iterator<Runnable> it = pendingActions.iterator(); it.hasNext(); ) {
                    Runnable action = it.next();
                    action.run();
                    // Each action is removed only after it has run.
                    it.remove();
                }
            }
            Intent intent = new Intent(context, VpnStatusService.class);
            intent.setAction("ACTION_START_SERVICE");
            // From Android O a service started this way must call startForeground; onStartCommand
            // does so for ACTION_START_SERVICE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            statusBinder = null;
        }
    };
    public final void connect() {
        VpnStatusManager status = VpnStatusManager.Holder.INSTANCE;
        VpnConnection.State state = status.state;
        // Only NOT_CONNECTED and CONNECT_FAIL allow a new attempt; any other state makes connect a
        // no-op.
        if (state != VpnConnection.State.NOT_CONNECTED && state != VpnConnection.State.CONNECT_FAIL) {
            return;
        }

        if (isVpnBound()) {
            status.setState(VpnConnection.State.CONNECTING);
            OpenVpnConnection connection = (OpenVpnConnection) statusBinder.getService().vpnConnection;
            // If the connection is already active, the state stays CONNECTING and nothing is
            // started.
            if (!connection.isActive()) {
                ProfileData data = ProfileData.Holder.data;
                if (data.profile == null) {
                    connection.updateState(VpnConnection.State.CONNECT_FAIL);
                } else {
                    ProfileManager manager = ProfileManager.getInstance(connection.context.getApplicationContext());
                    VpnProfile profile = data.profile;
                    // The profile is registered and saved under its UUID string before the service
                    // starts, so the UUID extra below can be resolved.
                    manager.profiles.put(profile.uuid.toString(), profile);
                    manager.saveProfileList(connection.context.getApplicationContext());
                    manager.saveProfile(connection.context.getApplicationContext(), data.profile);

                    // Start the OpenVPN service with the saved profile
                    Context connectionContext = connection.context;
                    String packageName = connectionContext.getPackageName();
                    Intent intent = new Intent(connectionContext, OpenVPNService.class);
                    // Extra keys carry the package name as a prefix.
                    intent.putExtra(packageName + ".profileUUID", profile.uuid.toString());
                    intent.putExtra(packageName + ".profileVersion", profile.version);
                    connectionContext.startService(intent);
                }
            }
        } else {
            // isVpnBound has already asked to bind, so this call runs again once the binder
            // arrives.
            runWhenBound(this::connect);
        }
    }

    /**
     * @return whether a connection is being made or stands
     */
    public boolean isRunning() {
        VpnConnection.State state = VpnStatusManager.Holder.INSTANCE.state;
        return state == VpnConnection.State.CONNECTING || state == VpnConnection.State.CONNECTED;
    }

    public void disconnect() {
        VpnStatusManager status = VpnStatusManager.Holder.INSTANCE;
        // Disconnect is ignored while already disconnecting or when there is no connection.
        if (status.state != VpnConnection.State.DISCONNECTING
                && status.state != VpnConnection.State.NOT_CONNECTED
                && status.state != VpnConnection.State.CONNECT_FAIL) {
            if (isVpnBound()) {
                status.setState(VpnConnection.State.DISCONNECTING);
                statusBinder.getService().vpnConnection.stop();
            } else {
                runWhenBound(this::disconnect);
            }
        }
    }

    /**
     * Replaces the route entries of the current profile
     *
     * @param routes the new routes
     */
    public void setRoutes(List<RouteInfo> routes) {
        // Binding is required even though only ProfileData is changed. If there is no profile, the
        // routes are dropped.
        if (isVpnBound()) {
            VpnProfile profile = ProfileData.Holder.data.profile;
            if (profile != null) {
                // Each RouteInfo becomes one RouteEntry, in the same order.
                RouteEntry[] entries = new RouteEntry[routes.size()];
                for (int i = 0; i < routes.size(); i++) {
                    RouteInfo route = routes.get(i);
                    entries[i] = new RouteEntry();
                    entries[i].host = route.host;
                    entries[i].port = route.port;
                    entries[i].protocol = route.protocol;
                    entries[i].enabled = route.enabled;
                }
                // The first route's name becomes the profile name. An empty list keeps the old
                // name but still sets an empty route array.
                if (!routes.isEmpty()) {
                    profile.name = routes.get(0).name;
                }
                profile.routes = entries;
            }
        } else {
            // The lambda keeps the same list object, so changes made to it before the replay are
            // used.
            runWhenBound(() -> setRoutes(routes));
        }
    }


    /**
     * This does not bind by itself; callers rely on isVpnBound having started binding.
     */
    public final void runWhenBound(Runnable runnable) {
        synchronized (pendingActions) {
            pendingActions.add(runnable);
        }
    }
}
