/*
 * Connects OpenVPNService to the SDK. init binds to the service, and once the binder arrives,
 * service lets stop and isActive reach the running process. Its listener callbacks map OpenVPN
 * levels onto VpnConnection.State and copy traffic figures into VpnStatusManager, re-posting the
 * notification after each change. context must be set before init, because the bind and every
 * notification go through it.
 */
package com.module.vpncore.impl.openvpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.module.openvpn.core.ConnectionStatus;
import com.module.openvpn.core.OpenVPNService;
import com.module.openvpn.core.VpnStatus;
import com.module.vpncore.VpnStatusManager;
import com.module.vpncore.VpnStatusService;
import com.module.vpncore.api.VpnConnection;

/**
 * The OpenVPN connection. It stays bound to OpenVPNService to stop it, and turns the OpenVPN
 * states and byte counts that VpnStatus reports into VpnStatusManager's state and the status
 * notification.
 */
public class OpenVpnConnection implements VpnConnection, VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /** The VpnStatusService that owns this connection; null once it is released. */
    public Context context;
    public OpenVPNService service;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // This runs some time after bindService. Until then service is null, and stop reports
            // NOT_CONNECTED at once.
            service = ((OpenVPNService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    public void init() {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isActive() {
        // Read once into a local, so the null check and the call use the same reference even if
        // the disconnect callback clears the field in between.
        OpenVPNService openVpnService = service;
        return openVpnService != null && openVpnService.isRunning();
    }

    @Override
    public void stop() {
        // Re-posts the notification with the current state before stopping. When a process is
        // running, NOT_CONNECTED arrives later through the state callback, once the process has
        // ended.
        postNotification();
        OpenVPNService openVpnService = service;
        // With no process running there is nothing to wait for.
        if (openVpnService == null || !openVpnService.stopVPN()) {
            updateState(State.NOT_CONNECTED);
        }
    }

    public void updateState(State state) {
        VpnStatusManager.Holder.INSTANCE.setState(state);
        postNotification();
    }

    @Override
    public void updateState(String state, String message, int localizedResId, ConnectionStatus level) {
        State current = VpnStatusManager.Holder.INSTANCE.state;
        switch (level) {
            case LEVEL_CONNECTED:
            case LEVEL_START:
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
            case LEVEL_CONNECTING_SERVER_REPLIED:
                // A stop already asked for wins: a process that reports on after it (the stop came
                // before its start or before its process id was known) is stopped again.
                if (current == State.DISCONNECTING || current == State.NOT_CONNECTED) {
                    OpenVPNService openVpnService = service;
                    if (openVpnService != null)
                        openVpnService.stopVPN();
                } else {
                    // Worked example: "AUTH" gives LEVEL_CONNECTING_SERVER_REPLIED and therefore
                    // CONNECTING; only "CONNECTED" gives CONNECTED.
                    updateState(level == ConnectionStatus.LEVEL_CONNECTED ? State.CONNECTED : State.CONNECTING);
                }
                break;
            case LEVEL_AUTH_FAILED:
                updateState(State.CONNECT_FAIL);
                break;
            // Worked example: a process that ends while the state is CONNECTING leaves
            // CONNECT_FAIL; one that ends after CONNECTED or DISCONNECTING leaves NOT_CONNECTED.
            case LEVEL_NOTCONNECTED:
                // Ending before it ever connected is a failure; ending after a stop or a drop is not.
                if (current == State.CONNECTING || current == State.CONNECT_FAIL)
                    updateState(State.CONNECT_FAIL);
                else
                    updateState(State.NOT_CONNECTED);
                break;
            default:
                // UNKNOWN_LEVEL is ignored and the state stays as it was.
                break;
        }
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        VpnStatusManager status = VpnStatusManager.Holder.INSTANCE;
        status.inBytes = in;
        status.outBytes = out;
        // The rates are the growth since the previous report, as VpnStatus worked it out.
        status.inRate = diffIn;
        status.outRate = diffOut;
        postNotification();
    }

    /** Re-posts the status notification with the current state and figures. */
    private void postNotification() {
        // Read once, so a release to null cannot slip in between the check and the cast. A null
        // context, or one that is not a VpnStatusService, posts nothing.
        Context owner = context;
        if (owner instanceof VpnStatusService) {
            ((VpnStatusService) owner).createNotification(VpnStatusManager.Holder.INSTANCE.state);
        }
    }
}
