package app.vpn;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jallavan.master.network.model.VpsModel$Server;
import com.jallavan.master.vpn.VpnActivity;

import app.databinding.VpnActivityBinding;

/**
 * Refreshes the server icon and the "Country-City" name on the VPN screen each time the observed
 * server changes.
 */
public final class VpnServerIconObserver<T> implements Observer<VpsModel$Server> {
    public final VpnActivity activity;

    public VpnServerIconObserver(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final void onChanged(VpsModel$Server server) {
        VpnActivityBinding vpnActivityBinding = (VpnActivityBinding) this.activity.binding;
        ImageView imageView = vpnActivityBinding.serverIcon;
        d.e.a.j transitionOptions = new d.e.a.m.v.e.c();
        transitionOptions.e = new d.e.a.q.k.a(300, false);
        // This is the same image request ServerListAdapter uses for a row, so the list icon and
        // the screen icon match.
        d.e.a.q.a request = d.e.a.b.d(imageView).j(d.i.a.d.i.M(server.getCountry())).F(transitionOptions).t(new d.e.a.m.v.c.i(), new d.e.a.m.v.c.k_2());
        ((d.e.a.h) request).C(imageView);
        VpnActivityBinding vpnActivityBinding2 = (VpnActivityBinding) this.activity.binding;
        TextView textView = vpnActivityBinding2.serverName;
        textView.setText(server.getCountry() + "-" + server.getCity());
    }
}
