/*
 * Turns a tap on a home-grid item into a screen launch followed by an analytics event. Positions 0
 * to 2 open BoostActivity with a FunctionType extra for boost, battery or CPU, and position 3
 * opens VpnActivity. Every tap, including one at any other position, then logs "Feature_start" to
 * Firebase with a "feature" parameter naming the item.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallavan.master.boost.BoostActivity;
import com.jallavan.master.home.HomeActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.vpn.VpnActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuItemClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {

    public final HomeActivity activity;

    public HomeMenuItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        // Stays empty for positions outside 0 to 3, so such taps still log an event, with an empty
        // feature name.
        String feature = "";
        switch (position) {
            case 0:
                // The first three items share one activity and differ only in the "function"
                // extra.
                activity.startActivity(new Intent(activity, BoostActivity.class).putExtra("function", FunctionType.BOOST));
                feature = "boost";
                break;
            case 1:
                activity.startActivity(new Intent(activity, BoostActivity.class).putExtra("function", FunctionType.BATTERY));
                feature = "battery";
                break;
            case 2:
                activity.startActivity(new Intent(activity, BoostActivity.class).putExtra("function", FunctionType.CPU));
                feature = "cpu";
                break;
            case 3:
                activity.startActivity(new Intent(activity, VpnActivity.class));
                feature = "vpn";
                break;
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle =
                new Bundle();
        bundle.putString("feature", feature);
        analytics.logEvent("Feature_start", bundle);
    }
}
