/*
 * A process-wide singleton reached through Holder.INSTANCE. Its volatile fields can be read from
 * any thread without locking, while setState is synchronized and mirrors each change into LiveData
 * on the main thread.
 */
package com.module.vpncore;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.module.vpncore.api.VpnConnection;

/**
 * The current connection state and traffic figures. VpnHelper and OpenVpnConnection write them,
 * the status notification and the app read them.
 */
public class VpnStatusManager {
    public volatile VpnConnection.State state = VpnConnection.State.NOT_CONNECTED;
    public volatile long inBytes;
    public volatile long inRate;
    public volatile long outBytes;
    public volatile long outRate;

    private final MutableLiveData<VpnConnection.State> stateData = new MutableLiveData<>(VpnConnection.State.NOT_CONNECTED);

    /**
     * The state for the UI. Every change is delivered on the main thread, in the order the
     * changes happened, so a quick CONNECTING then CONNECTED is seen as both.
     */
    public LiveData<VpnConnection.State> getStateData() {
        return stateData;
    }

    public synchronized void setState(VpnConnection.State newState) {
        // A repeated state is ignored, so a second CONNECTING neither zeroes the counters again
        // nor posts another update.
        if (state == newState) {
            return;
        }
        if (newState == VpnConnection.State.CONNECTING) {
            // A new connection starts its traffic figures at zero.
            inBytes = inRate = outBytes = outRate = 0;
        }
        state = newState;
        // LiveData.setValue must run on the main thread, so each change is posted there instead of
        // being set from the caller's thread.
        new Handler(Looper.getMainLooper()).post(() -> stateData.setValue(newState));
    }

    /**
     * The instance is built the first time Holder is used, and class loading guarantees there is
     * only one.
     */
    public static final class Holder {
        public static final VpnStatusManager INSTANCE = new VpnStatusManager();
    }
}
