package unnamed;

import android.content.Intent;
import android.view.View;

import com.jallavan.master.vpn.ServerListActivity;
import com.jallavan.master.vpn.VpnActivity;

/**
 * One listener class for several buttons: kind picks the action, and activity must be a VpnActivity
 * for ids 0 to 3.
 */
public final class VpnClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;

    public VpnClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((VpnActivity) activity).connectVpn();
                return;
            case 1:
                ((VpnActivity) activity).startActivityForResult(new Intent(((VpnActivity) activity), ServerListActivity.class), 1000);
                return;
            case 2:
                ((VpnActivity) activity).getViewModel().refresh();
                return;
            case 3:
                // Taps less than 1000 ms after the last accepted tap are dropped. lastTapTime moves
                // only when a tap is accepted.
                if (System.currentTimeMillis() - ((VpnActivity) activity).lastTapTime >= 1000) {
                    ((VpnActivity) activity).getViewModel().refresh();
                    VpnActivity.launchResultWithAd((VpnActivity) activity);
                    ((VpnActivity) activity).lastTapTime = System.currentTimeMillis();
                    return;
                }
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
