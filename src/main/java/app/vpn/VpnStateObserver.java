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

    /**
     * Updates the status text, shows one of the three animations and logs analytics for each
     * connection state.
     */
    @Override
    public final void onChanged(VpnConnection.State state) {
        // This is set before the null check, so a null state clears the flag as well.
        VpsManager.cacheChecked = state == VpnConnection.State.CONNECTED;
        if (state != null) {
            // Cases follow the enum's declaration order, so reordering its constants changes which
            // screen each state shows. Ordinal 3 and any other value leave the views unchanged but
            // are still recorded below.
            switch (state.ordinal()) {
                case 0:
                    // Connected
                    VpnActivityBinding vpnActivityBinding = (VpnActivityBinding) this.activity.binding;
                    vpnActivityBinding.connectStatus.setText(R.string.connected);
                    VpnActivityBinding vpnActivityBinding2 = (VpnActivityBinding) this.activity.binding;
                    View view = vpnActivityBinding2.animNoConnect;
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE, so exactly one of the three
                    // animations is visible per handled state.
                    view.setVisibility(4);
                    VpnActivityBinding vpnActivityBinding3 = (VpnActivityBinding) this.activity.binding;
                    View view2 = vpnActivityBinding3.animConnecting;
                    view2.setVisibility(4);
                    VpnActivityBinding vpnActivityBinding4 = (VpnActivityBinding) this.activity.binding;
                    View view3 = vpnActivityBinding4.animConnected;
                    view3.setVisibility(0);
                    // connectionState still holds the previous state here. Success is therefore
                    // logged only on a change from CONNECTING to CONNECTED, not when CONNECTED is
                    // delivered again.
                    if (this.activity.connectionState == VpnConnection.State.CONNECTING) {
                        VpnActivity.launchStatusCheck(this.activity);
                        FirebaseAnalytics.getInstance(this.activity).logEvent("Vpn_connect_success", new Bundle());
                        break;
                    }
                    break;
                case 1:
                    // Connecting
                    VpnActivityBinding vpnActivityBinding5 = (VpnActivityBinding) this.activity.binding;
                    vpnActivityBinding5.connectStatus.setText(R.string.connecting);
                    VpnActivityBinding vpnActivityBinding6 = (VpnActivityBinding) this.activity.binding;
                    View view4 = vpnActivityBinding6.animNoConnect;
                    view4.setVisibility(4);
                    VpnActivityBinding vpnActivityBinding7 = (VpnActivityBinding) this.activity.binding;
                    View view5 = vpnActivityBinding7.animConnecting;
                    view5.setVisibility(0);
                    VpnActivityBinding vpnActivityBinding8 = (VpnActivityBinding) this.activity.binding;
                    View view6 = vpnActivityBinding8.animConnected;
                    view6.setVisibility(4);
                    break;
                // This shows the same views as a failure but logs no analytics event.
                case 4:
                    VpnActivityBinding vpnActivityBinding9 = (VpnActivityBinding) this.activity.binding;
                    vpnActivityBinding9.connectStatus.setText(R.string.connect);
                    VpnActivityBinding vpnActivityBinding10 = (VpnActivityBinding) this.activity.binding;
                    View view7 = vpnActivityBinding10.animNoConnect;
                    view7.setVisibility(0);
                    VpnActivityBinding vpnActivityBinding11 = (VpnActivityBinding) this.activity.binding;
                    View view8 = vpnActivityBinding11.animConnecting;
                    view8.setVisibility(4);
                    VpnActivityBinding vpnActivityBinding12 = (VpnActivityBinding) this.activity.binding;
                    View view9 = vpnActivityBinding12.animConnected;
                    view9.setVisibility(4);
                    break;
                case 2:
                    // Connection failed
                    VpnActivityBinding vpnActivityBinding13 = (VpnActivityBinding) this.activity.binding;
                    vpnActivityBinding13.connectStatus.setText(R.string.connect);
                    VpnActivityBinding vpnActivityBinding14 = (VpnActivityBinding) this.activity.binding;
                    View view10 = vpnActivityBinding14.animNoConnect;
                    view10.setVisibility(0);
                    VpnActivityBinding vpnActivityBinding15 = (VpnActivityBinding) this.activity.binding;
                    View view11 = vpnActivityBinding15.animConnecting;
                    view11.setVisibility(4);
                    VpnActivityBinding vpnActivityBinding16 = (VpnActivityBinding) this.activity.binding;
                    View view12 = vpnActivityBinding16.animConnected;
                    view12.setVisibility(4);
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "connect fail");
                    FirebaseAnalytics.getInstance(this.activity).logEvent("Vpn_connect_failed", bundle);
                    break;
            }
        }
        VpnActivity vpnActivity = this.activity;
        // This must stay after the switch, because case 0 relies on reading the previous state.
        vpnActivity.connectionState = state;
    }
}
