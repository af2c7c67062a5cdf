package app.vpn;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallavan.master.R;
import com.jallavan.master.network.model.VpsModel$Server;

import app.databinding.ItemServerlistBinding;
import app.ui.base.BindingAdapter;

/**
 * Binds one VpsModel$Server row: its name, flag icon, ping text and color, and selection mark.
 */
public final class ServerListAdapter extends BindingAdapter {
    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        BindingAdapter.BindingViewHolder bindingViewHolder = (BindingAdapter.BindingViewHolder) baseViewHolder;
        VpsModel$Server server = (VpsModel$Server) obj;
        // The row at position 0 is labeled as the fastest server regardless of its own ping.
        if (bindingViewHolder.getAdapterPosition() == 0) {
            TextView textView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).itemCity;
            textView.setText(getContext().getString(R.string.fastest_server) + '-' + server.getCountry() + '-' + server.getCity());
        } else {
            TextView textView2 = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).itemCity;
            textView2.setText(server.getCountry() + '-' + server.getCity());
        }
        ImageView imageView = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).itemIcon;
        d.e.a.j transitionOptions = new d.e.a.m.v.e.c();
        transitionOptions.e = new d.e.a.q.k.a(300, false);
        // The icon request is built from the country, using the same chain as
        // VpnServerIconObserver.
        d.e.a.q.a request = d.e.a.b.d(imageView).j(d.i.a.d.i.M(server.getCountry())).F(transitionOptions).t(new d.e.a.m.v.c.i(), new d.e.a.m.v.c.k_2());
        ((d.e.a.h) request).C(imageView);
        TextView textView3 = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).itemDelay;
        Context context = getContext();
        Object[] objArr = new Object[1];
        Float ping = server.getPing();
        // A missing ping is shown as 200. A present ping is truncated, so 87.6 is shown as 87.
        objArr[0] = Integer.valueOf(ping != null ? (int) ping.floatValue() : 200);
        textView3.setText(String.valueOf(context.getString(R.string.time_delay, objArr)));
        Float ping2 = server.getPing();
        // Only pings above 200 turn orange, so exactly 200 stays green. With no ping, the text
        // color is not set and the view keeps its current color.
        if (ping2 != null) {
            // Slow servers are highlighted in orange
            ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).itemDelay.setTextColor(Color.parseColor(ping2.floatValue() > 200 ? "#FC8E34" : "#05B585"));
        }
        ImageView imageView2 = ((ItemServerlistBinding) bindingViewHolder.getViewBinding()).itemSelected;
        imageView2.setSelected(server.getSelected());
    }
}
