/*
 * Row content depends only on the bound server and on whether the row sits at adapter position 0.
 * The flag image loads asynchronously through Glide while the texts are set directly.
 */
package app.vpn;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallavan.master.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.jallavan.master.network.model.VpsModel;

import app.databinding.ItemServerlistBinding;
import app.ui.base.BindingAdapter;
import internal.modules.common.util.Utils;

/**
 * Binds one VpsModel.Server row: its name, flag icon, ping text and color, and selection mark.
 */
public final class ServerListAdapter extends BindingAdapter<VpsModel.Server, ItemServerlistBinding> {
    @Override
    public void convert(BindingAdapter.BindingViewHolder<ItemServerlistBinding> holder, VpsModel.Server server) {
        BindingAdapter.BindingViewHolder bindingViewHolder = (BindingAdapter.BindingViewHolder) holder;
        // Only the row at position 0 gets the localized fastest-server label in front of the usual
        // text. For country DE and city Berlin, other rows show DE-Berlin.
        if (bindingViewHolder.getAdapterPosition() == 0) {
            TextView cityView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).city;
            cityView.setText(getContext().getString(R.string.fastest_server) + '-' + server.getCountry() + '-' + server.getCity());
        } else {
            TextView cityView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).city;
            cityView.setText(server.getCountry() + '-' + server.getCity());
        }
        ImageView iconView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).icon;
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new DrawableCrossFadeFactory.Builder(300).build());
        // The flag fades in over 300 ms and is center-cropped before being cut to a circle.
        BaseRequestOptions request = Glide.with(iconView).load(Utils.countryFlag(server.getCountry())).transition(transitionOptions).transform(new CenterCrop(), new CircleCrop());
        ((RequestBuilder) request).into(iconView);
        TextView delayView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).delay;
        Context context = getContext();
        Object[] args = new Object[1];
        Float ping = server.getPing();
        // A missing ping is shown as 200, and a present one is truncated, so 120.9 is shown as
        // 120.
        args[0] = Integer.valueOf(ping != null ? (int) ping.floatValue() : 200);
        delayView.setText(String.valueOf(context.getString(R.string.time_delay, args)));
        Float ping2 = server.getPing();
        // The threshold is strict, so 200 stays green and 200.5 turns orange. A null ping leaves
        // the color as it was.
        if (ping2 != null) {
            // Slow servers are highlighted in orange
            ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).delay.setTextColor(Color.parseColor(ping2.floatValue() > 200 ? "#FC8E34" : "#05B585"));
        }
        ImageView selectedView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).selected;
        // The mark's selected state is set on every bind, so it always follows the server's
        // current selected field.
        selectedView.setSelected(server.getSelected());
    }
}
