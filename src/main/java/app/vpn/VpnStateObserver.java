/*
 * Reacts to each VPN connection state by updating the status text and showing exactly one of the
 * three animations, and reports success and failure to Firebase Analytics. It also mirrors the
 * state into the shared VpsManager.vpnConnected flag. It keeps the previous state in the activity,
 * which decides whether a CONNECTED value is a fresh connection.
 */
package app.vpn;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallavan.master.R;
import com.jallavan.master.vpn.VpnActivity;
import com.module.vpncore.api.VpnConnection;

import app.databinding.VpnActivityBinding;

public final class VpnStateObserver implements Observer<VpnConnection.State> {
    public final VpnActivity activity;

    public VpnStateObserver(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final void onChanged(VpnConnection.State state) {
        // This is set before the null check, so a null state also clears the flag.
        VpsManager.vpnConnected = state == VpnConnection.State.CONNECTED;
        // A switch on a null enum would throw, so a null state skips the view updates.
        if (state != null) {
            // DISCONNECTING and any other value leave the views unchanged but are still recorded
            // below. Exactly one of the three animations is visible per handled state.
            VpnActivityBinding binding = this.activity.binding;
            switch (state) {
                case CONNECTED:
                    binding.connectStatus.setText(R.string.connected);
                    binding.animNoConnect.setVisibility(View.INVISIBLE);
                    binding.animConnecting.setVisibility(View.INVISIBLE);
                    binding.animConnected.setVisibility(View.VISIBLE);
                    // Only a step from CONNECTING to CONNECTED opens the result screen and logs
                    // success. A repeated CONNECTED, or one arriving without a prior CONNECTING,
                    // only updates the views.
                    if (this.activity.connectionState == VpnConnection.State.CONNECTING) {
                        VpnActivity.launchResultWithAd(this.activity);
                        FirebaseAnalytics.getInstance(this.activity).logEvent("Vpn_connect_success", new Bundle());
                        break;
                    }
                    break;
                case CONNECTING:
                    binding.connectStatus.setText(R.string.connecting);
                    binding.animNoConnect.setVisibility(View.INVISIBLE);
                    binding.animConnecting.setVisibility(View.VISIBLE);
                    binding.animConnected.setVisibility(View.INVISIBLE);
                    break;
                case NOT_CONNECTED:
                    binding.connectStatus.setText(R.string.connect);
                    binding.animNoConnect.setVisibility(View.VISIBLE);
                    binding.animConnecting.setVisibility(View.INVISIBLE);
                    binding.animConnected.setVisibility(View.INVISIBLE);
                    break;
                // The views look the same as for NOT_CONNECTED, but this case also logs a failure
                // event carrying a reason.
                case CONNECT_FAIL:
                    binding.connectStatus.setText(R.string.connect);
                    binding.animNoConnect.setVisibility(View.VISIBLE);
                    binding.animConnecting.setVisibility(View.INVISIBLE);
                    binding.animConnected.setVisibility(View.INVISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "connect fail");
                    FirebaseAnalytics.getInstance(this.activity).logEvent("Vpn_connect_failed", bundle);
                    break;
            }
        }
        // This must stay after the switch, because the CONNECTED case relies on reading the
        // previous state.
        this.activity.connectionState = state;
    }
}
