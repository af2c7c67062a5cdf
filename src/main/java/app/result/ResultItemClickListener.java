/*
 * Maps the tapped model's title resource to one screen. The three BoostActivity cases differ only
 * in the FunctionType sent under "function". The result screen is finished only after a screen was
 * started, so an unknown title leaves it open.
 */
package app.result;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallavan.master.R;
import com.jallavan.master.boost.BoostActivity;
import com.jallavan.master.clean.CleanActivity;
import com.jallavan.master.home.function.FunctionType;
import com.jallavan.master.result.ResultActivity;
import com.jallavan.master.result.ResultModel;
import com.jallavan.master.vpn.VpnActivity;

/**
 * A suggestion card opens the function its title names, as Home's rows do, and closes the result
 * screen. Taps on the ad slot (no title) do nothing here.
 */
public final class ResultItemClickListener implements OnItemClickListener {

    /**
     * Used both to build the intents and to finish the result screen.
     */
    public final ResultActivity activity;

    public ResultItemClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The cast assumes the adapter holds ResultModel items, as ResultAdapter does.
        Integer title = ((ResultModel) adapter.getItem(position)).getTitle();
        if (title == null) {
            return;
        }
        Intent intent;
        // title is a boxed Integer, and == with an int constant unboxes it, so values are
        // compared, not references.
        if (title == R.string.result_clean_title) {
            intent = new Intent(activity, CleanActivity.class);
        } else if (title == R.string.result_boost_title) {
            intent = new Intent(activity, BoostActivity.class).putExtra("function", FunctionType.BOOST);
        } else if (title == R.string.result_battery_title) {
            intent = new Intent(activity, BoostActivity.class).putExtra("function", FunctionType.BATTERY);
        } else if (title == R.string.result_cpu_title) {
            intent = new Intent(activity, BoostActivity.class).putExtra("function", FunctionType.CPU);
        } else if (title == R.string.result_vpn_title) {
            intent = new Intent(activity, VpnActivity.class);
        } else {
            return;
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
