/*
 * Updates the VPN screen's header whenever the observed server changes: the flag image goes into
 * the server icon and the name shows as country and city. It reads the activity's binding on each
 * change, so the binding must be set before the first value arrives.
 */
package app.vpn;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.jallavan.master.network.model.VpsModel;
import com.jallavan.master.vpn.VpnActivity;

import app.databinding.VpnActivityBinding;
import internal.modules.common.util.Utils;

public final class VpnServerIconObserver implements Observer<VpsModel.Server> {
    public final VpnActivity activity;

    public VpnServerIconObserver(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final void onChanged(VpsModel.Server server) {
        VpnActivityBinding vpnActivityBinding = this.activity.binding;
        ImageView imageView = vpnActivityBinding.serverIcon;
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new DrawableCrossFadeFactory.Builder(300).build());
        // Same Glide request as the server list rows: a 300 ms cross-fade, then center crop and
        // circle crop.
        BaseRequestOptions request = Glide.with(imageView).load(Utils.countryFlag(server.getCountry())).transition(transitionOptions).transform(new CenterCrop(), new CircleCrop());
        ((RequestBuilder) request).into(imageView);
        VpnActivityBinding vpnActivityBinding2 = this.activity.binding;
        TextView textView = vpnActivityBinding2.serverName;
        // For country DE and city Berlin the label reads DE-Berlin.
        textView.setText(server.getCountry() + "-" + server.getCity());
    }
}
